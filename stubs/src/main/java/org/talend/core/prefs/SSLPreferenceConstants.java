// Stand-in for the Studio's SSL preference constants.
package org.talend.core.prefs;

public class SSLPreferenceConstants {

    public static final String[] KEYSTORE_TYPES = { "JKS", "PKCS12" };
}
