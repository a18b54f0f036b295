/*
 * Action that opens the job-version selection wizard in a dialog. init stores the repository
 * selection, and doRun later passes that stored selection to the wizard. The dialog relabels its
 * Finish button with the compare text. init also leaves the action disabled.
 */
package org.talend.core.tis.showchanges.action;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.showchanges.ui.wizard.SelectJobVersionsWizard;
import org.talend.repository.ui.actions.AContextualAction;

public class CheckJobChangesAction extends AContextualAction {

    public static String ID = "org.talend.core.tis.showchanges.CheckJobChangesAction"; //$NON-NLS-1$

    /**
     * Both labels are looked up once, when the class loads, so they keep the text returned at that
     * time.
     */
    private static String SHOW_LABEL = I18nMessages.getString("CheckJobChangesAction_anotherVersion"); //$NON-NLS-1$

    private static String LABEL_GO = I18nMessages.getString("CheckJobChangesAction_compare"); //$NON-NLS-1$

    private IStructuredSelection selection;

    protected void doRun() {
        // The selection comes from the field set by init, so it is null if doRun runs before init.
        final SelectJobVersionsWizard wizard = new SelectJobVersionsWizard(PlatformUI.getWorkbench(), true, selection);
        WizardDialog dialog = new WizardDialog(Display.getCurrent().getActiveShell(), wizard) {

            // Relabeling has to come after super creates the buttons, because getButton has no
            // Finish button to return before that.
            protected void createButtonsForButtonBar(Composite parent) {
                super.createButtonsForButtonBar(parent);
                Button finish = super.getButton(IDialogConstants.FINISH_ID);
                finish.setText(LABEL_GO);
            }

        };

        dialog.setHelpAvailable(false);
        // Fixes the wizard page area at 300 by 300 pixels.
        dialog.setPageSize(300, 300);
        dialog.open();
    }

    @Override
    public void init(TreeViewer viewer, IStructuredSelection selection) {
        this.selection = selection;
        // The action stays disabled whatever is selected.
        setEnabled(false);
    }
}
