/*
 * Tests the P2Installer command-line install against an update site built on disk. One case checks
 * the files and configuration the install lays out. The other checks that a site without a
 * runnable launcher Main stops the install with a MojoFailureException. The site helper reads the
 * installer's own bundles.info resource to create one jar per listed bundle. When asked, it also
 * compiles a small launcher Main at test time and packs it into the launcher jar; this Main writes
 * only a config.ini under the -destination directory.
 */
package org.talend.ci.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugin.logging.SystemStreamLog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class P2InstallerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A local update site holding the installer bundles; its launcher runs a director that writes the product's own
     * config.ini, as p2 does, and installs nothing else.
     */
    @Test
    public void installsTheInstallerBundlesConfigurationProductFileLicenceAndPatches() throws Exception {
        // Built with a director, so the launcher jar holds a Main that can run.
        File site = site(true);
        File licence = tmp.newFile("license");
        File patch = tmp.newFile("Patch_1.zip");
        File product = new File(tmp.getRoot(), "product");
        File installer = tmp.newFolder("installer");

        // Settings go in as an untyped map of mixed values: patch.path is a String array,
        // forceUpdate a Boolean and maven.logger a logger object.
        Map<String, Object> properties = new HashMap<>();
        properties.put("product.path", product.getPath());
        properties.put("p2Installer.path", installer.getPath());
        properties.put("updatesite.path", site.getPath());
        properties.put("patch.path", new String[] { patch.getPath() });
        properties.put("forceUpdate", false);
        properties.put("license.path", licence.getPath());
        properties.put("components.nexus.url", "http://127.0.0.1:8081/nexus");
        properties.put("components.nexus.repository", "components");
        properties.put("maven.logger", new SystemStreamLog());
        new P2Installer(properties).installCommandline();

        // The installer folder receives the launcher jar from the site and a config.ini of its
        // own.
        assertTrue(new File(installer, "plugins/org.eclipse.equinox.launcher_1.5.200.v20180922-1751.jar").isFile());
        assertTrue(new File(installer, "configuration/config.ini").isFile());
        // The product config.ini must hold the command-line application, not the workbench value
        // the compiled Main wrote, plus the components repository settings. The user key is
        // present but empty because none was given.
        Properties config = load(new File(product, "configuration/config.ini"));
        assertEquals("org.talend.commandline.CommandLine", config.getProperty("eclipse.application"));
        assertEquals("http://127.0.0.1:8081/nexus", config.getProperty("components.nexus.url"));
        assertEquals("", config.getProperty("components.nexus.user"));
        assertTrue(new File(product, "configuration/org.talend.configurator/bundles.info").isFile());
        // The name differs from the site's name=Site, while the version matches the site's 1.0.0.
        Properties eclipseProduct = load(new File(product, ".eclipseproduct"));
        assertEquals("Talend Commandline", eclipseProduct.getProperty("name"));
        assertEquals("1.0.0", eclipseProduct.getProperty("version"));
        // The licence and the patch are copied into the product, the patch under patches/ with its
        // file name kept.
        assertTrue(new File(product, "license").isFile());
        assertTrue(new File(product, "patches/Patch_1.zip").isFile());
    }

    @Test
    public void stopsWhenTheDirectorFails() throws Exception {
        // No licence, patch or repository settings here, so the launcher is the only thing under
        // test.
        Map<String, Object> properties = new HashMap<>();
        properties.put("product.path", new File(tmp.getRoot(), "product").getPath());
        properties.put("p2Installer.path", tmp.newFolder("installer").getPath());
        // Without a director the site holds no compiled launcher Main, so starting it fails.
        properties.put("updatesite.path", site(false).getPath());
        properties.put("forceUpdate", false);
        properties.put("maven.logger", new SystemStreamLog());
        try {
            new P2Installer(properties).installCommandline();
            fail("installed with a launcher that does not start");
        } catch (MojoFailureException e) {
            // The message must name the launcher main class, so a failure from some other cause
            // does not pass.
            assertTrue(e.getMessage(), e.getMessage().contains("org.eclipse.core.launcher.Main"));
        }
        // The product's .eclipseproduct must not exist, showing the install stopped before that
        // step.
        assertFalse(new File(tmp.getRoot(), "product/.eclipseproduct").exists());
    }

    /** The update site's plugins/ holds the installer bundles; the launcher jar runs a director when asked to. */
    private File site(boolean director) throws Exception {
        File site = tmp.newFolder("site");
        // Reads the installer's own bundle list from the classpath, so the site holds exactly the
        // bundles that list names; lines starting with # are skipped.
        List<String> bundles = Files.readAllLines(new File(P2Installer.class.getResource("/p2installer/bundles.info").toURI()).toPath());
        for (String line : bundles) {
            if (!line.startsWith("#")) {
                String[] info = line.split(",");
                // For example, a line "a,1.0,..." gives plugins/a_1.0.jar holding the text a.
                File jar = new File(site, "plugins/" + info[0] + "_" + info[1] + ".jar");
                jar.getParentFile().mkdirs();
                Files.writeString(jar.toPath(), info[0]);
            }
        }
        // The site's own product file, against which the product's .eclipseproduct is compared.
        Files.writeString(new File(site, ".eclipseproduct").toPath(), "name=Site\nversion=1.0.0\n");
        if (director) {
            File source = new File(tmp.newFolder("director", "org", "eclipse", "core", "launcher"), "Main.java");
            // Main finds the argument after -destination and writes config.ini there with the
            // workbench application, so the first test can see the installer replace it.
            Files.writeString(source.toPath(), "package org.eclipse.core.launcher;\npublic class Main {\n"
                    + "    public static void main(String[] args) throws Exception {\n"
                    + "        java.nio.file.Path ini = java.nio.file.Path.of(args[java.util.Arrays.asList(args).indexOf(\"-destination\") + 1], \"configuration\", \"config.ini\");\n"
                    + "        java.nio.file.Files.createDirectories(ini.getParent());\n"
                    + "        java.nio.file.Files.writeString(ini, \"eclipse.application=org.eclipse.ui.ide.workbench\\n\");\n    }\n}\n");
            // Needs the system Java compiler, so a JDK; result 0 means success, and Main.class
            // lands next to its source.
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));
            File launcher = new File(site, "plugins/org.eclipse.equinox.launcher_1.5.200.v20180922-1751.jar");
            // The class goes in at its package path, so the launcher jar is a real jar with a
            // runnable Main.
            try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(launcher))) {
                jar.putNextEntry(new JarEntry("org/eclipse/core/launcher/Main.class"));
                jar.write(Files.readAllBytes(new File(source.getParentFile(), "Main.class").toPath()));
            }
        }
        return site;
    }

    /**
     * Reads a key=value file into Properties. A missing file throws FileNotFoundException and
     * fails the test.
     */
    private static Properties load(File file) throws Exception {
        Properties properties = new Properties();
        try (FileReader reader = new FileReader(file)) {
            properties.load(reader);
        }
        return properties;
    }
}
