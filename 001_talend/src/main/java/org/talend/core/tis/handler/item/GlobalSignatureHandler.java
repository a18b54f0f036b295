package org.talend.core.tis.handler.item;

import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.runtime.model.emf.TalendXMIResource;
import org.talend.commons.runtime.model.emf.provider.ResourceOption;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.repository.model.PropertiesProjectResourceImpl;
import org.talend.core.repository.utils.URIHelper;
import org.talend.core.tis.xml.ItemResourceHelper;
import org.talend.model.emf.CwmResource;
import org.w3c.dom.Document;

public class GlobalSignatureHandler extends SignatureHandler {

    @Override
    public boolean validResource(Resource resource, Map<String, Object> options) {
        if (resource == null) {
            return false;
        }
        // check the rules:
        // The flags in options is valid,
        // The resource is an Item resource

        IPath path = null;
        if (options.containsKey(RES_SIGN_BASE_PATH) && options.containsKey(ResourceOption.ITEM_IMPORTATION.getName())) {
            path = (IPath) options.get(RES_SIGN_BASE_PATH);
            path = getProjectRelativePath(path);
        } else {
            // from resource
            path = URIHelper.convert(resource.getURI());
        }
        if (path == null) {
            return false;
        }
        String fileExtension = path.getFileExtension();

        boolean checkItem = false, checkProp = false;
        checkItem = options.containsKey(FLAG_ITEM)
                && (resource instanceof TalendXMIResource || resource instanceof CwmResource)
                && "item".equals(fileExtension);
        checkProp = options.containsKey(FLAG_PROP) && resource instanceof PropertiesProjectResourceImpl
                && "properties".equals(fileExtension);

        if (!checkItem && !checkProp) {
            return false;
        }

        if (isBusinessProcess(path)) {
            return false;
        }

        // check signed file for ItemResource

        try {
            Document doc = getSignDocument(resource, options);
            if (doc != null) {
                return true;
            }
        } catch (Throwable e) {
            // a signed document that cannot be loaded is still handled here, so that the failure is reported
            return true;
        }
        return false;
    }

    private boolean isBusinessProcess(IPath path) {
        // like: /<xproject>/<xfolder>/<job>_0.1.item only has tree segment
        IPath itemPath = ItemResourceHelper.getItemPath(path);
        // remove first segment as it's project name. "<xfolder>/<job>_0.1.item"
        itemPath = itemPath.removeFirstSegments(1);
        if (new Path(ERepositoryObjectType.BUSINESS_PROCESS.getFolder()).isPrefixOf(itemPath)) {
            // is business process folder id
            return true;
        }
        return false;
    }
}
