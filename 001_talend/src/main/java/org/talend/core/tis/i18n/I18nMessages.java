/*
 * Message lookup for this plugin. It loads the "messages" bundle once and resolves keys against it
 * through MessagesCore, with optional format parameters and this plugin's id.
 */
package org.talend.core.tis.i18n;

import java.util.ResourceBundle;

import org.talend.commons.i18n.MessagesCore;

public class I18nMessages extends MessagesCore {

    private static final String BUNDLE_NAME = "messages"; //$NON-NLS-1$

    private static final String PLUGIN_ID = "org.talend.core.tis";

    /**
     * The bundle is loaded during class initialisation. If "messages" cannot be found,
     * ResourceBundle throws MissingResourceException as the class loads.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);

    public static String getString(String key) {
        return getString(key, resourceBundle);
    }

    public static String getString(String key, Object... parameters) {
        return MessagesCore.getString(key, PLUGIN_ID, resourceBundle, parameters);
    }

}
