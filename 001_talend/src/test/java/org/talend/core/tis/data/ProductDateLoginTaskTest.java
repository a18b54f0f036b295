/*
 * Tests the trial clock that ProductDateLoginTask keeps, on a fake product install with an
 * org.talend.rcp 7.3.1 bundle under a started StudioHost. The task is run repeatedly while the
 * test rewrites the last-seen time under key c in two places: the bundle's eclipse.inf and its
 * .productdata data file. An accepted login sets the product.date.id system property, and a
 * refused one leaves it unset. The same id must come back once the records agree again.
 */
package org.talend.core.tis.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.stubs.host.StudioHost;

public class ProductDateLoginTaskTest {

    private static final long HOUR = 60 * 60 * 1000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Loads each file, replaces only property c and stores it again, so other keys survive;
     * Properties.store drops any comments and may reorder keys.
     */
    private void setLast(long last, File... files) throws Exception {
        for (File file : files) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
            properties.setProperty("c", String.valueOf(last));
            try (OutputStream out = new FileOutputStream(file)) {
                properties.store(out, null);
            }
        }
    }

    private String login() throws Exception {
        // Cleared first so a refused run can't appear to pass with an id left over from an earlier
        // login.
        System.clearProperty("product.date.id");
        new ProductDateLoginTask().run(null);
        return System.getProperty("product.date.id");
    }

    @Test
    public void theTrialClockRefusesAClockSetBackByMoreThanADayOrABrokenRecordAfterARestart() throws Exception {
        File product = folder.newFolder("product");
        File inf = new File(product, "plugins/org.talend.rcp_7.3.1/META-INF/eclipse.inf");
        inf.getParentFile().mkdirs();
        Files.write(new File(inf.getParentFile(), "MANIFEST.MF").toPath(), ("Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
                + "Bundle-SymbolicName: org.talend.rcp\nBundle-Version: 7.3.1\n").getBytes(StandardCharsets.UTF_8));
        inf.createNewFile();
        System.setProperty("osgi.install.area", product.getPath());
        System.setProperty("eclipse.application", "org.talend.rcp.branding.tis.product");
        StudioHost host = new StudioHost();
        host.start();
        long now = System.currentTimeMillis();
        try {
            String start = login();
            assertNotNull(start);
            File data = Platform.getBundle("org.talend.rcp").getDataFile(".productdata");

            // The stored time is 12 hours ahead of now, so the clock seems set back by 12 hours;
            // that is within a day, and the original id is returned.
            setLast(now + 12 * HOUR, inf, data);
            assertEquals(start, login());

            // At 48 hours back, more than a day, the login is refused.
            setLast(now + 48 * HOUR, inf, data);
            assertNull(login());

            // Each record is plausible on its own, but the two disagree by an hour, and that
            // disagreement alone is enough to refuse.
            setLast(now, inf);
            setLast(now - HOUR, data);
            assertNull(login());

            // With both records equal to now, the first id comes back, which shows the earlier
            // refusals did not replace it.
            setLast(now, inf, data);
            assertEquals(start, login());
        } finally {
            host.stop();
        }
        // the bundle's record is kept from one start of the product to the next
        setLast(now - HOUR, inf);
        // Only eclipse.inf is moved an hour back, while the data file still says now, so the fresh
        // host reads mismatched records and refuses.
        StudioHost restarted = new StudioHost();
        restarted.start();
        try {
            assertNull(login());
        } finally {
            restarted.stop();
        }
    }
}
