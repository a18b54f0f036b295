package org.talend.core.tis.viewer.content.job;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.stubs.host.StudioHost;

public class OverridedJobDesignsContentProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** With big data jobs, Job Designs shows the standard jobs under a Standard node, and hides its own actions. */
    @Test
    public void jobDesignsShowsAStandardNode() throws Exception {
        FileUtils.copyDirectory(new File("../examples/studio/workspace"), folder.getRoot());
        System.setProperty("osgi.instance.area", folder.getRoot().getPath());
        System.setProperty("talend.bigdata", "true");
        StudioHost host = new StudioHost();
        host.start();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            host.standard("DEMO");
        } finally {
            System.setOut(console);
            host.stop();
        }
        String out = printed.toString().replace("\r", "");
        assertTrue(out, out.contains("process\n    Standard\n        job_a 0.2\n")
                && out.contains("Hidden on Job Designs: [org.talend.repository.ui.actions.exportjobscript,"));
    }
}
