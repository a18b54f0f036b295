/*
 * Supplies the process and joblet repository types, so the inherited folder check accepts items
 * stored under either type's folder.
 */
package org.talend.core.tis.handler.item;

import org.talend.core.model.repository.ERepositoryObjectType;

public class JobsSignatureHandler extends RepositoryTypesSignatureHandler {

    private static final ERepositoryObjectType[] jobsType = { ERepositoryObjectType.PROCESS, ERepositoryObjectType.JOBLET };

    @Override
    protected ERepositoryObjectType[] getRepositoryTypes() {
        return jobsType;
    }

}
