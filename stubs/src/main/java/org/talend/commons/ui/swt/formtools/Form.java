// Stand-in for the Studio's form helpers.
package org.talend.commons.ui.swt.formtools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class Form {

    public static Group createGroup(Composite parent, int columns, String title, int height) {
        Group group = createGroup(parent, columns, title);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.minimumHeight = height;
        group.setLayoutData(data);
        return group;
    }

    public static Composite startNewDimensionnedGridLayout(Composite parent, int columns, int width, int height) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(columns, false));
        GridData data = new GridData(GridData.FILL_BOTH);
        data.widthHint = width;
        data.heightHint = height;
        composite.setLayoutData(data);
        return composite;
    }

    public static Group createGroup(Composite parent, int columns, String title) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(title);
        group.setLayout(new GridLayout(columns, false));
        return group;
    }
}
