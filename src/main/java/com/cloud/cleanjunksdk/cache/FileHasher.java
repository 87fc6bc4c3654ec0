package com.cloud.cleanjunksdk.cache;

import java.security.MessageDigest;

/**
 * The keys of the cache-rule database: the lower-case hex MD5 of a lower-cased package or folder
 * name.
 */
public final class FileHasher {

    /**
     * An MD5 digest, or null when the platform has none.
     */
    public static MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when there is no digest or no name.
     */
    public static String hash(MessageDigest digest, String name) {
        if (digest == null || name == null) {
            return null;
        }
        digest.reset();
        byte[] bytes = digest.digest(LowerCaseUtil.toLowerCase(name).getBytes());
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append("0123456789abcdef".charAt((b & 0xF0) >>> 4));
            sb.append("0123456789abcdef".charAt(b & 0x0F));
        }
        return sb.toString();
    }
}
