/*
 * Default branding whose only change is installing the TisActionBarBuildHelper, which subclasses
 * replace in turn.
 */
package org.talend.core.tis.branding;

import org.talend.core.branding.DefaultBrandingConfiguration;

public class TisBrandingConfiguration extends DefaultBrandingConfiguration {

    public TisBrandingConfiguration() {
        super();
        setHelper(new TisActionBarBuildHelper());
    }
}
