// Stand-in for the Studio's resource of an .item file: it runs the resource handlers around its load and save.
package org.talend.commons.runtime.model.emf;

import java.io.IOException;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.talend.commons.runtime.model.emf.provider.EmfResourcesFactoryReader;

public class TalendXMIResource extends XMIResourceImpl {

    public TalendXMIResource(URI uri) {
        super(uri);
    }

    @Override
    public void load(Map<?, ?> options) throws IOException {
        for (var handler : EmfResourcesFactoryReader.INSTANCE.getResourceHandlers()) {
            handler.preLoad(this, null, options);
        }
        super.load(options);
        for (var handler : EmfResourcesFactoryReader.INSTANCE.getResourceHandlers()) {
            handler.postLoad(this, null, options);
        }
    }

    @Override
    public void save(Map<?, ?> options) throws IOException {
        super.save(options);
        for (var handler : EmfResourcesFactoryReader.INSTANCE.getResourceHandlers()) {
            handler.postSave(this, null, options);
        }
    }
}
