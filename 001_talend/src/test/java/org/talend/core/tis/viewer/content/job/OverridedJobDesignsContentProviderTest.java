package org.talend.core.tis.viewer.content.job;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.core.tis.HostOutput;
import org.talend.repository.ProjectManager;

public class OverridedJobDesignsContentProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Without a big data licence Job Designs shows the jobs alone; in a big data project it shows the standard jobs
     * under a Standard node, and hides its own actions.
     */
    @Test
    public void jobDesignsShowsAStandardNode() throws Exception {
        FileUtils.copyDirectory(new File("../examples/studio/workspace"), folder.getRoot());
        System.setProperty("osgi.instance.area", folder.getRoot().getPath());
        String out = HostOutput.of(host -> {
            host.standard("DEMO");
            ProjectManager.getInstance().getCurrentProject().getEmfProject().setBigData(true);
            host.jobDesigns();
        });
        assertTrue(out, out.contains("process\n    job_a 0.2\nHidden on Job Designs: []\n")
                && out.contains("process\n    Standard\n        job_a 0.2\n")
                && out.contains("Hidden on Job Designs: [org.talend.repository.ui.actions.exportjobscript,"));
    }
}
