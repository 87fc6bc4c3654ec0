/*
 * Encodes a package name as the hex AES cipher text from AesCrypto.encryptToHex, using a key
 * string built one character at a time, and returns the name unchanged if anything throws.
 */
package com.cloud.cleanjunksdk.residual;

/**
 * desc: 包名加密
 */
public final class PackageNameEncoder {
    public static String encryptName(String packageName) {
        try {
            String key = new StringBuilder().append('i').append('m').toString();
            key += 'o';
            key += 'b';
            key += 'l';
            key += 'i';
            key += 'f';
            key += 'e';
            return AesCrypto.encryptToHex(key, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }
}
