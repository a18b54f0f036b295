/*
 * Creates a PKCS12 key store with the JDK's keytool. In one host run it then fills the Nexus and
 * SSL preference pages and checks both the stored preferences and the printed dialog results.
 * Expected: timeout 120 and refresh frequency -1 stored, the reopened page showing 120, a timeout
 * of 99999 refused with the dialog still open, and the key store path saved with its password
 * stored encrypted.
 */
package org.talend.core.tis.ui.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.core.runtime.CoreRuntimePlugin;
import org.talend.core.tis.HostOutput;
import org.talend.daikon.security.CryptoHelper;
import org.talend.designer.core.DesignerPlugin;

public class PreferencePagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The three pages store what is typed, keep it, refuse an out-of-range timeout, and keep the password encrypted. */
    @Test
    public void thePagesStoreTheirValuesAndRefuseAnOutOfRangeTimeout() throws Exception {
        File keyStore = new File(folder.getRoot(), "ks.p12");
        // An exit code of 0 proves keytool succeeded; its output is discarded so a full pipe can't
        // block it, and secret1 becomes the store password used below.
        assertEquals(0, new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keyalg", "RSA", "-alias", "me", "-dname", "CN=Me", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", "secret1").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
                .waitFor());
        System.setProperty("osgi.instance.area", folder.newFolder("ws").getPath());
        System.setProperty("studio.out", folder.newFolder("out").getPath());
        String out = HostOutput.of(host -> {
            // The arguments are the Nexus timeout, the refresh frequency, the key store path and
            // its password, matching the assertions that follow.
            host.prefs("120", "-1", keyStore.getPath(), "secret1");
            assertEquals("120", DesignerPlugin.getDefault().getPreferenceStore().getString("NEXUS_TIMEOUT"));
            assertEquals("-1", DesignerPlugin.getDefault().getPreferenceStore().getString("NEXUS_REFRESH_FREQUENCY"));
            String password = CoreRuntimePlugin.getInstance().getCoreService().getPreferenceStore()
                    .getString("javax.net.ssl.keyStorePassword");
            // The store holds an encrypted form, and decrypting it with CryptoHelper's default
            // must give secret1 back.
            assertEquals("secret1", CryptoHelper.getDefault().decrypt(password));
        });
        // 99999 is above the allowed maximum of 32,767, so the page keeps the dialog open.
        assertTrue(out, out.contains("NexusPreferencePage reopened: 120")
                && out.contains("Timeout 99999: Value must be an Integer between 0 and 32,767, dialog still open")
                && out.contains("SSL: javax.net.ssl.keyStore=" + keyStore.getPath() + ", dialog closed"));
    }
}
