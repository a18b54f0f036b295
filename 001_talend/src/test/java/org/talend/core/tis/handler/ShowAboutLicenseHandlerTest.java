package org.talend.core.tis.handler;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.stubs.host.StudioHost;

public class ShowAboutLicenseHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** About License, from its command: a pasted licence is refused, and the dialog closes on Cancel. */
    @Test
    public void aPastedLicenceIsRefused() throws Exception {
        System.setProperty("studio.out", folder.newFolder("out").getPath());
        StudioHost host = new StudioHost();
        host.start();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            host.license("ACME_0123456789");
        } finally {
            System.setOut(console);
            host.stop();
        }
        String out = printed.toString();
        assertTrue(out, out.contains("About License, licence pasted and OK pressed: Invalid license")
                && out.contains("About License closed: null"));
    }
}
