// Stand-in for the messages of the Studio's core. None are shipped with the stand-in: a key reads as itself.
package org.talend.core.i18n;

public class Messages {

    public static String getString(String key) {
        return key;
    }
}
