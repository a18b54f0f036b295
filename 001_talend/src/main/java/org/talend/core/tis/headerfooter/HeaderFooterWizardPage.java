/*
 * Wraps the header/footer form in a wizard page and turns the form's status reports into the
 * page's completeness and messages.
 */
package org.talend.core.tis.headerfooter;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.metadata.managment.ui.wizard.AbstractForm;
import org.talend.metadata.managment.ui.wizard.RepositoryWizard;

public class HeaderFooterWizardPage extends WizardPage {

    private HeaderFooterForm headerFooterForm;

    private ConnectionItem connectionItem;

    private String[] existingNames;

    private boolean isRepositoryObjectEditable;

    public HeaderFooterWizardPage(ConnectionItem connectionItem, boolean isRepositoryObjectEditable,
            String[] existingNames) {
        super("wizardPage");//$NON-NLS-1$
        this.connectionItem = connectionItem;
        this.existingNames = existingNames;
        this.isRepositoryObjectEditable = isRepositoryObjectEditable;
    }

    public void createControl(Composite parent) {
        // Creation mode comes from the owning wizard when it is a RepositoryWizard; otherwise the
        // form treats the item as existing.
        boolean isCreation = false;
        if (getWizard() instanceof RepositoryWizard) {
            isCreation = ((RepositoryWizard) getWizard()).isCreation();
        }
        headerFooterForm = new HeaderFooterForm(parent, connectionItem, existingNames, isCreation);

        headerFooterForm.setReadOnly(!isRepositoryObjectEditable);

        AbstractForm.ICheckListener listener = new AbstractForm.ICheckListener() {

            public void checkPerformed(AbstractForm source) {
                // An error status blocks the page. Otherwise the page is complete only when the
                // item is editable, and the status is shown at its own level.
                if (source.isStatusOnError()) {
                    setPageComplete(false);
                    setErrorMessage(source.getStatus());
                } else {
                    setPageComplete(isRepositoryObjectEditable);
                    setErrorMessage(null);
                    setMessage(source.getStatus(), source.getStatusLevel());
                }
            }

        };
        headerFooterForm.setListener(listener);
        setControl(headerFooterForm);
        // The initial field check runs only for an item whose label is set and not empty.
        if ((connectionItem.getProperty().getLabel() != null) && !"".equals(connectionItem.getProperty().getLabel())) {
            headerFooterForm.checkFieldsValue();
        }

    }

}
