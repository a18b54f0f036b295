// Stand-in for the Studio's action that creates or edits a metadata item from the repository tree: the node
// selected, and the names already taken by the items of its type (there is no repository view in the stand-in host).
package org.talend.core.repository.ui.actions.metadata;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.ui.actions.AContextualAction;
import org.talend.repository.ui.views.IRepositoryView;

public abstract class AbstractCreateAction extends AContextualAction {

    protected RepositoryNode repositoryNode;

    private boolean toolbar;

    private final Set<String> existingNames = new LinkedHashSet<>();

    protected abstract void init(RepositoryNode node);

    public abstract Class getClassForDoubleClick();

    @Override
    public void init(TreeViewer viewer, IStructuredSelection selection) {
        if (selection.getFirstElement() instanceof RepositoryNode) {
            repositoryNode = (RepositoryNode) selection.getFirstElement();
            init(repositoryNode);
        } else {
            setEnabled(false);
        }
    }

    protected RepositoryNode getCurrentRepositoryNode() {
        return repositoryNode;
    }

    public boolean isToolbar() {
        return toolbar;
    }

    public void setToolbar(boolean toolbar) {
        this.toolbar = toolbar;
    }

    protected RepositoryNode getRepositoryNodeForDefault(ERepositoryObjectType type) {
        return new RepositoryNode(null, type);
    }

    protected IRepositoryView getViewPart() {
        return null;
    }

    protected String[] getExistingNames() {
        return existingNames.toArray(new String[0]);
    }

    protected void collectChildNames(RepositoryNode folder) {
        existingNames.clear();
        try {
            for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance()
                    .getAll(ProjectManager.getInstance().getCurrentProject(), folder.getContentType(), false)) {
                existingNames.add(object.getLabel());
            }
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void collectSiblingNames(RepositoryNode node) {
        collectChildNames(node);
        existingNames.remove(node.getObject().getLabel());
    }
}
