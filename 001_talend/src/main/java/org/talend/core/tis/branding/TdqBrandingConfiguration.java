/*
 * Branding that replaces the inherited helper with a TdqActionBarBuildHelper and sets the initial
 * window perspective id.
 */
package org.talend.core.tis.branding;

public class TdqBrandingConfiguration extends TisBrandingConfiguration {
    
    public TdqBrandingConfiguration() {
        super();
        setHelper(new TdqActionBarBuildHelper());
    }

    public String getInitialWindowPerspectiveId() {
        return "org.talend.rcp.perspective";
    }

}
