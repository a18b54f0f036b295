// Stand-in for the Studio's access to the licence configurator.
package org.talend.configurator.common.utils;

import org.talend.configurator.common.config.TalendConfiguratorManager;

public class ConfiguratorHelper {

    public static TalendConfiguratorManager getManager() {
        return new TalendConfiguratorManager();
    }
}
