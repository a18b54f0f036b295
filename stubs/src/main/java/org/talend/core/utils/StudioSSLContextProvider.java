// Stand-in for the Studio's SSL setup: the key and trust stores of the SSL preferences (passwords encrypted with the
// default crypto helper) become the JVM's javax.net.ssl properties, once each store that is set has loaded.
package org.talend.core.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import org.eclipse.jface.preference.IPreferenceStore;
import org.talend.core.runtime.CoreRuntimePlugin;
import org.talend.daikon.security.CryptoHelper;

public class StudioSSLContextProvider {

    public static boolean setSSLSystemProperty(boolean reload) {
        IPreferenceStore store = CoreRuntimePlugin.getInstance().getCoreService().getPreferenceStore();
        for (String kind : new String[] { "keyStore", "trustStore" }) {
            String path = store.getString("javax.net.ssl." + kind);
            if (path.isEmpty()) {
                continue;
            }
            String encrypted = store.getString("javax.net.ssl." + kind + "Password");
            String password = encrypted.isEmpty() ? "" : CryptoHelper.getDefault().decrypt(encrypted);
            String type = store.getString("javax.net.ssl." + kind + "Type");
            try (InputStream in = new FileInputStream(path)) {
                KeyStore.getInstance(type.isEmpty() ? KeyStore.getDefaultType() : type).load(in,
                        password == null ? null : password.toCharArray());
            } catch (Exception e) {
                return false;
            }
            System.setProperty("javax.net.ssl." + kind, path);
            System.setProperty("javax.net.ssl." + kind + "Password", password == null ? "" : password);
            System.setProperty("javax.net.ssl." + kind + "Type", type);
        }
        return true;
    }
}
