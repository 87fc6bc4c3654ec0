package com.cloud.cleanjunksdk.cacheforone;

import com.cloud.cleanjunksdk.cache.FileHasher;

import java.security.MessageDigest;

/**
 * The one-app cache scan's name for FileHasher.
 */
public final class DigestUtils {

    public static MessageDigest createDigest() {
        return FileHasher.getDigest();
    }

    public static String hash(MessageDigest digest, String name) {
        return FileHasher.hash(digest, name);
    }
}
