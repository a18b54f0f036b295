/*
 * Supplies the header/footer wizard, and its entry is visible only when the studio was launched
 * with the --headerFooter argument.
 */
package org.talend.core.tis.service;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;
import org.talend.core.tis.headerfooter.HeaderFooterWizard;
import org.talend.core.ui.IHeaderFooterProviderService;
import org.talend.repository.model.RepositoryNode;

public class HeaderFooterProviderService implements IHeaderFooterProviderService {

    /**
     * Each call builds a new wizard from the given workbench, creation flag, node and existing
     * names.
     */
    public IWizard newWizard(IWorkbench workbench, boolean creation, RepositoryNode node, String[] existingNames) {
        return new HeaderFooterWizard(workbench, creation, node, existingNames);
    }

    @Override
    public boolean isVisible() {
        return ArrayUtils.contains(Platform.getApplicationArgs(), "--headerFooter"); //$NON-NLS-1$
    }

}
