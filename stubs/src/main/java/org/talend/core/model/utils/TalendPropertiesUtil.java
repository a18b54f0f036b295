// Stand-in for the Studio's properties: the application that runs (the system property eclipse.application, which
// the CommandLine does not set).
package org.talend.core.model.utils;

public class TalendPropertiesUtil {

    public static String getProductApp() {
        return System.getProperty("eclipse.application");
    }
}
