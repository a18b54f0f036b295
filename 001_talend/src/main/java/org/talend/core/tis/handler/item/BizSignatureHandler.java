/*
 * Limits the repository-type signature checks to business process items by handing the base class
 * a one-element type array.
 */
package org.talend.core.tis.handler.item;

import org.talend.core.model.repository.ERepositoryObjectType;

public class BizSignatureHandler extends RepositoryTypesSignatureHandler {

    private static final ERepositoryObjectType[] bizType = { ERepositoryObjectType.BUSINESS_PROCESS };

    @Override
    protected ERepositoryObjectType[] getRepositoryTypes() {
        return bizType;
    }

}
