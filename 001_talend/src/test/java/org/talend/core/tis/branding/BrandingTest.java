/*
 * Checks the text that HostOutput.of returns for host.branding(), expecting for TIS, TDQ and TEM
 * the branding configuration class, its first perspective and its action-bar helper, and for TIS
 * and TDQ the entries that helper puts in the Window and Help menus.
 */
package org.talend.core.tis.branding;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.talend.core.tis.HostOutput;

public class BrandingTest {

    /** Each branding has its first perspective, and its helper adds its entries to the window's menus. */
    @Test
    public void eachBrandingHasItsPerspectiveAndMenus() throws Exception {
        String out = HostOutput.of(host -> host.branding());
        assertTrue(out, out.contains("TIS: TisBrandingConfiguration, perspective org.talend.stubs.host.perspective, helper "
                + "TisActionBarBuildHelper\n    &Window: [&Reset Perspective...]\n    &Help:\n"));
        assertTrue(out, out.contains("TDQ: TdqBrandingConfiguration, perspective org.talend.rcp.perspective, helper "
                + "TdqActionBarBuildHelper\n    &Window: [&Reset Perspective...] [Save Perspective &As...]\n"
                + "    &Help: [Cheat Sheets...]\n"));
        // For TEM only the header line is matched, so its menu entries are not checked.
        assertTrue(out, out.contains("TEM: TemBrandingConfiguration, perspective org.talend.mdm.perspective, helper "
                + "TemActionBarBuildHelper\n"));
    }
}
