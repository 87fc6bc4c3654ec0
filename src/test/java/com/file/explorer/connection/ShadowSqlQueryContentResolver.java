package com.file.explorer.connection;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Android's ContentResolver turns a query with selection arguments into one with a Bundle before
 * it reaches the provider (DocumentsProvider takes only that form); Robolectric's resolver hands
 * the old form to the provider, which DocumentsProvider refuses. This resolver does what Android
 * does.
 */
@Implements(ContentResolver.class)
public class ShadowSqlQueryContentResolver extends ShadowContentResolver {
    @RealObject
    private ContentResolver resolver;

    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        return resolver.query(uri, projection, queryArgs, null);
    }
}
