// Stand-in for the Studio's licence configuration reset. No licence can be stored here: there is nothing to reset.
package org.talend.license.gui.util;

public class ConfigurationUtil {

    public static void reset() {
    }
}
