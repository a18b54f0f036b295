// Stand-in for the Studio's message helper: the text of a key in a resource bundle, formatted with its parameters.
package org.talend.commons.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class MessagesCore {

    public static final String KEY_NOT_FOUND_PREFIX = "!!!"; //$NON-NLS-1$

    public static final String KEY_NOT_FOUND_SUFFIX = "!!!"; //$NON-NLS-1$

    public static String getString(String key, ResourceBundle resourceBundle) {
        try {
            return resourceBundle.getString(key);
        } catch (MissingResourceException e) {
            return KEY_NOT_FOUND_PREFIX + key + KEY_NOT_FOUND_SUFFIX;
        }
    }

    public static String getString(String key, String pluginId, ResourceBundle resourceBundle, Object... parameters) {
        return MessageFormat.format(getString(key, resourceBundle), parameters);
    }
}
