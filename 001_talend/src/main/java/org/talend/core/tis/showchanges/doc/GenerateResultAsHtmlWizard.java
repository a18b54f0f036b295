/*
 * Export wizard with a single page that writes a compare result as HTML into an archive file. The
 * result root is passed to the constructor and handed on to the page. Finishing the wizard is
 * handled entirely by that page.
 */
package org.talend.core.tis.showchanges.doc;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.talend.commons.ui.runtime.image.EImage;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;

public class GenerateResultAsHtmlWizard extends Wizard implements IExportWizard {

    private CompareDiffChangesRoot root;

    /**
     * The page is created in addPages. performFinish uses it, so addPages must run before
     * finishing.
     */
    private GenerateResultWizardPage page;

    /**
     * Create a new wizard for exporting the given compare result as HTML to an archive file.
     */
    public GenerateResultAsHtmlWizard(CompareDiffChangesRoot root) {
        this.root = root;
        setWindowTitle(I18nMessages.getString("GenerateResultAsHtmlWizard_wizardTitle")); //$NON-NLS-1$
        setDefaultPageImageDescriptor(ImageProvider.getImageDesc(EImage.EXPORT_ZIP_ICON));
        // The wizard requests a progress monitor from its dialog, so the page's finish work can
        // report progress there.
        setNeedsProgressMonitor(true);
    }

    public boolean performFinish() {
        return page.finish();
    }

    /**
     * Nothing is read from the workbench or the selection, because everything the wizard needs
     * comes from the constructor.
     */
    public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
    }

    /*
     * (non-Javadoc) Method declared on IWizard.
     */
    public void addPages() {
        super.addPages();

        page = new GenerateResultWizardPage(root);
        addPage(page);
    }
}
