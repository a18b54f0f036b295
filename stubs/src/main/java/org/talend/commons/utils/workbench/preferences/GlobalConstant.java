// Stand-in for the Studio's global flags.
package org.talend.commons.utils.workbench.preferences;

public class GlobalConstant {

    public static boolean generatingScreenShoot = false;
}
