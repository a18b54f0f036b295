package org.talend.core.tis.xml;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.XMILoadException;
import org.talend.commons.ui.gmf.util.DisplayUtils;
import org.talend.core.repository.utils.URIHelper;
import org.talend.core.tis.data.ImportValidator;
import org.talend.core.tis.handler.item.SignatureHandlerRegistry;

public class ItemResourceHelper {

    static ItemDomSignature sign;

    public static ItemDomSignature getSignature() throws MalformedURLException, IOException, GeneralSecurityException {
        if (sign == null) {
            sign = new ItemDomSignature();
        }
        return sign;
    }

    /**
     * Convert to Map<String, Object>
     */
    private static Map<String, Object> map(Map<?, ?> options) {
        Map<String, Object> theOptions = new HashMap<String, Object>();
        if (options != null) {
            for (Map.Entry<?, ?> entry : options.entrySet()) {
                theOptions.put(entry.getKey().toString(), entry.getValue());
            }
            return theOptions;
        }

        return theOptions;
    }

    /**
     * Only verify Item's property file.
     */
    public static void validPropCheckItem(Resource res, Map<?, ?> options) {
        try {
            if (ImportValidator.ignoreSign()) {
                return;
            }
            Map<String, Object> opt = map(options);
            opt.put("flag_properties", true);
            SignatureHandlerRegistry.INSTANCE.verify(getSignature(), res, opt);
        } catch (Exception e) {
            if (CommonsPlugin.isDebugMode()) { // only in debug mode, ignore
                                               // error.
                ExceptionHandler.process(e);
            }
        }
    }

    /**
     * Sign the resource with the item flag set.
     */
    public static void sign(Resource res, Map<?, ?> options) {
        try {
            Map<String, Object> opt = map(options);
            opt.put("flag_item", true);
            SignatureHandlerRegistry.INSTANCE.sign(getSignature(), res, opt);
        } catch (Exception e) {
            if (CommonsPlugin.isDebugMode()) { // only in debug mode, ignore
                                               // error.
                ExceptionHandler.process(new Exception("Can't sigin: " + res.getURI(), e));
            }
        }
    }

    /**
     * To retrieve the item partner file of properties file (item or property file).
     * 
     * @param resource
     * @return - the item file, or null if the resource is null.
     */
    public static IFile getItemFile(Resource resource) {
        if (resource == null) {
            return null;
        }
        URI itemResourceURI = resource.getURI();
        IPath path = URIHelper.convert(itemResourceURI);
        IPath itemPath = getItemPath(path);
        return URIHelper.getFile(itemPath);
    }

    /**
     * To convert .properties path to .item path.
     * <p>
     * Return null if the path is null or is neither an item nor a properties path.
     */
    public static IPath getItemPath(IPath path) {
        if (path == null) {
            return null;
        }
        String fileExtension = path.getFileExtension();
        if ("item".equals(fileExtension)) {
            return path;
        } else if ("properties".equals(fileExtension)) {
            return path.removeFileExtension().addFileExtension("item");
        }
        return null;
    }

    /**
     * Checks whether the resource has a loading error of the given event type.
     */
    public static boolean hasLoadingFlag(Resource resource, int testType) {
        if (resource == null) {
            return false;
        }
        for (Resource.Diagnostic d : resource.getErrors()) {
            if (d instanceof XMILoadException) {
                if (((XMILoadException) d).getEvenType() == testType) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isUnsigned(Resource resource) {
        return ItemResourceHelper.hasLoadingFlag(resource, 26);
    }

    /**
     * Checks whether the resource has a warning for an expired signing certificate.
     */
    @SuppressWarnings("unchecked")
    public static boolean isExpiredSigningCert(Resource resource) {
        if (resource != null && !resource.getWarnings().isEmpty()) {
            for (Resource.Diagnostic d : (EList<Resource.Diagnostic>) resource.getWarnings()) {
                if (d instanceof XMILoadException) {
                    if (((XMILoadException) d).getEvenType() == 27262976) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void popup() {
        if (CommonsPlugin.isHeadless()) { // Runs in Command Line.
            return;
        }

        DisplayUtils.getDisplay().syncExec(new Runnable() {

            @Override
            public void run() {
                MessageDialog.openWarning(DisplayUtils.getDefaultShell(), "Warning", //$NON-NLS-1$
                        "The signature of items are expired, will re-sign."); //$NON-NLS-1$
            }

        });
    }

}
