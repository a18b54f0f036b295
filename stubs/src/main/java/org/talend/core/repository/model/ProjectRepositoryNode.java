// Stand-in for the Studio's project node, root of the repository tree: it holds a top-level node per type.
package org.talend.core.repository.model;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.model.RepositoryNode;

public class ProjectRepositoryNode extends RepositoryNode {

    public ProjectRepositoryNode() {
        super(null, null);
    }

    public RepositoryNode getRootRepositoryNode(ERepositoryObjectType type) {
        for (IRepositoryNode child : getChildren()) {
            if (((RepositoryNode) child).getObjectType() == type) {
                return (RepositoryNode) child;
            }
        }
        return null;
    }
}
