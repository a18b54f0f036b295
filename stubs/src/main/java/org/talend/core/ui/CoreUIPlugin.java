// Stand-in for the Studio's core UI plug-in: the CSS class of a widget, for the workbench's theme.
package org.talend.core.ui;

import org.eclipse.swt.widgets.Widget;

public class CoreUIPlugin {

    public static void setCSSClass(Widget widget, String className) {
        widget.setData("org.eclipse.e4.ui.css.CssClassName", className);
    }
}
