/*
 * Decides whether a resource belongs to a handler by where it is stored. A subclass names
 * repository types, and the resource is taken when its project-relative path begins with one of
 * their folders. The path comes from the base-path option while importing, and from the resource
 * URI otherwise. Only .item files from XMI or CWM resources and .properties files from properties
 * resources pass, each only when its flag is in the options. The check lives in validResource2,
 * because the overridden validResource always answers false.
 */
package org.talend.core.tis.handler.item;

import java.util.Collections;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.runtime.model.emf.TalendXMIResource;
import org.talend.commons.runtime.model.emf.provider.ResourceOption;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.repository.model.PropertiesProjectResourceImpl;
import org.talend.core.repository.utils.URIHelper;
import org.talend.model.emf.CwmResource;

public abstract class RepositoryTypesSignatureHandler extends SignatureHandler {

    /**
     * The returned array drives the folder test; null or an empty array makes validResource2
     * reject every resource.
     */
    protected abstract ERepositoryObjectType[] getRepositoryTypes();

    /**
     * Because this answers false, the base class verify and sign return at once for these handlers
     * unless a subclass overrides it again.
     */
    @Override
    public boolean validResource(Resource resource, Map<String, Object> options) {
        // XXX no longer use this method.
        return false;
    }

    public boolean validResource2(Resource resource, Map<String, Object> options) {
        // check the rules:
        // The flags in options is valid,
        // The resource is an Item resource

        ERepositoryObjectType[] repositoryTypes = getRepositoryTypes();
        if (resource == null || repositoryTypes == null || repositoryTypes.length == 0) {
            return false;
        }
        // A null map is treated as empty, so no flag is set and the resource is rejected below.
        if (options == null) {
            options = Collections.emptyMap();
        }
        IPath path = null;
        // The option path is used only when both keys are present. It is made relative to the
        // folder above the project, so its first segment is the project name, the segment dropped
        // before the folder test.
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
        // Example: a properties resource whose path ends in .properties passes only if FLAG_PROP
        // is set, while a .item path on a properties resource fails both tests.
        checkItem = options.containsKey(FLAG_ITEM)
                && (resource instanceof TalendXMIResource || resource instanceof CwmResource)
                && "item".equals(fileExtension);
        checkProp = options.containsKey(FLAG_PROP) && resource instanceof PropertiesProjectResourceImpl
                && "properties".equals(fileExtension);

        if (!checkItem && !checkProp) {
            return false;
        }

        // BEGIN: check the type

        // get folder path without project(remove first segment)
        path = path.removeFirstSegments(1);
        // check for every supported repository type
        for (ERepositoryObjectType type : repositoryTypes) {
            // With the project segment gone, a path like <folder>/<job>_0.1.item matches any type
            // whose folder is a prefix of it; null entries are skipped.
            if (type != null && new Path(type.getFolder()).isPrefixOf(path)) {
                return true;
            }
        }
        // END: check the type

        return false;
    }
}
