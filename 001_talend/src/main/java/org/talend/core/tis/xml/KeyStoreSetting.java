/*
 * Holds a key store's location, type, passwords and key alias as plain mutable fields, for the
 * code that opens the store.
 */
package org.talend.core.tis.xml;

import java.net.URL;

// Where a key store is and how to open it.
public class KeyStoreSetting {

    /**
     * Defaults to JKS and has no setter, so every instance reports that type.
     */
    private String storeType = "JKS"; //$NON-NLS-1$

    private URL storeUrl;

    /**
     * The password arrays are stored and returned as the same references, so a caller that clears
     * its array clears the one held here too.
     */
    private char[] storePassword;

    private String keyAlias;

    private char[] keyPassword;

    public String getStoreType() {
        return storeType;
    }

    public URL getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(URL storeUrl) {
        this.storeUrl = storeUrl;
    }

    public char[] getStorePassword() {
        return storePassword;
    }

    public void setStorePassword(char[] storePassword) {
        this.storePassword = storePassword;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public char[] getKeyPassword() {
        return keyPassword;
    }

    public void setKeyPassword(char[] keyPassword) {
        this.keyPassword = keyPassword;
    }
}
