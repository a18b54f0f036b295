/*
 * Tdq branding variant that installs the Tem action bar helper and opens its first window in the
 * MDM perspective.
 */
package org.talend.core.tis.branding;

public class TemBrandingConfiguration extends TdqBrandingConfiguration {
    
    public TemBrandingConfiguration() {
        super();
        setHelper(new TemActionBarBuildHelper());
    }

    @Override
    public String getInitialWindowPerspectiveId() {
        return "org.talend.mdm.perspective";
    }

}
