// Stand-in for the messages of the Studio's repository plug-in that the plug-in's forms show.
package org.talend.repository.i18n;

import java.util.ResourceBundle;

import org.talend.commons.i18n.MessagesCore;

public class Messages {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("org.talend.repository.i18n.messages");

    public static String getString(String key) {
        return MessagesCore.getString(key, BUNDLE);
    }
}
