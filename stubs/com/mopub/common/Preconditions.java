package com.mopub.common;

/**
 * Stand-in for MoPub's Preconditions (outside code).
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }
}
