/*
 * Holds one JKS key store and an alias and supplies that alias's private key and certificate
 * chain, which TalendZipSigner uses. A licence-based constructor loads the store from the
 * classpath with passwords read from the licence. Another constructor takes a store, alias and
 * password already in hand.
 */
package org.talend.signature.keystore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import org.talend.commons.model.TalendObject;
import org.talend.json.JSONObject;

// The signing key of the licence: the licence holds the passwords (products/keystore), the code-signing
// keystore resource holds the key.
public class KeyStoreManager {

    private static final String SIGN_STORE = "resources/talend-code-signing.jks"; //$NON-NLS-1$

    private static final String KEY_ALIAS = "talend-code-signing"; //$NON-NLS-1$

    /**
     * The store, alias and key password are set once by a constructor, and both getters read them.
     */
    private final KeyStore keyStore;

    private final String keyAlias;

    private final char[] keyPassword;

    public KeyStoreManager(String licensePath) throws Exception {
        this(new TalendObject(new File(licensePath)));
    }

    public KeyStoreManager(TalendObject talendObject) throws Exception {
        JSONObject keystoreJson = talendObject.getProperties().getJSONObject("products").getJSONObject("keystore");
        // The store resource is looked up through the class loader; if it is absent the lookup
        // gives null, which becomes an IOException before any load.
        URL storeUrl = KeyStoreManager.class.getClassLoader().getResource(SIGN_STORE);
        if (storeUrl == null) {
            throw new IOException("Can't load the sign key store");
        }
        keyStore = KeyStore.getInstance("JKS"); //$NON-NLS-1$
        try (InputStream in = storeUrl.openStream()) {
            // The store password is signing-storepass; with a wrong password KeyStore.load throws.
            keyStore.load(in, keystoreJson.getString("signing-storepass").toCharArray());
        }
        keyAlias = KEY_ALIAS;
        // The key needs its own password, signing-keypass, which can differ from the store
        // password.
        keyPassword = keystoreJson.getString("signing-keypass").toCharArray();
    }

    /**
     * Needs no licence, so any store and alias can be used; the given password array is kept as it
     * is.
     */
    public KeyStoreManager(KeyStore keyStore, String keyAlias, char[] keyPassword) {
        this.keyStore = keyStore;
        this.keyAlias = keyAlias;
        this.keyPassword = keyPassword;
    }

    public PrivateKey getPrivateKey() throws Exception {
        // Gives null if the alias has no entry, and throws if the key password is wrong.
        return (PrivateKey) keyStore.getKey(keyAlias, keyPassword);
    }

    public Certificate[] getCertificateChain() throws Exception {
        // Gives null if the alias has no entry or its entry has no chain.
        return keyStore.getCertificateChain(keyAlias);
    }
}
