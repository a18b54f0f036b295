/*
 * A repository selection dialog that shows a repository tree for one object type, with a text box
 * above it that filters the tree. The base class calls createTreeViewer, which builds the tree and
 * wires two listeners to it. Typing in the box turns wildcards into a regular expression and hands
 * it to the inherited textFilter. Selecting a node turns the OK button on or off, so the dialog
 * can only be confirmed on a real item.
 */
package org.talend.core.tis.showchanges.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.Folder;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.runtime.repository.selection.AbstractRepositorySelectionDialog;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.viewer.ui.provider.RepositoryViewerProvider;
import org.talend.repository.viewer.ui.viewer.RepositoryTreeViewer;

public class LocalRepositorySelectionDialog extends AbstractRepositorySelectionDialog {

    public LocalRepositorySelectionDialog(Shell parentShell, ERepositoryObjectType repositoryType) {
        super(parentShell, repositoryType);
    }

    @Override
    protected TreeViewer createTreeViewer(Composite parent) {

        // The filter box is created on the same parent before the viewer, so it sits above the
        // tree.
        final Text text = new Text(parent, SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The anonymous provider limits the tree to the dialog's repository type and supplies a
        // RepositoryTreeViewer as the concrete viewer.
        RepositoryViewerProvider repoViewProvider = new RepositoryViewerProvider() {

            @Override
            protected ERepositoryObjectType getCheckingType() {
                return getRepositoryType();
            }

            @Override
            protected TreeViewer createTreeViewer(Composite composite, int style) {
                return new RepositoryTreeViewer(composite, style);
            }
        };
        TreeViewer repoTreeViewer = repoViewProvider.createViewer(parent);
        // Expanding everything up front lets the filter match nodes at any depth without the user
        // opening folders.
        repoTreeViewer.expandAll();
        repoTreeViewer.addFilter(textFilter);
        text.addModifyListener(new ModifyListener() {

            // Only '*' and '?' are translated, and all other characters keep their regex meaning,
            // so a typed '.' matches any character. "(?i)" makes the match ignore case, and the
            // trailing ".*" makes it a prefix match. For example, "job?" becomes "(?i)job..*",
            // which matches "Job1" and "jobs_old" but not "myjob".
            public void modifyText(ModifyEvent e) {
                // turn the wildcard pattern into a case-insensitive regex
                String textstr = text.getText();
                textstr = textstr.replace("*", ".*");
                textstr = textstr.replace("?", ".");

                textstr = "(?i)" + textstr + ".*";
                textFilter.setText(textstr);
                getTreeViewer().refresh();
            }
        });

        // OK is enabled only when the first selected element is a RepositoryNode whose object is
        // present and is not a Folder. An empty selection, a folder or any other element type
        // disables it.
        repoTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                Object selObject = ((IStructuredSelection) event.getSelection()).getFirstElement();
                if (null != event.getSelection() && selObject instanceof RepositoryNode) {
                    RepositoryNode node = (RepositoryNode) selObject;
                    IRepositoryViewObject nodeObject = node.getObject();

                    if (null == nodeObject || nodeObject instanceof Folder) {
                        getButton(Dialog.OK).setEnabled(false);
                    } else {
                        getButton(Dialog.OK).setEnabled(true);
                    }
                } else {
                    getButton(Dialog.OK).setEnabled(false);
                }

            }
        });

        return repoTreeViewer;
    }

}
