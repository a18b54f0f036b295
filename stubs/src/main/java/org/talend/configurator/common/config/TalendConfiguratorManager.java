// Stand-in for the Studio's licence configurator. No licence can be read here: it has no licence object, no company
// and no feature, and the licence is expired.
package org.talend.configurator.common.config;

import org.talend.commons.model.TalendObject;

public class TalendConfiguratorManager {

    public TalendObject getObject() {
        return null;
    }

    public String getCompanyName() {
        return null;
    }

    public boolean hasBigDataFeature() {
        return false;
    }

    public boolean isExpired() {
        return true;
    }
}
