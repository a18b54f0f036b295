package org.talend.core.tis.showchanges.tool;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CompareUIHelper {

    /**
     * Create a Grid Layout
     * 
     * @param col
     * @return
     */
    public GridLayout createGridLayout(int col) {
        GridLayout layout = new GridLayout(col, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.marginTop = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        return layout;
    }

    /**
     * Init the properties of a control
     * 
     * @param control
     */
    public void initControlProperties(Control control) {
        initControlProperties(control, 0);
    }

    /**
     * Init the properties of a control
     * 
     * @param control
     * @param value indent of the label or width of the combo (at least 50)
     */
    public void initControlProperties(Control control, int value) {
        if (control != null && !control.isDisposed()) {
            GridData layoutData = new GridData();

            if (control instanceof Label) {
                layoutData.horizontalIndent = value;
                control.setLayoutData(layoutData);
            } else if (control instanceof Combo) {
                if (value < 50) {
                    value = 50;
                }
                layoutData.widthHint = value;
                control.setLayoutData(layoutData);
            }
        }
    }
}
