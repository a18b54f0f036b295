/*
 * Repository wizard with a single page for picking two versions of the selected job. addPages
 * builds that page from the selection passed to the constructor, and Finish hands off to the
 * page's goCheck, which opens the comparison dialog.
 */
package org.talend.core.tis.showchanges.ui.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.metadata.managment.ui.wizard.RepositoryWizard;

public class SelectJobVersionsWizard extends RepositoryWizard {

    private IStructuredSelection selection;

    private static String SELECT_TITLE = I18nMessages.getString("SelectJobVersionsWizard_selectVersion"); //$NON-NLS-1$

    private SelectJobVersionsWizardPage selectPage = null;

    public SelectJobVersionsWizard(IWorkbench workbench, boolean creation, IStructuredSelection selection) {
        super(workbench, creation);
        this.selection = selection;
    }

    public void addPages() {
        this.selectPage = new SelectJobVersionsWizardPage(SELECT_TITLE, this.selection);
        addPage(this.selectPage);
    }

    public boolean performFinish() {
        selectPage.goCheck();
        // Returning false tells JFace the finish did not complete, so the wizard stays open.
        return false;
    }

}
