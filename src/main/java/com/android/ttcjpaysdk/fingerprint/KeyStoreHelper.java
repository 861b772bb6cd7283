package com.android.ttcjpaysdk.fingerprint;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.android.ttcjpaysdk.util.DisplayUtils;
import com.bdcaijing.tfccsdk.Tfcc;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys for fingerprint pay. The fingerprint key lives in the AndroidKeyStore; where the device has
 * no AndroidKeyStore provider the key is kept in memory for the process instead. Secret keys for
 * one request are plain AES keys.
 */
public class KeyStoreHelper {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final Map<String, SecretKey> softwareKeys = new HashMap<>();

    /**
     * AES/CBC with PKCS7 padding; where the provider names it PKCS5 (same padding for AES), that name.
     */
    private static Cipher newCipher() throws Exception {
        try {
            return Cipher.getInstance(TRANSFORMATION);
        } catch (java.security.NoSuchAlgorithmException | javax.crypto.NoSuchPaddingException e) {
            return Cipher.getInstance("AES/CBC/PKCS5Padding");
        }
    }

    private static KeyStore loadKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            return keyStore;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates the AES key under alias; an existing key of that alias is replaced.
     */
    public static void createKey(String alias) {
        if (loadKeyStore() != null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", KEY_STORE);
                generator.init(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes("CBC")
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings("PKCS7Padding")
                        .build());
                generator.generateKey();
                return;
            } catch (Exception e) {
                // falls back to a key held in memory
            }
        }
        SecretKey key = generateSecretKey();
        if (key != null) {
            synchronized (softwareKeys) {
                softwareKeys.put(alias, key);
            }
        }
    }

    public static SecretKey getKey(String alias) {
        KeyStore keyStore = loadKeyStore();
        if (keyStore != null) {
            try {
                SecretKey key = (SecretKey) keyStore.getKey(alias, null);
                if (key != null) {
                    return key;
                }
            } catch (Exception e) {
                // falls back to a key held in memory
            }
        }
        synchronized (softwareKeys) {
            return softwareKeys.get(alias);
        }
    }

    /**
     * mode is Cipher.ENCRYPT_MODE (1) or Cipher.DECRYPT_MODE (2); iv is needed only to decrypt.
     * Returns null when the key is missing or the cipher cannot be set up.
     */
    public static Cipher initCipher(int mode, SecretKey key, IvParameterSpec iv) throws KeyPermanentlyInvalidatedException {
        if (key == null) {
            return null;
        }
        try {
            Cipher cipher = newCipher();
            if (iv != null) {
                cipher.init(mode, key, iv);
            } else {
                cipher.init(mode, key);
            }
            return cipher;
        } catch (KeyPermanentlyInvalidatedException e) {
            throw e;
        } catch (Exception e) {
            return null;
        }
    }

    public static SecretKey generateSecretKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            return generator.generateKey();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * AES of content with key; the IV leads the Base64 (NO_WRAP) text.
     */
    public static String encrypt(byte[] key, String content) {
        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] iv = cipher.getIV();
            byte[] body = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the secret key for the gateway with the SDK's gateway encryption (as the password is).
     */
    public static String encryptSecretKey(byte[] key) {
        return new Tfcc().a(new String(DisplayUtils.tfccKey, StandardCharsets.UTF_8),
                Base64.encodeToString(key, Base64.NO_WRAP), new int[]{-1});
    }

    /**
     * Reverses encrypt: data is the IV (16 bytes) followed by the AES body. Null on any failure.
     */
    public static byte[] decrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }
}
