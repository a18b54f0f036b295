/*
 * Adds the METADATA_HEADER_FOOTER type to the validation types the inherited code seeker checks.
 */
package org.talend.core.tis.viewer.seeker;

import java.util.List;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.repository.seeker.AbstractCodeRepoViewSeeker;

public class HeaderFooterRepositorySeeker extends AbstractCodeRepoViewSeeker {

    @Override
    protected List<ERepositoryObjectType> getValidationTypes() {
        // The list from the base class is extended in place and then returned.
        List<ERepositoryObjectType> validationTypes = super.getValidationTypes();
        validationTypes.add(ERepositoryObjectType.METADATA_HEADER_FOOTER);
        return validationTypes;
    }

}
