/*
 * Runs the compare-with-another-version wizard and dialog for job_a 0.1 and 0.2 on a copy of the
 * example workspace through a host. It checks the printed change tree: tRowGenerator_1 is
 * modified, tFileOutputDelimited_1 is added and row1 is deleted.
 */
package org.talend.core.tis.showchanges;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.core.tis.HostOutput;

public class ShowChangesDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Compare with another version: the wizard picks the two versions, the dialog shows their changes. */
    @Test
    public void theDialogShowsTheChangesBetweenTheVersionsPicked() throws Exception {
        FileUtils.copyDirectory(new File("../examples/studio/workspace"), folder.getRoot());
        System.setProperty("osgi.instance.area", folder.getRoot().getPath());
        System.setProperty("studio.out", folder.newFolder("out").getPath());
        String tree = HostOutput.of(host -> host.versions("DEMO", "job_a", "0.1", "0.2"));
        // The four-space indent pins each entry to the second level of the printed tree.
        assertTrue(tree, tree.contains("    tRowGenerator_1[modified]") && tree.contains("    tFileOutputDelimited_1[added]")
                && tree.contains("    row1[deleted]"));
    }
}
