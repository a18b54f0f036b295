/*
 * Eclipse workbench view that shows a comparison result inside a scrolled form. createPartControl
 * builds the form with a FormToolkit, installs a BodyHeader as the form's head client and creates
 * the CompareBodyUI, which receives this view. The selection is stored through setSelection and
 * read back each time the view gains focus, when the header is re-initialized from it. The
 * FormToolkit created here belongs to the view and is released in dispose.
 */
package org.talend.core.tis.showchanges.ui.view;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;
import org.talend.commons.ui.swt.geftree.ui.ViewUI;
import org.talend.core.tis.showchanges.tool.CompareUIHelper;
import org.talend.core.tis.showchanges.ui.body.BodyHeader;
import org.talend.core.tis.showchanges.ui.body.CompareBodyUI;

public class CompareResultView extends ViewPart implements ViewUI {

    public static final String ID = "org.talend.core.tis.showchanges.ui.view.CompareResultView"; //$NON-NLS-1$

    private ScrolledForm createForm;

    private BodyHeader header;

    private CompareBodyUI bodyUI;

    /**
     * One helper instance per view, handed out unchanged by getUIHelper to whatever asks the view
     * for it.
     */
    private final CompareUIHelper uiHelper = new CompareUIHelper();

    private IStructuredSelection selection;

    private FormToolkit formToolkit;

    @Override
    public void dispose() {
        // The toolkit exists only after createPartControl has run, so a view disposed before its
        // controls were built skips this step.
        if (formToolkit != null) {
            formToolkit.dispose();
        }
        super.dispose();
    }

    @Override
    public CompareUIHelper getUIHelper() {
        return this.uiHelper;
    }

    @Override
    public void createPartControl(Composite parent) {
        formToolkit = new FormToolkit(parent.getDisplay());
        createForm = formToolkit.createScrolledForm(parent);
        // Gives the form heading the toolkit's decorated look before the header is attached to it.
        formToolkit.decorateFormHeading(createForm.getForm());
        header = new BodyHeader(this, 0);
        createForm.setHeadClient(header);

        this.bodyUI = new CompareBodyUI(this);

    }

    public Form getForm() {
        return this.createForm.getForm();
    }

    public CompareBodyUI getCompareBodyUI() {
        return this.bodyUI;
    }

    @Override
    public void setFocus() {
        // Refreshes the header from the stored selection on every focus gain; the selection is
        // passed as it stands and is null if setSelection was never called.
        if (header != null) {
            header.initData(getSelection(), true);
        }
    }

    /**
     * Getter for selection.
     * 
     * @return the selection
     */
    public IStructuredSelection getSelection() {
        return this.selection;
    }

    /**
     * Sets the selection.
     * 
     * @param selection the selection to set
     */
    public void setSelection(IStructuredSelection selection) {
        this.selection = selection;
    }

    /**
     * Getter for header.
     * 
     * @return the header
     */
    public BodyHeader getHeader() {
        return this.header;
    }
}
