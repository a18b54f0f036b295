// Stand-in for the Studio's licence dialog: it shows that no valid licence is installed and takes a licence's text.
// The licence reader's stand-in refuses every licence, so OK shows the refusal and the dialog stays open.
package org.talend.license.gui.ui.v2;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.talend.commons.model.TalendObject;

public class LoginLicenseDialogV2 extends TitleAreaDialog {

    private final String title;

    private Text licenseText;

    private String license;

    public LoginLicenseDialogV2(Shell parent, String title, int style) {
        super(parent);
        this.title = title;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        getShell().setText(title);
        setTitle(title);
        setMessage("No valid licence is installed. Paste a licence to install it.");
        licenseText = new Text(area, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        licenseText.setLayoutData(new GridData(GridData.FILL_BOTH));
        return area;
    }

    @Override
    protected void okPressed() {
        try {
            new TalendObject(licenseText.getText());
            license = licenseText.getText();
            super.okPressed();
        } catch (Exception e) {
            setErrorMessage(e.getMessage());
        }
    }

    public boolean openDialog() {
        return open() == OK;
    }

    public String getlicenseText() {
        return license;
    }
}
