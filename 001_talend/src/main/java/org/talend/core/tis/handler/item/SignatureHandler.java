/*
 * Base class for the item signature handlers. A subclass decides through validResource which
 * resources it takes, and the shared code finds the signature document for a resource, checks it
 * with an ItemDomSignature, or signs it. Verification records each problem on the resource's
 * warnings or errors as an XMILoadException instead of throwing. Signing rewrites the workspace
 * file in place. The options map carries flags and paths under the keys defined here and is passed
 * unchanged to every hook, and each before hook, main step, after hook sequence runs its after
 * hook in a finally block.
 */
package org.talend.core.tis.handler.item;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.XMILoadException;
import org.talend.commons.runtime.xml.XMLFileUtil;
import org.talend.core.repository.utils.URIHelper;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.xml.ItemDomSignature;
import org.talend.core.tis.xml.ItemResourceHelper;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class SignatureHandler {

    /**
     * Result codes from ItemDomSignature.valid: verify treats any value above V_VALID as a problem
     * and picks the message by exact match, not by testing bits.
     */
    public static final int V_VALID = 0x0000;

    public static final int V_INVALID = 0x000D;

    /**
     * Unsigned item or meta information file.
     */
    public static final int V_UNSIGNED = 0x001A;

    public static final int V_MORE_SIGN_NODES = 0x0034;

    /**
     * Missing CA cert in signature.
     */
    public static final int V_NO_CA = 0x0068;

    public static final int V_MISSING_TIMESTAMP = 0x00D0;

    public static final int V_INVALID_SIGN_DATE = 0x3400;

    public static final int V_INVALID_CA = 0x6800;

    public static final int V_INVALID_ALGORITHM = 0xD000;

    public static final int V_INVALID_SIGN_CERT = 0x1A000;

    public static final int V_INVALID_SIGN_NODE = 0x34000;

    public static final int V_INVALID_TIMESTAMP = 0x68000;

    /**
     * The CA cert is expired.
     */
    public static final int V_EXPIRED_CA_CERT = 0xD00000;

    /**
     * The signing cert is expired.
     */
    public static final int V_EXPIRED_SIGN_CERT = 0x1A00000;

    /**
     * Option keys: FLAG_ITEM and FLAG_PROP switch on the .item and .properties checks in handlers
     * that test them, and RES_SIGN_BASE_PATH gives a file-system path that is tried before the
     * resource URI.
     */
    private static final String FLAG = "flag_";

    public static final String FLAG_ITEM = FLAG + "item";

    public static final String FLAG_PROP = FLAG + "properties";

    private static final String RES = "res_";

    public static final String RES_BASE_FOLDER = RES + "base_folder";

    public static final String RES_SIGN_BASE_PATH = RES + "sign_base_path";

    /**
     * Gatekeeper for verify and sign; answering false makes both do nothing for that resource.
     */
    public abstract boolean validResource(Resource resource, Map<String, Object> options);

    /**
     * Converts the resource URI to a workspace path and then to the signed file through
     * getSignFilePath; sign and getSignDocument both cope with a null file.
     */
    protected IFile getSignFile(Resource resource, Map<String, Object> options) {
        IPath signFilePath = getSignFilePath(URIHelper.convert(resource.getURI()), options);
        return URIHelper.getFile(signFilePath);
    }

    /**
     * Maps a resource path to the file holding the signature through ItemResourceHelper;
     * subclasses may point elsewhere.
     */
    protected IPath getSignFilePath(IPath path, Map<String, Object> options) {
        // like: /<xproject>/<xfolder>/<job>_0.1.item only has tree segments
        return ItemResourceHelper.getItemPath(path);
    }

    // throw exception as any failure will be report to user.
    // if there is no signed document file, it should be ok to just return null, the validation will be skipped.
    protected Document getSignDocument(Resource resource, Map<String, Object> options) throws ParserConfigurationException,
            SAXException, IOException, CoreException {
        InputStream stream = null;
        try {
            // The base-path option is tried first and read straight from the local file system. If
            // it is absent, null or its file does not exist, the workspace file for the resource
            // is used instead.
            if (options.containsKey(RES_SIGN_BASE_PATH)) {
                IPath path = (IPath) options.get(RES_SIGN_BASE_PATH);
                if (path != null) {
                    IPath signFilePath = getSignFilePath(path, options);
                    File f = signFilePath.toFile();
                    if (f.exists()) {
                        stream = new BufferedInputStream(new FileInputStream(f));
                    }
                }
            }

            if (stream == null) {
                IFile file = getSignFile(resource, options);
                if (file != null && file.exists()) {
                    stream = file.getContents(true);
                }
            }

            // Finding no file is not an error here: null tells callers there is nothing to check.
            if (stream == null) {
                return null;
            }
            return XMLFileUtil.loadDoc(stream);
        } finally {
            // Closing in finally covers both a parse failure and a normal return, and a close
            // error is dropped so it cannot mask the parse outcome.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // ignore;
                }
            }
        }
    }

    /**
     * Example: for /ws/proj/process/a_0.1.item where /ws/proj holds talend.project, the walk stops
     * at /ws/proj and the result is proj/process/a_0.1.item. A missing file, no project marker, or
     * a project folder with no parent returns the path unchanged.
     */
    protected IPath getProjectRelativePath(IPath path) {
        File file = path.toFile();
        if (file.exists()) {
            File projectFolder = null, projectFile = null;
            // walk up until the folder holding talend.project is found
            while (projectFolder == null && file != null) {
                // Only directories are tested, so the walk starts at the file's own folder and
                // climbs one level per round until it finds the marker or passes the root.
                if (file.isDirectory()) {
                    projectFile = new File(file, "talend.project");
                    if (projectFile.exists()) {
                        projectFolder = file;
                    }
                }
                file = file.getParentFile();
            }
            if (projectFolder != null) {
                String parent = projectFolder.getParent();
                if (parent != null) {
                    return path.makeRelativeTo(new Path(parent));
                }
            }
        }
        return path;
    }

    protected void verifyBefore(Resource resource, Map<String, Object> options) {
        // subclass may override it to validate with more information.
    }

    /**
     * Once validResource accepts, any failure in the hooks, loading or validation is logged and
     * stored as a V_INVALID error on the resource instead of escaping, and verifyAfter runs in
     * every case.
     */
    public void verify(ItemDomSignature sign, Resource resource, Map<String, Object> options) throws Exception {
        if (!validResource(resource, options)) {
            return;
        }
        int verifiedResult = V_VALID;
        try {
            verifyBefore(resource, options);
            Document doc = getSignDocument(resource, options);
            // An accepted resource with no signed document is reported as invalid through the
            // catch below.
            if (doc == null) {
                throw new IllegalArgumentException("Invalid item to sign");
            }

            verifiedResult = sign.valid(doc);
            if (verifiedResult > V_VALID) {
                switch (verifiedResult) {
                // An expired signing cert adds only a warning, while V_UNSIGNED and every other
                // code above zero add an error with the matching message.
                case V_EXPIRED_SIGN_CERT:
                    resource.getWarnings().add(
                            new XMILoadException("The signing cert is expired", verifiedResult, resource));
                    break;
                case V_UNSIGNED:
                    resource.getErrors().add(
                            new XMILoadException(I18nMessages.getString("SignatureHandler_unsign_title"), V_UNSIGNED, resource));
                    break;
                default:
                    // V_INVALID_CA, V_INVALID_SIGN_DATE, V_EXPIRED_CA_CERT
                    resource.getErrors().add(
                            new XMILoadException(I18nMessages.getString("SignatureHandler_invalid_title"), verifiedResult,
                                    resource));
                }
            }
        } catch (Exception e) {
            ExceptionHandler.process(e);
            resource.getErrors().add(
                    new XMILoadException(I18nMessages.getString("SignatureHandler_invalid_title"), V_INVALID, resource));
        } finally {
            verifyAfter(resource, options);
        }
    }

    protected void verifyAfter(Resource resource, Map<String, Object> options) {
        // subclass may override it to validate with more information.
    }

    protected void signBefore(Resource resource, Map<String, Object> options) {
        // subclass may override it to prepare the signing.
    }

    /**
     * Signing stops silently for rejected resources or when no workspace file is found. signAfter
     * still runs if signBefore or signFile throws, and the exception then propagates to the
     * caller.
     */
    public void sign(ItemDomSignature sign, Resource resource, Map<String, Object> options) throws Exception {
        if (!validResource(resource, options)) {
            return;
        }
        IFile file = getSignFile(resource, options);
        if (file == null) {
            return;
        }
        try {
            signBefore(resource, options);
            signFile(sign, file);
        } finally {
            signAfter(resource, options);
        }
    }

    protected void signAfter(Resource resource, Map<String, Object> options) {
        // subclass may override it to finish the signing.
    }

    protected void signFile(ItemDomSignature sign, IFile file) throws Exception {
        // The file is parsed, signed in memory and written back through the workspace with force
        // set and no local history, replacing its previous contents.
        Document doc = XMLFileUtil.loadDoc(file.getContents(true));
        Document signedDoc = sign.sign(doc);
        // The 100 KB figure is only the buffer's starting size, and it grows for larger documents.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024 * 100);
        XMLFileUtil.saveDoc(signedDoc, baos);
        file.setContents(new ByteArrayInputStream(baos.toByteArray()), true, false, null);
    }
}
