// Stand-in for the Studio's test of the Job Designs node.
package org.talend.repository.view.di.viewer.tester;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.repository.model.RepositoryNode;

public class JobTopNodesPropertyTester {

    public boolean isJobDesignsNode(RepositoryNode node) {
        return node != null && node.getObject() == null && node.getObjectType() == ERepositoryObjectType.PROCESS
                && node.getParent() != null && node.getParent().getParent() == null;
    }
}
