// Stand-in for the Studio's content of Job Designs in the repository tree: the jobs of the current project.
package org.talend.repository.view.di.viewer.content;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.RepositoryNode;

public class JobDesignsContentProvider implements ITreeContentProvider {

    protected RepositoryNode getTopLevelNodeFromProjectRepositoryNode(ProjectRepositoryNode root) {
        return root.getRootRepositoryNode(ERepositoryObjectType.PROCESS);
    }

    protected Object[] getRepositoryNodeChildren(RepositoryNode node) {
        if (node.getObject() == null && node.getChildren().isEmpty()) {
            try {
                for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance()
                        .getAll(ProjectManager.getInstance().getCurrentProject(), ERepositoryObjectType.PROCESS, false)) {
                    node.getChildren().add(new RepositoryNode(object, ERepositoryObjectType.PROCESS, node));
                }
            } catch (PersistenceException e) {
                throw new IllegalStateException(e);
            }
        }
        return node.getChildren().toArray();
    }

    @Override
    public Object[] getElements(Object input) {
        return getChildren(input);
    }

    @Override
    public Object[] getChildren(Object parent) {
        if (parent instanceof ProjectRepositoryNode) {
            return new Object[] { getTopLevelNodeFromProjectRepositoryNode((ProjectRepositoryNode) parent) };
        }
        return getRepositoryNodeChildren((RepositoryNode) parent);
    }

    @Override
    public Object getParent(Object element) {
        return ((RepositoryNode) element).getParent();
    }

    @Override
    public boolean hasChildren(Object element) {
        return getChildren(element).length > 0;
    }
}
