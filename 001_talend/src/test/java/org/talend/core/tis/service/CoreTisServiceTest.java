/*
 * Exercises the ICoreTisService registered in a started StudioHost, whose osgi.install.area is a
 * temporary product folder. It covers installing patches from a local repository, rewriting
 * osgi.bundles in a config.ini, the licence-expiry check, CWM export of a metadata item, and
 * drawing the welcome logo. The patch helper writes each zip at the group, name and version path
 * the service downloads from. The bundles helper turns a config's bundle list into a set, so entry
 * order doesn't matter. All steps share one host, and the patch checks depend on running in the
 * order shown.
 */
package org.talend.core.tis.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.configurator.common.model.BundleInfo;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.services.ICoreTisService;
import org.talend.core.tis.collector.EnterpriseTokenCollector;
import org.talend.stubs.host.StudioHost;

public class CoreTisServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each zip has one entry, plugins/<name>.txt, containing the name, so an installed patch
     * appears as that file under the product folder.
     */
    private void patch(File repository, String name) throws Exception {
        File zip = new File(repository, "org/talend/studio/patch/plainzip/" + name + "/7.3.1/" + name + "-7.3.1.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("plugins/" + name + ".txt"));
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Set<String> bundles(File config) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(config)) {
            properties.load(in);
        }
        // The list is split on commas with no trimming, so entries compare as whole strings, @4
        // and :start included.
        return new HashSet<>(Arrays.asList(properties.getProperty("osgi.bundles").split(",")));
    }

    /**
     * The patches not yet installed are installed from the update repository; the configuration keeps the bundles
     * that the licence doesn't grant in the same version; without a licence file the licence isn't expired; the
     * token lists the patches; a metadata item is exported under CWM's names; the welcome logo is drawn.
     */
    @Test
    public void theServiceUpdatesTheProductAndItsConfiguration() throws Exception {
        File product = folder.newFolder("product");
        File repository = folder.newFolder("repository");
        patch(repository, "Patch_A");
        patch(repository, "Patch_B");
        // Patch_A is recorded as installed under the key group,name,version, which leaves only
        // Patch_B to download.
        Files.write(new File(product, "installed_patches.properties").toPath(),
                "org.talend.studio.patch.plainzip,Patch_A,7.3.1=\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("osgi.install.area", product.getPath());
        System.setProperty("studio.out", folder.newFolder("out").getPath());
        StudioHost host = new StudioHost();
        host.start();
        try {
            ICoreTisService service = GlobalServiceRegister.getDefault().getService(ICoreTisService.class);
            // Returns true because Patch_B is in the repository but not yet recorded as installed.
            assertTrue(service.needUpdate("admin", "secret", repository.getPath()));
            service.downLoadAndInstallUpdates("admin", "secret", repository.getPath());
            assertTrue(new File(product, "plugins/Patch_B.txt").exists());
            // Patch_A was already listed as installed, so it is not unpacked again.
            assertFalse(new File(product, "plugins/Patch_A.txt").exists());
            // Two patches: Patch_A from the properties file plus Patch_B just installed.
            assertEquals(2, service.getPatchesInstalled().size());
            assertFalse(service.needUpdate("admin", "secret", repository.getPath()));
            // The token lists each patch as group:name, with Patch_A before Patch_B.
            assertEquals("{\"patches\":[\"org.talend.studio.patch.plainzip:Patch_A\",\"org.talend.studio.patch.plainzip:Patch_B\"]}",
                    new EnterpriseTokenCollector().collect().toString());

            File config = folder.newFile("config.ini");
            File temp = folder.newFile("temp.ini");
            // Traced against the granted set: core.runtime 3.34.0 stays with its :start flag; same
            // 1.0.0 and importer.mdm 1.0.0 are dropped; newer stays because 2.0.0 is granted
            // rather than 1.0.0; legacy 1.1.0, listed only in temp.ini, ends up in config.ini.
            Files.write(config.toPath(), ("osgi.bundles=reference:file:org.eclipse.core.runtime_3.34.0.jar@4:start,"
                    + "reference:file:org.example.same_1.0.0.jar@4,reference:file:org.example.newer_1.0.0.jar@4,"
                    + "reference:file:org.bonitasoft.studio.importer.mdm_1.0.0.jar@4\n").getBytes(StandardCharsets.UTF_8));
            Files.write(temp.toPath(), "osgi.bundles=reference:file:org.example.legacy_1.1.0.jar@4\n".getBytes(StandardCharsets.UTF_8));
            service.updateConfiguratorBundles(config, temp, new HashSet<>(Arrays.asList(
                    new BundleInfo("org.eclipse.core.runtime", "3.34.0"), new BundleInfo("org.example.same", "1.0.0"),
                    new BundleInfo("org.example.newer", "2.0.0"), new BundleInfo("org.bonitasoft.studio.importer.mdm", "1.0.0"))));
            assertEquals(new HashSet<>(Arrays.asList("reference:file:org.eclipse.core.runtime_3.34.0.jar@4:start",
                    "reference:file:org.example.newer_1.0.0.jar@4", "reference:file:org.example.legacy_1.1.0.jar@4")), bundles(config));

            // Nothing in the product folder was written as a licence, so the expiry check reports
            // false.
            assertFalse(service.isLicenseExpired());

            File item = folder.newFile("orders_db_0.1.item");
            // The item holds one DatabaseConnection and one TdTable, which are the two elements
            // the export must rename.
            Files.write(item.toPath(), ("<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:connection="
                    + "\"http://www.talend.org/metadata/connection/2010\" xmlns:relational=\"http://www.talend.org/cwm/resource/relational/2010\">"
                    + "<connection:DatabaseConnection name=\"orders_db\"/><relational:TdTable name=\"orders\"/></xmi:XMI>")
                    .getBytes(StandardCharsets.UTF_8));
            // The target folder exports.d/cwm does not exist yet.
            service.exportAsCWM(URI.createFileURI(item.getPath()), new File(folder.getRoot(), "exports.d/cwm").getPath());
            // The output name keeps the item's base name and version and swaps .item for .xml,
            // giving orders_db_0.1.xml.
            String cwm = new String(Files.readAllBytes(new File(folder.getRoot(), "exports.d/cwm/orders_db_0.1.xml").toPath()), StandardCharsets.UTF_8);
            assertTrue(cwm, cwm.contains("softwaredeployment:DataProvider name=\"orders_db\"")
                    && cwm.contains("relational:Table name=\"orders\""));

            // A Display exists for the duration of the draw and is disposed in finally, so a
            // failing draw doesn't leave it open.
            Display display = new Display();
            try {
                service.drawWelcomeLogo("7.3.1");
            } finally {
                display.dispose();
            }
            // The logo is read back from content/imgs under studio.out, and only its width of 300
            // pixels is checked.
            ImageData logo = new ImageData(new File(System.getProperty("studio.out"), "content/imgs/welcome_logo.png").getPath());
            assertEquals(300, logo.width);
        } finally {
            host.stop();
        }
    }
}
