// Stand-in for the Studio's dialog that picks an object of one type in the repository tree.
package org.talend.core.runtime.repository.selection;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.runtime.repository.IRepositorySelectionDialog;
import org.talend.repository.model.RepositoryNode;

public abstract class AbstractRepositorySelectionDialog extends Dialog implements IRepositorySelectionDialog {

    /** Shows the objects whose label matches the regular expression set, and every folder. */
    public static class TextFilter extends ViewerFilter {

        private String regex = ".*";

        public void setText(String regex) {
            this.regex = regex;
        }

        @Override
        public boolean select(Viewer viewer, Object parent, Object element) {
            IRepositoryViewObject object = ((RepositoryNode) element).getObject();
            return object == null || object.getLabel().matches(regex);
        }
    }

    protected final TextFilter textFilter = new TextFilter();

    private final ERepositoryObjectType repositoryType;

    private TreeViewer treeViewer;

    private IRepositoryViewObject selectedObj;

    protected AbstractRepositorySelectionDialog(Shell parentShell, ERepositoryObjectType repositoryType) {
        super(parentShell);
        this.repositoryType = repositoryType;
    }

    protected abstract TreeViewer createTreeViewer(Composite parent);

    public ERepositoryObjectType getRepositoryType() {
        return repositoryType;
    }

    public TreeViewer getTreeViewer() {
        return treeViewer;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        treeViewer = createTreeViewer(area);
        return area;
    }

    @Override
    protected void okPressed() {
        Object node = ((IStructuredSelection) treeViewer.getSelection()).getFirstElement();
        selectedObj = node == null ? null : ((RepositoryNode) node).getObject();
        super.okPressed();
    }

    @Override
    public IRepositoryViewObject getSelectedObj() {
        return selectedObj;
    }
}
