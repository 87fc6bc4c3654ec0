/*
 * Builds the hashed keys that FileIndex matches against the cache database: each path component is
 * lower-cased, given a fixed suffix and MD5-hashed to lowercase hex, and the results are joined
 * with '+'.
 */
package com.cloud.cleanjunksdk.ad;

import android.text.TextUtils;

import com.cloud.cleanjunksdk.cache.LowerCaseUtil;

import java.security.MessageDigest;

/**
 * 哈希唯一值
 */
public final class PathHasher {

    public static String toHashedPath(String path) {

        // One leading slash is dropped; an empty or "/" path yields "".
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String[] pathParts = path.split("/");
        StringBuilder hashedPath = new StringBuilder();
        for (int i = 0, j = pathParts.length; i < j; ++i) {
            if (!TextUtils.isEmpty(pathParts[i])) {
                hashedPath
                        .append(md5Hex(LowerCaseUtil.toLowerCase(pathParts[i])
                                + "hawk"));
            }
            // A separator follows every part but the last, even an empty one, so "a//b" gives hash
            // + "++" + hash.
            if (i != (j - 1)) {
                hashedPath.append('+');
            }
        }
        return hashedPath.toString();
    }

    /**
     * 获取唯一值
     */
    public static String md5Hex(String str) {
        MessageDigest md = null;
        byte[] bytes = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            md.update(str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        bytes = md.digest();
        if (bytes == null)
            return null;
        int bytesLength = bytes.length;
        StringBuilder sb = new StringBuilder(2 * bytesLength);
        for (int i = 0; i < bytesLength; i++) {
            // High nibble then low nibble, giving 32 hex characters for MD5's 16 bytes.
            sb.append("0123456789abcdef".charAt((bytes[i] & 0xF0) >>> 4));
            sb.append("0123456789abcdef".charAt(bytes[i] & 0x0F));
        }

        return sb.toString();
    }
}
