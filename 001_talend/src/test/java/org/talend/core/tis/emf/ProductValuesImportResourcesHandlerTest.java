/*
 * Checks that ProductValuesImportResourcesHandler.postPopulate records an error on an import item
 * whose signature can't be verified when no licence is present. The test lays out a DEMO project
 * folder holding one job's properties and item files, then starts a StudioHost. It loads the
 * property through the repository factory and wraps it in an ImportItem. Afterwards it reads the
 * errors back from that same item.
 */
package org.talend.core.tis.emf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.core.model.general.Project;
import org.talend.core.model.properties.Property;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.items.importexport.handlers.model.ImportItem;
import org.talend.stubs.host.StudioHost;

public class ProductValuesImportResourcesHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Without a licence there is no key to verify with: an item to import is refused, as its signature can't be trusted. */
    @Test
    public void anItemToImportIsRefusedWhenItsSignatureCantBeVerified() throws Exception {
        File process = folder.newFolder("DEMO", "process");
        // talend.project sits beside the process folder, which makes DEMO the project root.
        Files.write(new File(process.getParentFile(), "talend.project").toPath(), Collections.singleton("<Project/>"));
        File properties = new File(process, "job_a_0.1.properties");
        Files.write(properties.toPath(), ("<TalendProperties:Property xmlns:TalendProperties=\"http://www.talend.org/properties\""
                + " id=\"_a\" label=\"job_a\" version=\"0.1\"/>").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(process, "job_a_0.1.item").toPath(), Collections.singleton("<ProcessType/>"));
        StudioHost host = new StudioHost();
        host.start();
        try {
            // The label job_a and project DEMO read here are the values that appear in the
            // expected message.
            Property property = ProxyRepositoryFactory.getInstance().loadProperty(URI.createFileURI(properties.getPath()));
            ImportItem item = new ImportItem(new Path(properties.getPath()), property, new Project("DEMO"));

            // The second argument is null, and the array holds only the item checked below.
            new ProductValuesImportResourcesHandler().postPopulate(new NullProgressMonitor(), null, new ImportItem[] { item });

            // A singleton list requires exactly one error, naming both the item label and the
            // project.
            assertEquals(Collections.singletonList("The signature of item job_a of project DEMO is invalid: it can't be imported."),
                    item.getErrors());
        } finally {
            host.stop();
        }
    }
}
