package org.talend.core.tis.handler;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.core.tis.HostOutput;

public class ShowAboutLicenseHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** About License, from its command: a pasted licence is refused, and the dialog closes on Cancel. */
    @Test
    public void aPastedLicenceIsRefused() throws Exception {
        System.setProperty("studio.out", folder.newFolder("out").getPath());
        String out = HostOutput.of(host -> host.license("ACME_0123456789"));
        assertTrue(out, out.contains("About License, licence pasted and OK pressed: Invalid license")
                && out.contains("About License closed: null"));
    }
}
