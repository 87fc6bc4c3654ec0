/*
 * Guard helpers that throw on a failed check: IllegalArgumentException for bad arguments,
 * NullPointerException for null references passed back to the caller, and IllegalStateException
 * for bad state.
 */
package com.file.explorer.foundation.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class Preconditions {
    public Preconditions() {
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkEquals(String expected, @Nullable String actual, String errorMessageTemplate) {
        // TextUtils.equals treats two nulls as equal; the template gets expected and then actual,
        // e.g. "want %s got %s".
        if (!TextUtils.equals(expected, actual)) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, expected, actual));
        }
    }

    public static void checkNotNullWithMessage(Object object, String message) {
        // Null here raises IllegalArgumentException, not the NullPointerException thrown by the
        // two null checks below.
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns its argument so it can be checked inline; the exception carries no message.
     */
    public static <T extends Object> T requireNonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    public static <T> T checkNotNullWithValue(T reference, Object errorMessage) {
        if (reference == null) {
            // The message object becomes text through String.valueOf, so a null message gives
            // "null".
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

}
