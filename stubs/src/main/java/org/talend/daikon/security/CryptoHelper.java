// Stand-in for the maker's crypto helper: AES-GCM with a key derived from the passphrase (PBKDF2), Base64 text.
package org.talend.daikon.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    public static final String PASSPHRASE = CryptoHelper.class.getName();

    private static CryptoHelper defaultHelper;

    private final SecretKeySpec key;

    public CryptoHelper(String passPhrase) {
        try {
            byte[] salt = CryptoHelper.class.getName().getBytes(StandardCharsets.UTF_8);
            PBEKeySpec spec = new PBEKeySpec(passPhrase.toCharArray(), salt, 10000, 128);
            key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded(),
                    "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized CryptoHelper getDefault() {
        if (defaultHelper == null) {
            defaultHelper = new CryptoHelper(System.getProperty("talend.crypto.passphrase", PASSPHRASE));
        }
        return defaultHelper;
    }

    public String encrypt(String input) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public String decrypt(String input) {
        try {
            byte[] all = Base64.getDecoder().decode(input);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, all, 0, 12));
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
