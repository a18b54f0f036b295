// Stand-in for the Studio's commons plug-in: the run modes, set on the host's command line as system properties.
package org.talend.commons;

public class CommonsPlugin {

    public static boolean isDebugMode() {
        return Boolean.getBoolean("talend.debug");
    }

    public static boolean isHeadless() {
        return Boolean.getBoolean("talend.headless");
    }
}
