/*
 * Runs Compare Job on versions 0.1 and 0.2 of job_a in the example DEMO project through a started
 * StudioHost, then stops the host. It then opens the compare.zip written under the studio.out
 * folder. It checks the exact entries and four change rows or labels in the HTML report.
 */
package org.talend.core.tis.showchanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.stubs.host.StudioHost;

public class CompareResultViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Compare Job on two versions in the Compare Result view, then the export of the result as HTML in a zip. */
    @Test
    public void theComparedVersionsExportWithTheirFourChanges() throws Exception {
        // The host works on a copy of the example workspace, so the examples folder, resolved
        // against the working directory, is left as it was.
        FileUtils.copyDirectory(new File("../examples/studio/workspace"), folder.getRoot());
        File out = folder.newFolder("out");
        System.setProperty("osgi.instance.area", folder.getRoot().getPath());
        System.setProperty("studio.out", out.getPath());
        StudioHost host = new StudioHost();
        host.start();
        try {
            host.compare("DEMO", "job_a", "0.1", "0.2");
        } finally {
            host.stop();
        }
        // The zip is opened only after the host has been stopped in finally.
        try (ZipFile zip = new ZipFile(new File(out, "compare.zip"))) {
            List<String> entries = new ArrayList<>();
            zip.stream().forEach(entry -> entries.add(entry.getName()));
            // Exactly two entries, in the order the zip stream yields them: an HTML report and a
            // PNG, both in a folder named after version 0.1.
            assertEquals(List.of("job_a_0.1/job_a_0.1.html", "job_a_0.1/job_a_0.1.png"), entries);
            // Reads the first entry, which the line above pins as the HTML file.
            String html = new String(zip.getInputStream(zip.getEntry(entries.get(0))).readAllBytes(), StandardCharsets.UTF_8);
            // The expected changes are NB_ROWS from 100 to 250, a length from 50 to 80, the added
            // tFileOutputDelimited_1 and the deleted row1; each is matched as a plain substring.
            for (String change : new String[] { "<td>NB_ROWS</td><td>100</td><td>250</td>", "<td>length</td><td>50</td><td>80</td>",
                    "tFileOutputDelimited_1 <i>added</i>", "row1 <i>deleted</i>" }) {
                assertTrue(change, html.contains(change));
            }
        }
    }
}
