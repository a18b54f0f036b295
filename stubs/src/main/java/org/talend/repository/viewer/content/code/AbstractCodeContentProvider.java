// Stand-in for the Studio's repository view content of a code-like type: its top-level node and the objects of its
// type in the current project.
package org.talend.repository.viewer.content.code;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.RepositoryNode;

public abstract class AbstractCodeContentProvider implements ITreeContentProvider {

    protected abstract RepositoryNode getTopLevelNodeFromProjectRepositoryNode(ProjectRepositoryNode projectNode);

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

    protected Object[] getRepositoryNodeChildren(RepositoryNode node) {
        if (node.getObject() == null && node.getChildren().isEmpty()) {
            try {
                for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance()
                        .getAll(ProjectManager.getInstance().getCurrentProject(), node.getContentType(), false)) {
                    node.getChildren().add(new RepositoryNode(object, node.getContentType(), node));
                }
            } catch (PersistenceException e) {
                throw new IllegalStateException(e);
            }
        }
        return node.getChildren().toArray();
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
