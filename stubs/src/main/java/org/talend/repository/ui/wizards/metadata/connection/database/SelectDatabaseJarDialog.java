// Stand-in for the Studio's choice of libraries: the jar names, separated by ";".
package org.talend.repository.ui.wizards.metadata.connection.database;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SelectDatabaseJarDialog extends Dialog {

    private String jarsString;

    private Text jars;

    public SelectDatabaseJarDialog(Shell parent, String jarsString) {
        super(parent);
        this.jarsString = jarsString;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        jars = new Text(area, SWT.BORDER);
        jars.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        jars.setText(jarsString == null ? "" : jarsString);
        return area;
    }

    @Override
    protected void okPressed() {
        jarsString = jars.getText();
        super.okPressed();
    }

    public String getJarsString() {
        return jarsString;
    }
}
