// Stand-in for the Studio's access to the licence configurator. No licence can be read here: a licence grants no
// product type and no bundle.
package org.talend.configurator.common.utils;

import java.util.HashSet;
import java.util.Set;

import org.osgi.framework.BundleContext;
import org.talend.commons.model.KeyConstants;
import org.talend.commons.model.TalendObject;
import org.talend.configurator.common.config.TalendConfiguratorManager;
import org.talend.configurator.common.model.BundleInfo;

public class ConfiguratorHelper {

    private static final ConfiguratorHelper INSTANCE = new ConfiguratorHelper();

    public static TalendConfiguratorManager getManager() {
        return new TalendConfiguratorManager();
    }

    public static ConfiguratorHelper getInstance() {
        return INSTANCE;
    }

    public static KeyConstants.ProjectType getProductType(TalendObject licence) {
        return null;
    }

    /** The symbolic name of a bundle file or folder name, without its version. */
    public static String getCleanPluginName(String location) {
        String name = location.substring(location.lastIndexOf('/') + 1).replaceFirst("\\.jar$", "");
        int underscore = name.indexOf('_');
        return underscore < 0 ? name : name.substring(0, underscore);
    }

    public Set<BundleInfo> getBundleListFromLicence(BundleContext context, KeyConstants.ProjectType type, boolean all) {
        return new HashSet<>();
    }
}
