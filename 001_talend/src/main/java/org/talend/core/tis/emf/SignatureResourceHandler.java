/*
 * Signs EMF resources after they are saved; the load callbacks do nothing, and postSave decides
 * whether a save is signed.
 */
package org.talend.core.tis.emf;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.runtime.model.emf.provider.EmfResourcesFactoryReader;
import org.talend.commons.runtime.model.emf.provider.ResourceHandler;
import org.talend.commons.runtime.model.emf.provider.ResourceOption;
import org.talend.core.tis.data.ImportValidator;
import org.talend.core.tis.xml.ItemResourceHelper;

public class SignatureResourceHandler extends ResourceHandler {

    public SignatureResourceHandler() {
    }

    @Override
    public void preLoad(Object resource, InputStream inputStream, Map<?, ?> options) {

    }

    @Override
    public void postLoad(Object resource, InputStream inputStream, Map<?, ?> options) {

    }

    @Override
    public void postSave(Object resource, OutputStream outputStream, Map<?, ?> options) {

        // When ImportValidator.ignoreSign() holds, no save is signed.
        if(ImportValidator.ignoreSign()){
            return;
        }
        
        if (resource instanceof Resource) {
            // With validGP() true, the migration option is not consulted, and every Resource save
            // is signed.
            if (!ImportValidator.validGP()) {
                // without validGP, saves done during migration are not signed
                if (EmfResourcesFactoryReader.INSTANCE.existedSaveOption(ResourceOption.MIGRATION)) {
                    return;
                }
            }
            Resource res = (Resource) resource;
            // Signing exceptions are handed to ExceptionHandler and not rethrown, so they do not
            // propagate out of postSave.
            try {
                ItemResourceHelper.sign(res, options);
            } catch (Exception e) {
                ExceptionHandler.process(e);
            }
        }
    }

}
