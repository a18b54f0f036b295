/*
 * Signs and verifies an item's XML with ItemDomSignature, backed by key stores that keytool builds
 * in the temporary folder. A test CA certifies a signing key. sign.jks holds that key with its
 * chain, while vrfy.jks holds only the CA certificate. An anonymous KeyStoreManager returns both
 * stores plus the alias and key password, and an anonymous ItemDomSignature subclass uses that
 * manager. A document is then expected to be unsigned, valid after signing, and invalid after one
 * attribute changes.
 */
package org.talend.core.tis.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.commons.runtime.xml.XMLFileUtil;
import org.talend.core.tis.handler.item.SignatureHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Behind the licence: the test makes its own CA and signing key, as the licence would give them. */
public class ItemDomSignatureTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs in the temporary folder so the relative file names resolve there; every call uses JKS,
     * storepass, keypass and -noprompt, so an import never waits for confirmation, and exit code 0
     * is asserted.
     */
    private void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(Arrays.asList(args));
        command.addAll(Arrays.asList("-storetype", "JKS", "-storepass", "storepass", "-keypass", "keypass", "-noprompt"));
        assertEquals(0, new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
    }

    private KeyStore load(String name) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(folder.getRoot(), name))) {
            keyStore.load(in, "storepass".toCharArray());
        }
        return keyStore;
    }

    private ItemDomSignature signature() throws Exception {
        // The bc:c extension marks the CA certificate as a certificate authority, so it can head
        // the signer's chain.
        keytool("-genkeypair", "-keyalg", "RSA", "-alias", "ca", "-dname", "CN=Test CA", "-ext", "bc:c", "-keystore", "ca.jks");
        keytool("-exportcert", "-alias", "ca", "-keystore", "ca.jks", "-file", "ca.cer");
        keytool("-genkeypair", "-keyalg", "RSA", "-alias", "talend-code-signing", "-dname", "CN=Test Signer", "-keystore",
                "sign.jks");
        keytool("-certreq", "-alias", "talend-code-signing", "-keystore", "sign.jks", "-file", "signer.csr");
        // The CA signs the signer's request, producing signer.cer.
        keytool("-gencert", "-alias", "ca", "-keystore", "ca.jks", "-infile", "signer.csr", "-outfile", "signer.cer");
        // The CA certificate goes into sign.jks first, so the next import can be accepted as a
        // reply chained to a known CA.
        keytool("-importcert", "-alias", "ca", "-keystore", "sign.jks", "-file", "ca.cer");
        // Importing under the key's own alias replaces its self-signed certificate with the
        // CA-issued one.
        keytool("-importcert", "-alias", "talend-code-signing", "-keystore", "sign.jks", "-file", "signer.cer");
        // vrfy.jks is created by this import and holds only the trusted CA certificate, with no
        // private key.
        keytool("-importcert", "-alias", "ca", "-keystore", "vrfy.jks", "-file", "ca.cer");
        KeyStoreSetting setting = new KeyStoreSetting();
        // Alias and key password must match the ones keytool used when it created the signing key.
        setting.setKeyAlias("talend-code-signing");
        setting.setKeyPassword("keypass".toCharArray());
        KeyStore sign = load("sign.jks");
        KeyStore verify = load("vrfy.jks");
        KeyStoreManager manager = new KeyStoreManager() {

            @Override
            public KeyStoreSetting getSignKeyStoreSetting() {
                return setting;
            }

            @Override
            public KeyStore getSignKeyStore() {
                return sign;
            }

            @Override
            public KeyStore getVerifyKeyStore() {
                return verify;
            }
        };
        // Only getKeyStoreManager is overridden, so signing and verifying use the test's stores.
        return new ItemDomSignature() {

            @Override
            protected KeyStoreManager getKeyStoreManager() {
                return manager;
            }
        };
    }

    @Test
    public void aSignedItemVerifiesUntilOneAttributeChanges() throws Exception {
        ItemDomSignature signature = signature();
        Document doc = XMLFileUtil.loadDoc(new ByteArrayInputStream(("<talendfile:ProcessType xmlns:talendfile="
                + "\"platform:/resource/org.talend.model/model/TalendFile.xsd\"><node componentName=\"tLogRow\"/>"
                + "</talendfile:ProcessType>").getBytes(StandardCharsets.UTF_8)));
        // A document that was never signed is reported as unsigned, not invalid.
        assertEquals(SignatureHandler.V_UNSIGNED, signature.valid(doc));

        signature.sign(doc);
        assertEquals(SignatureHandler.V_VALID, signature.valid(doc));

        ((Element) doc.getElementsByTagName("node").item(0)).setAttribute("componentName", "tJava");
        // Changing tLogRow to tJava after signing breaks the signature.
        assertEquals(SignatureHandler.V_INVALID, signature.valid(doc));
    }
}
