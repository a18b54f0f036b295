// Stand-in for the Studio's default branding: its menu helper, its first perspective (the stand-in host's) and the
// product name of the welcome page.
package org.talend.core.branding;

import org.talend.core.ui.branding.IBrandingConfiguration;
import org.talend.rcp.intro.ActionBarBuildHelper;

public class DefaultBrandingConfiguration implements IBrandingConfiguration {

    private ActionBarBuildHelper helper = new ActionBarBuildHelper();

    @Override
    public ActionBarBuildHelper getHelper() {
        return helper;
    }

    public void setHelper(ActionBarBuildHelper helper) {
        this.helper = helper;
    }

    @Override
    public String getInitialWindowPerspectiveId() {
        return "org.talend.stubs.host.perspective";
    }

    public String getTISProductNameForWelcome() {
        return "Studio";
    }
}
