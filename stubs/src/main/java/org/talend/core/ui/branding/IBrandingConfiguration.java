// Stand-in for the Studio's branding of the product's window.
package org.talend.core.ui.branding;

import org.talend.rcp.intro.ActionBarBuildHelper;

public interface IBrandingConfiguration {

    ActionBarBuildHelper getHelper();

    String getInitialWindowPerspectiveId();
}
