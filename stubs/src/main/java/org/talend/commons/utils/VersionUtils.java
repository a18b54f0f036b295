// Stand-in for the Studio's version helper: the version of this stand-in host.
package org.talend.commons.utils;

public class VersionUtils {

    public static String getTalendVersion() {
        return System.getProperty("talend.version", "7.3.1");
    }
}
