// Stand-in for the Studio's text field with its label.
package org.talend.commons.ui.swt.formtools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LabelledText {

    private final Text text;

    public LabelledText(Composite parent, String label, int horizontalSpan) {
        this(parent, label);
        text.setLayoutData(new org.eclipse.swt.layout.GridData(org.eclipse.swt.layout.GridData.FILL_HORIZONTAL));
    }

    public LabelledText(Composite parent, String label) {
        new Label(parent, SWT.NONE).setText(label);
        text = new Text(parent, SWT.BORDER);
    }

    public Text getTextControl() {
        return text;
    }

    public String getText() {
        return text.getText();
    }

    public void setText(String value) {
        text.setText(value);
    }
}
