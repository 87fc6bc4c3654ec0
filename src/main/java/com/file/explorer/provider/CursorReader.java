package com.file.explorer.provider;

import android.database.Cursor;

/**
 * Reads columns by name. A missing column gives a default instead of throwing.
 */
public final class CursorReader {
    public static boolean getBoolean(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Only a stored 1 counts as true.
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
     * Reads the value as text and parses it. A missing column, a null value or non-numeric text
     * all give -1. The loop always exits on its first pass.
     */
    public static long getLong(Cursor cursor, String str) {
        long j = -1;
        int columnIndex = cursor.getColumnIndex(str);
        while (true) {
            if (columnIndex == -1) {
                j = -1;
                break;
            }
            String string = cursor.getString(columnIndex);
            if (string == null) {
                j = -1;
                break;
            }
            try {
                j = Long.parseLong(string);
                break;
            } catch (NumberFormatException unused) {
                j = -1;
                break;
            }
        }
        return j;
    }

    public static String getString(Cursor cursor, String str) {
        int columnIndex = cursor.getColumnIndex(str);
        if (columnIndex != -1) {
            return cursor.getString(columnIndex);
        }
        return null;
    }
}
