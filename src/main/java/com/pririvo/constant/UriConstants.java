/*
 * Document-tree URI for shared Android/data, which the cache scan opens on Android 11 and later.
 */
package com.pririvo.constant;

import android.content.ContentResolver;

public class UriConstants {

    public static final String ANDROID_DATA_TREE_URI = ContentResolver.SCHEME_CONTENT +
            "://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata";
}
