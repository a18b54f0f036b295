/*
 * Drives the header/footer wizard for item hf_demo of project DEMO through a host, on a copy of
 * the example workspace. It checks the recorded text: the connection XML saved as a header, the
 * values shown on reopening, the same code saved as a footer, the open action enabled, and Finish
 * disabled when the item can't be edited.
 */
package org.talend.core.tis.headerfooter;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.core.tis.HostOutput;

public class HeaderFooterWizardTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A header is created with its code, opened again with its values, saved as a footer, and can't be finished locked. */
    @Test
    public void aHeaderIsCreatedReopenedEditedIntoAFooterAndLocked() throws Exception {
        // The wizard writes into a copy, so the examples folder, resolved against the working
        // directory, stays unchanged.
        FileUtils.copyDirectory(new File("../examples/studio/workspace"), folder.getRoot());
        System.setProperty("osgi.instance.area", folder.getRoot().getPath());
        System.setProperty("studio.out", folder.newFolder("out").getPath());
        System.setProperty("osgi.dev", "true");
        String out = HostOutput.of(host -> host.headerFooter("DEMO", "hf_demo"));
        // Both saved forms must carry the same imports and main code, so turning isHeader from
        // true to false changes nothing else.
        String code = "<imports>import java.util.Date;</imports><mainCode>System.out.println(\"header of \" + jobName);</mainCode>";
        assertTrue(out, out.contains("<HeaderFooterConnection isHeader=\"true\" libraries=\"\">" + code)
                && out.contains("Reopened: name hf_demo, header true, main code System.out.println(\"header of \" + jobName);")
                && out.contains("<HeaderFooterConnection isHeader=\"false\" libraries=\"\">" + code)
                && out.contains("Action Open Header or Footer, enabled true") && out.contains("Not editable: Finish enabled false"));
    }
}
