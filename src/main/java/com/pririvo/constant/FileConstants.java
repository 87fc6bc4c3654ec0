/*
 * Folder name that marks an app's cache folder in the cache scan.
 */
package com.pririvo.constant;

public class FileConstants {

    public static final String CACHE_DIR_NAME = "cache";
}
