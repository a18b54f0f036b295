// Stand-in for the Studio's version helper: the version of this stand-in host, and the versions of the Maven
// plug-ins that generated poms name (mojo_version.properties).
package org.talend.commons.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class VersionUtils {

    public static String getTalendVersion() {
        return System.getProperty("talend.version", "7.3.1");
    }

    /** The version with the build date: major.minor.patch.yyyyMMdd_HHmm, or ..._patch once patched. */
    public static String getInternalVersion() {
        return System.getProperty("talend.internal.version", getTalendVersion() + ".20200101_0000");
    }

    public static String getMojoVersion(String key) {
        Properties versions = new Properties();
        try (InputStream in = VersionUtils.class.getResourceAsStream("mojo_version.properties")) {
            versions.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return versions.getProperty(key);
    }
}
