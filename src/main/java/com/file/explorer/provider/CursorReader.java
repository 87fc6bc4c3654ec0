/*
 * Reads a named column from the current cursor row and returns a fallback instead of failing when
 * the column is absent: false for booleans, 0 for ints, -1 for longs and null for strings.
 */
package com.file.explorer.provider;

import android.database.Cursor;

public final class CursorReader {
    public static boolean getBoolean(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Only a stored int of exactly 1 counts as true.
        return index != -1 && cursor.getInt(index) == 1;
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index != -1) {
            return cursor.getInt(index);
        }
        return 0;
    }

    /**
     * The value is read as a string and parsed, so "42" gives 42, while "4.2", null or a missing
     * column gives -1. A stored -1 cannot be told apart from these cases.
     */
    public static long getLong(Cursor cursor, String column) {
        long value = -1;
        int columnIndex = cursor.getColumnIndex(column);
        // The loop body runs once, and every path leaves it by break.
        while (true) {
            if (columnIndex == -1) {
                value = -1;
                break;
            }
            String string = cursor.getString(columnIndex);
            if (string == null) {
                value = -1;
                break;
            }
            try {
                value = Long.parseLong(string);
                break;
            } catch (NumberFormatException unused) {
                value = -1;
                break;
            }
        }
        return value;
    }

    public static String getString(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex != -1) {
            return cursor.getString(columnIndex);
        }
        return null;
    }
}
