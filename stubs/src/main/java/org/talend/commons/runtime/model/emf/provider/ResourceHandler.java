// Stand-in for the Studio's hook on the load and save of an item resource.
package org.talend.commons.runtime.model.emf.provider;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public abstract class ResourceHandler {

    public void preLoad(Object resource, InputStream inputStream, Map<?, ?> options) {
    }

    public void postLoad(Object resource, InputStream inputStream, Map<?, ?> options) {
    }

    public void postSave(Object resource, OutputStream outputStream, Map<?, ?> options) {
    }
}
