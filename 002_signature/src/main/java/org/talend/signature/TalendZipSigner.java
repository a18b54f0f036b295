/*
 * Signs a zip file with the JDK's JarSigner, using the key and certificate chain that a
 * KeyStoreManager supplies, and writes the signed copy to a second file.
 */
package org.talend.signature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

import org.talend.signature.keystore.KeyStoreManager;

// Signs a zip as a jar is signed, so that jarsigner -verify checks it.
public class TalendZipSigner {

    private final KeyStoreManager keyStoreManager;

    public TalendZipSigner(KeyStoreManager keyStoreManager) {
        this.keyStoreManager = keyStoreManager;
    }

    public void sign(File unsignedZip, File signedZip) throws Exception {
        // The chain is turned into an X.509 CertPath, and the signer name TALEND names the
        // signature entries, e.g. META-INF/TALEND.SF.
        JarSigner signer = new JarSigner.Builder(keyStoreManager.getPrivateKey(), CertificateFactory.getInstance("X.509") //$NON-NLS-1$
                .generateCertPath(Arrays.asList(keyStoreManager.getCertificateChain()))).signerName("TALEND").build(); //$NON-NLS-1$
        // Both files are closed once signing ends; an existing signedZip is overwritten.
        try (ZipFile zip = new ZipFile(unsignedZip); OutputStream out = new FileOutputStream(signedZip)) {
            signer.sign(zip, out);
        }
    }
}
