// Stand-in for the Studio's licence files. No licence can be read here: there is no licence object file.
package org.talend.configurator.common.utils;

import java.io.File;

public class Utils {

    public static File getObjectFile() {
        return null;
    }
}
