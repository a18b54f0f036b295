/*
 * Context-menu action that shows the compare result view for one or two selected repository items.
 * init decides whether the action is enabled and sets its label from the selection. doRun opens
 * the view and hands it the selection that init stored. Enabling needs several things at once: a
 * job or joblet element of a supported kind, at most two items of the same type, a user who is not
 * read-only, an item that is not deleted, and an item in the current main project.
 */
package org.talend.core.tis.showchanges.action;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.talend.commons.runtime.model.repository.ERepositoryStatus;
import org.talend.commons.ui.runtime.exception.ExceptionHandler;
import org.talend.commons.ui.runtime.image.ECoreImage;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.showchanges.ui.view.CompareResultView;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.ui.actions.AContextualAction;

public class CompareJoborJobletAction extends AContextualAction {

    private IStructuredSelection selection;

    private static final String ID = "org.talend.core.tis.showchanges.action.CompareJoborJobletAction"; //$NON-NLS-1$

    protected void doRun() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();

        try {
            // If opening the view fails, the error is only handled here, and findView may then
            // return null.
            page.showView(getViewId());
        } catch (PartInitException e) {
            ExceptionHandler.process(e);
        }
        IViewPart viewPart = page.findView(getViewId());
        // The instanceof test covers both a null result and any other part type, so nothing is
        // passed on in those cases.
        if (viewPart instanceof CompareResultView) {
            ((CompareResultView) viewPart).setSelection(selection);
            ((CompareResultView) viewPart).getHeader().initData(selection, false);
        }

    }

    /**
     * The same id is used to show and to find the view, so the part found is the one just opened.
     */
    private String getViewId() {
        return "org.talend.core.tis.showchanges.ui.view.CompareResultView";
    }

    @Override
    public void init(TreeViewer viewer, IStructuredSelection selection) {
        this.selection = selection;
        // Check if really can be compare
        if (!(selection.getFirstElement() instanceof RepositoryNode)) {
            setEnabled(false);
            return;
        }
        RepositoryNode node = (RepositoryNode) selection.getFirstElement();
        // if select a folder
        if (node.getObjectType() == null) {
            setEnabled(false);
            return;
        }

        // The compare icon is set only once the first item is known to be a typed repository node.
        setImageDescriptor(ImageProvider.getImageDesc(ECoreImage.COMPARE_ICON));

        // Only the second element is checked here. A selection of three or more items is rejected
        // further down by the size check.
        if (selection.size() == 2) {
            if (!(selection.toList().get(1) instanceof RepositoryNode)) {
                setEnabled(false);
                return;
            }
            RepositoryNode node2 = (RepositoryNode) selection.toList().get(1);
            // Shouldn't compare items of different types
            if (!node.getObjectType().equals(node2.getObjectType())) {
                setEnabled(false);
                return;
            }
        }

        // Only these job and joblet types set a label. Any other type keeps the text it already
        // had and is disabled later in the switch.
        if (node.getObjectType() == ERepositoryObjectType.PROCESS || node.getObjectType() == ERepositoryObjectType.PROCESS_MR
                || node.getObjectType() == ERepositoryObjectType.PROCESS_STORM) {
            setText(I18nMessages.getString("CompareJoborJobletAction_compareJob"));
        } else if (node.getObjectType() == ERepositoryObjectType.JOBLET
                || node.getObjectType() == ERepositoryObjectType.SPARK_JOBLET
                || node.getObjectType() == ERepositoryObjectType.SPARK_STREAMING_JOBLET) {
            setText(I18nMessages.getString("CompareJoborJobletAction_compareJoblet"));
        }

        // Allows only one or two items. For example, selecting three jobs gives size 3, so canWork
        // is false.
        boolean canWork = !selection.isEmpty() && selection.size() >= 1 && selection.size() <= 2;
        IProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();
        if (factory.isUserReadOnlyOnCurrentProject()) {
            canWork = false;
        }
        if (canWork) {
            // From here on only the first node's kind, status and project are checked. The second
            // node was checked only for having the same object type.
            switch (node.getType()) {
            case REPOSITORY_ELEMENT:
                if (node.getObjectType() != ERepositoryObjectType.PROCESS && node.getObjectType() != ERepositoryObjectType.JOBLET
                        && node.getObjectType() != ERepositoryObjectType.PROCESS_MR
                        && node.getObjectType() != ERepositoryObjectType.PROCESS_STORM
                        && node.getObjectType() != ERepositoryObjectType.SPARK_JOBLET
                        && node.getObjectType() != ERepositoryObjectType.SPARK_STREAMING_JOBLET) {
                    canWork = false;
                }
                break;
            default:
                canWork = false;
            }

            if (canWork && node.getObject() != null) {
                // An item already in the deleted state cannot be compared.
                if (ProxyRepositoryFactory.getInstance().getStatus(node.getObject()) == ERepositoryStatus.DELETED) {
                    canWork = false;
                }
            }
            // Items from referenced projects are excluded, and only items in the current main
            // project are accepted.
            if (canWork && !ProjectManager.getInstance().isInCurrentMainProject(node)) {
                canWork = false;
            }
        }
        setEnabled(canWork);
    }
}
