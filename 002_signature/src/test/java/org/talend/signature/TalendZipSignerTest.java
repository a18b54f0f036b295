/*
 * The first test makes an RSA key pair in a temporary JKS store with the JDK's keytool and zips a
 * single entry. It then signs the zip through KeyStoreManager's direct constructor and checks the
 * signed result as a verifying JarFile. The second test expects KeyStoreManager to throw when
 * handed an empty licence file.
 */
package org.talend.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.signature.keystore.KeyStoreManager;

public class TalendZipSignerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void signsAZipThatVerifies() throws Exception {
        // The store file is not created here; keytool creates it.
        File store = new File(folder.getRoot(), "test.jks");
        // The keytool run's alias, store password and key password must match the values used
        // below; inheritIO shows its output in the test log.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keyalg", "RSA", "-alias", "signer", "-dname", "CN=Test", "-storetype", "JKS",
                "-keystore", store.getPath(), "-storepass", "storepass", "-keypass", "keypass").inheritIO().start();
        // The store is read only after keytool exits with status 0.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, "storepass".toCharArray());
        }
        File unsigned = folder.newFile("job_0.1.zip");
        // Closing the stream writes the end of the zip, so the file is complete before it is
        // signed.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
            zip.putNextEntry(new ZipEntry("job/run.sh"));
            zip.write("echo run".getBytes(StandardCharsets.UTF_8));
        }
        File signed = new File(folder.getRoot(), "job_0.1_sign_.zip");

        // Alias signer and password keypass are the ones given to keytool above.
        new TalendZipSigner(new KeyStoreManager(keyStore, "signer", "keypass".toCharArray())).sign(unsigned, signed);

        // Opening with verify set to true makes JarFile check the signatures as entries are read.
        try (JarFile jar = new JarFile(signed, true)) {
            JarEntry entry = jar.getJarEntry("job/run.sh");
            // The entry must be read to its end before getCodeSigners reports its signers.
            try (InputStream in = jar.getInputStream(entry)) {
                assertEquals("echo run", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            assertNotNull(entry.getCodeSigners());
            // The signer name TALEND gives the signature file META-INF/TALEND.SF.
            assertTrue(Collections.list(jar.entries()).stream().anyMatch(e -> e.getName().equals("META-INF/TALEND.SF")));
        }
    }

    @Test
    public void noKeyWithoutALicence() throws Exception {
        // newFile creates an empty file, which the constructor must refuse with an exception.
        File license = folder.newFile("license");
        try {
            new KeyStoreManager(license.getPath());
            fail("a licence was accepted");
        } catch (Exception e) {
            // the licence stays in force
        }
    }
}
