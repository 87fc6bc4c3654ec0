/*
 * Turns a seed string and some content into uppercase hex AES cipher text. encryptToHex calls
 * generateKey, which seeds a SHA1PRNG random source with the seed bytes and lets an AES
 * KeyGenerator draw a 256-bit key from it. It then passes that key to aesEncrypt and hex-encodes
 * the bytes that come back.
 */
package com.cloud.cleanjunksdk.residual;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * desc: aes加密
 */
public class AesCrypto {
    public static final String TAG = "b";

    /**
     * Indexed by a nibble value from 0 to 15 to get its hex digit.
     */
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    public static String encryptToHex(String seed, String content) {
        byte[] key = generateKey(seed.getBytes());
        byte[] encrypted = aesEncrypt(key, content.getBytes());
        // A null result from aesEncrypt becomes the empty string.
        if (encrypted == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer(encrypted.length * 2);

            for (byte b : encrypted) {
                // Masking after the shift drops sign extension. Byte 0xA3 (-93) gives -93 >> 4 =
                // -6, and -6 & 15 = 10, which is digit 'A'; its low nibble 3 gives '3', so the
                // output is "A3".
                buffer.append(HEX_DIGITS.charAt(b >> 4 & 15));
                buffer.append(HEX_DIGITS.charAt(b & 15));
            }
            return buffer.toString();
        }
    }

    public static byte[] generateKey(byte[] seed) {
        SecureRandom random = null;
        KeyGenerator generator = null;

        try {
            generator = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            // API 17 to 23 asks the provider named "Crypto" for SHA1PRNG, below 17 takes the
            // default SHA1PRNG, and 24 and above uses a CryptoProvider instance.
            if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 24) {
                random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            } else if (Build.VERSION.SDK_INT < 17) {
                random = SecureRandom.getInstance("SHA1PRNG");
            } else if (Build.VERSION.SDK_INT >= 24) {
                random = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
            }
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
        }

        // The seed is set before init hands the source to the generator, so the key is drawn from
        // a source seeded with these bytes.
        random.setSeed(seed);
        generator.init(256, random);
        return generator.generateKey().getEncoded();
    }

    public static byte[] aesEncrypt(byte[] key, byte[] content) {
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        try {
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, spec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        try {
            return cipher.doFinal(content);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }
}
