// Stand-in for the Studio's display helper.
package org.talend.commons.ui.gmf.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DisplayUtils {

    public static Display getDisplay() {
        return Display.getDefault();
    }

    public static Shell getDefaultShell(boolean modal) {
        return getDefaultShell();
    }

    public static Shell getDefaultShell() {
        Shell shell = getDisplay().getActiveShell();
        return shell != null ? shell : new Shell(getDisplay());
    }
}
