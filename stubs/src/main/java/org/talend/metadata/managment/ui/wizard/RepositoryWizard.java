// Stand-in for the Studio's wizard on a repository item: creation or edition, where a new item goes, and whether
// the object edited can be changed (the stand-in repository has no locks to take).
package org.talend.metadata.managment.ui.wizard;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;

public abstract class RepositoryWizard extends Wizard {

    protected IWorkbench workbench;

    protected boolean creation;

    protected IPath pathToSave;

    protected String[] existingNames;

    private IRepositoryViewObject repositoryObject;

    public RepositoryWizard(IWorkbench workbench, boolean creation) {
        this.workbench = workbench;
        this.creation = creation;
    }

    public boolean isCreation() {
        return creation;
    }

    public void setRepositoryObject(IRepositoryViewObject repositoryObject) {
        this.repositoryObject = repositoryObject;
    }

    public boolean isRepositoryObjectEditable() {
        return repositoryObject == null || ProxyRepositoryFactory.getInstance().isPotentiallyEditable(repositoryObject);
    }

    public void initLockStrategy() {
    }

    public void closeLockStrategy() {
    }
}
