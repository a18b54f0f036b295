/*
 * Checks that SignExecutor.checkSessionId accepts an id made by
 * SignerSessionUtil.generateSessionId and refuses a stale id, an id without a time and null.
 */
package org.talend.core.tis.sign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.talend.signature.SignExecutor;

public class SignerSessionUtilTest {

    @Test
    public void theSignerAcceptsAFreshSessionAndRefusesAStaleOne() {
        assertTrue(SignExecutor.checkSessionId(SignerSessionUtil.generateSessionId()));
        // The six digits are followed by a millisecond time 25 hours old, which is one hour past a
        // day, and the whole string is then Base64-encoded.
        String dayOld = "123456" + (System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        assertFalse(SignExecutor.checkSessionId(Base64.getEncoder().encodeToString(dayOld.getBytes(StandardCharsets.UTF_8))));
        // The same prefix with no time part is also refused.
        assertFalse(SignExecutor.checkSessionId(Base64.getEncoder().encodeToString("123456".getBytes(StandardCharsets.UTF_8))));
        assertFalse(SignExecutor.checkSessionId(null));
    }
}
