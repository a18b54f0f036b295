// Stand-in for the Studio's wizard on a repository item.
package org.talend.metadata.managment.ui.wizard;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

public abstract class RepositoryWizard extends Wizard {

    protected IWorkbench workbench;

    protected boolean creation;

    public RepositoryWizard(IWorkbench workbench, boolean creation) {
        this.workbench = workbench;
        this.creation = creation;
    }
}
