// Stand-in for the Studio's repository tree of one type: a folder node with the objects of that type in the
// current project.
package org.talend.repository.viewer.ui.provider;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.RepositoryNode;

public abstract class RepositoryViewerProvider {

    protected abstract ERepositoryObjectType getCheckingType();

    protected TreeViewer createTreeViewer(Composite parent, int style) {
        return new TreeViewer(parent, style);
    }

    public TreeViewer createViewer(Composite parent) {
        TreeViewer viewer = createTreeViewer(parent, SWT.BORDER | SWT.SINGLE);
        viewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
        viewer.setContentProvider(new ITreeContentProvider() {

            @Override
            public Object[] getElements(Object input) {
                return new Object[] { input };
            }

            @Override
            public Object[] getChildren(Object parent) {
                return ((RepositoryNode) parent).getChildren().toArray();
            }

            @Override
            public Object getParent(Object element) {
                return null;
            }

            @Override
            public boolean hasChildren(Object element) {
                return !((RepositoryNode) element).getChildren().isEmpty();
            }
        });
        viewer.setLabelProvider(new LabelProvider());
        RepositoryNode folder = new RepositoryNode(null, getCheckingType());
        try {
            for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance()
                    .getAll(ProjectManager.getInstance().getCurrentProject(), getCheckingType(), false)) {
                folder.getChildren().add(new RepositoryNode(object, getCheckingType()));
            }
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        }
        viewer.setInput(folder);
        return viewer;
    }
}
