package com.lorlebex.sdk.cloudscan;

/**
 * Knuth-Morris-Pratt search of a byte pattern in a byte buffer.
 */
public class KPM {

    /**
     * @return the index of the first occurrence of needle in haystack, or -1 when there is none
     * (an empty needle is found at 0)
     */
    public static int search(byte[] haystack, byte[] needle) {
        if (needle.length == 0) {
            return 0;
        }
        int[] fail = new int[needle.length];
        for (int i = 1, k = 0; i < needle.length; i++) {
            while (k > 0 && needle[i] != needle[k]) {
                k = fail[k - 1];
            }
            if (needle[i] == needle[k]) {
                k++;
            }
            fail[i] = k;
        }
        for (int i = 0, k = 0; i < haystack.length; i++) {
            while (k > 0 && haystack[i] != needle[k]) {
                k = fail[k - 1];
            }
            if (haystack[i] == needle[k]) {
                k++;
            }
            if (k == needle.length) {
                return i - needle.length + 1;
            }
        }
        return -1;
    }
}
