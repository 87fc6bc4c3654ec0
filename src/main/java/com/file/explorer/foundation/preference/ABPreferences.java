/*
 * Reads and writes one int group number in the private "pomelofile" SharedPreferences under
 * "first_open_group_124". The value -1 means no group has been saved yet.
 */
package com.file.explorer.foundation.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * a/b preferences
 */
public class ABPreferences {

    public static final String PREFS_NAME = "pomelofile";

    public static int getFirstOpenGroup(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When the key is missing this returns -1, so both isGroupZero and isGroupOne report
        // false.
        return prefs.getInt("first_open_group_124", -1);
    }

    public static boolean isGroupZero(Context context) {
        return getFirstOpenGroup(context) == 0;
    }

    public static boolean isGroupOne(Context context) {
        return getFirstOpenGroup(context) == 1;
    }

    public static void setFirstOpenGroup(Context context, int group) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this already sees the new group.
        prefs.edit()
            .putInt("first_open_group_124", group)
            .apply();
    }

}
