// Stand-in for the Studio's item resource helper.
package org.talend.core.repository.utils;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Property;
import org.talend.core.repository.model.ProxyRepositoryFactory;

public class XmiResourceManager {

    public boolean isPropertyFile(IFile file) {
        return "properties".equals(file.getFileExtension());
    }

    public Property loadProperty(IFile file) {
        try {
            return ProxyRepositoryFactory.getInstance().loadProperty(URI.createFileURI(file.getLocation().toOSString()));
        } catch (IOException e) {
            return null;
        }
    }

    public void saveResource(Resource resource) throws PersistenceException {
        try {
            resource.save(ProxyRepositoryFactory.getInstance().getOptions());
        } catch (IOException e) {
            throw new PersistenceException(e.getMessage());
        }
    }
}
