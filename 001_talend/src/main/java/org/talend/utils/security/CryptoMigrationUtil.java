/*
 * Provides static wrappers around CryptoHelper. Each call builds a new helper, either from the
 * helper's built-in passphrase or from a passphrase the caller gives, so no state is kept between
 * calls.
 */
package org.talend.utils.security;

import java.util.function.Function;

import org.talend.daikon.security.CryptoHelper;

public class CryptoMigrationUtil {

    private CryptoMigrationUtil() {
    }

    /**
     * to get anonymous encrypt function
     */
    public static Function<String, String> encryptFunc() {
        // The helper is created each time the function is applied, not when the function is
        // returned.
        return src -> {
            CryptoHelper ch = new CryptoHelper(CryptoHelper.PASSPHRASE);
            return ch.encrypt(src);
        };
    }

    /**
     * to get anonymous decrypt function
     */
    public static Function<String, String> decryptFunc() {
        return src -> {
            CryptoHelper ch = new CryptoHelper(CryptoHelper.PASSPHRASE);
            return ch.decrypt(src);
        };
    }

    public static String encrypt(String src) {
        CryptoHelper ch = new CryptoHelper(CryptoHelper.PASSPHRASE);
        return ch.encrypt(src);
    }

    public static String decrypt(String src) {
        CryptoHelper ch = new CryptoHelper(CryptoHelper.PASSPHRASE);
        return ch.decrypt(src);
    }

    /**
     * pwd is used as the passphrase. Text encrypted with it must be decrypted with the same value.
     */
    public static String encrypt(String pwd, String src) {
        CryptoHelper ch = new CryptoHelper(pwd);
        return ch.encrypt(src);
    }

    public static String decrypt(String pwd, String src) {
        CryptoHelper ch = new CryptoHelper(pwd);
        return ch.decrypt(src);
    }
}
