/*
 * Supplies the context repository type as the only type whose folder the inherited folder check
 * accepts for signing and verifying.
 */
package org.talend.core.tis.handler.item;

import org.talend.core.model.repository.ERepositoryObjectType;

public class ContextSignatureHandler extends RepositoryTypesSignatureHandler {

    private static final ERepositoryObjectType[] contextType = { ERepositoryObjectType.CONTEXT};

    @Override
    protected ERepositoryObjectType[] getRepositoryTypes() {
        return contextType;
    }

}
