// Stand-in for the Studio's reading of a bundle location: the version in "name_version[.jar]".
package org.talend.configurator.common.utils;

public class SimpleConfiguratorUtils {

    public static String extractVersionFromLocation(String location) {
        String name = location.substring(location.lastIndexOf('/') + 1).replaceFirst("\\.jar$", "");
        int underscore = name.indexOf('_');
        return underscore < 0 ? null : name.substring(underscore + 1);
    }
}
