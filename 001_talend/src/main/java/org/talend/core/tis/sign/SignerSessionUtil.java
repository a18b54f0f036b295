/*
 * Builds a session id from a random six-digit prefix followed by the current epoch milliseconds,
 * returned as Base64 of that text's UTF-8 bytes.
 */
package org.talend.core.tis.sign;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

public class SignerSessionUtil {

    public static String generateSessionId() {
        SecureRandom random = new SecureRandom();
        // nextDouble is in [0,1), so the prefix falls in 100000..999999; 0.5 gives (4.5 + 1) *
        // 100000 = 550000.
        int prefixValue = (int) ((random.nextDouble() * 9 + 1) * 100000);
        String value = String.valueOf(prefixValue) + String.valueOf(System.currentTimeMillis());
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

}
