/*
 * Shared group id, a tag built from it ("group_124"), and a database version number.
 */
package com.file.explorer.foundation.constant;

public class Constants {
    public static final int groupId = 124;
    public static final String groupTag = "group_" + groupId;
    public static final int dbVersion = 2;
}
