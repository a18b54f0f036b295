package org.talend.ci.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class P2InstallerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A local update site holding the installer bundles; the director itself has nothing to run here. */
    @Test
    public void installsTheInstallerBundlesConfigurationProductFileLicenceAndPatches() throws Exception {
        File site = tmp.newFolder("site");
        List<String> bundles = Files.readAllLines(new File(P2Installer.class.getResource("/p2installer/bundles.info").toURI()).toPath());
        for (String line : bundles) {
            if (!line.startsWith("#")) {
                String[] info = line.split(",");
                File jar = new File(site, "plugins/" + info[0] + "_" + info[1] + ".jar");
                jar.getParentFile().mkdirs();
                Files.writeString(jar.toPath(), info[0]);
            }
        }
        Files.writeString(new File(site, ".eclipseproduct").toPath(), "name=Site\nversion=1.0.0\n");
        File licence = tmp.newFile("license");
        File patch = tmp.newFile("Patch_1.zip");
        File product = new File(tmp.getRoot(), "product");
        File installer = tmp.newFolder("installer");

        Map<String, Object> properties = new HashMap<>();
        properties.put("product.path", product.getPath());
        properties.put("p2Installer.path", installer.getPath());
        properties.put("updatesite.path", site.getPath());
        properties.put("patch.path", new String[] { patch.getPath() });
        properties.put("forceUpdate", false);
        properties.put("license.path", licence.getPath());
        properties.put("components.nexus.url", "http://127.0.0.1:8081/nexus");
        properties.put("components.nexus.repository", "components");
        properties.put("components.nexus.repository.snapshot", "components-snapshots");
        properties.put("components.nexus.user", "ci");
        properties.put("components.nexus.pass", "secret");
        properties.put("maven.logger", new SystemStreamLog());
        new P2Installer(properties).installCommandline();

        assertTrue(new File(installer, "plugins/org.eclipse.equinox.launcher_1.5.200.v20180922-1751.jar").isFile());
        assertTrue(new File(installer, "configuration/config.ini").isFile());
        Properties config = load(new File(product, "configuration/config.ini"));
        assertEquals("org.talend.commandline.CommandLine", config.getProperty("eclipse.application"));
        assertEquals("http://127.0.0.1:8081/nexus", config.getProperty("components.nexus.url"));
        assertTrue(new File(product, "configuration/org.talend.configurator/bundles.info").isFile());
        Properties eclipseProduct = load(new File(product, ".eclipseproduct"));
        assertEquals("Talend Commandline", eclipseProduct.getProperty("name"));
        assertEquals("1.0.0", eclipseProduct.getProperty("version"));
        assertTrue(new File(product, "license").isFile());
        assertTrue(new File(product, "patches/Patch_1.zip").isFile());
    }

    private static Properties load(File file) throws Exception {
        Properties properties = new Properties();
        try (FileReader reader = new FileReader(file)) {
            properties.load(reader);
        }
        return properties;
    }
}
