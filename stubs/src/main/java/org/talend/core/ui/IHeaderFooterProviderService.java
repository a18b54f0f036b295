// Stand-in for the Studio's service of the header/footer wizard.
package org.talend.core.ui;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;
import org.talend.repository.model.RepositoryNode;

public interface IHeaderFooterProviderService {

    IWizard newWizard(IWorkbench workbench, boolean creation, RepositoryNode node, String[] existingNames);

    boolean isVisible();
}
