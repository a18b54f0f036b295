// Stand-in for the Studio's Standard node that groups the standard jobs under Job Designs.
package org.talend.repository.view.di.model;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.repository.model.RepositoryNode;

public class StandardJobNode extends RepositoryNode {

    private boolean initialized;

    public StandardJobNode(RepositoryNode parent) {
        super(null, ERepositoryObjectType.PROCESS, parent);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public String toString() {
        return "Standard";
    }
}
