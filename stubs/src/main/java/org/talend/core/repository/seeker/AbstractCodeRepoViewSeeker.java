// Stand-in for the Studio's finder of repository nodes of code-like types.
package org.talend.core.repository.seeker;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.repository.ERepositoryObjectType;

public abstract class AbstractCodeRepoViewSeeker {

    protected List<ERepositoryObjectType> getValidationTypes() {
        return new ArrayList<>();
    }

    public boolean isValid(ERepositoryObjectType type) {
        return getValidationTypes().contains(type);
    }
}
