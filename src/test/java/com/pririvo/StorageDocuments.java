package com.pririvo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.util.List;

/**
 * Test fixture for the system's external-storage documents provider, which Robolectric lacks:
 * answers the document-tree queries DocumentFile makes, documents "primary:<path>" being the files
 * under the external storage directory.
 */
public class StorageDocuments extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // content://<authority>/tree/<tree id>/document/<document id>[/children]
        List<String> segments = uri.getPathSegments();
        MatrixCursor cursor = new MatrixCursor(projection);
        String docId = segments.get(3);
        if (segments.size() == 5) {
            String[] names = file(docId).list();
            for (String name : names == null ? new String[0] : names) {
                add(cursor, docId + "/" + name);
            }
        } else if (file(docId).exists()) {
            add(cursor, docId);
        }
        return cursor;
    }

    private static File file(String docId) {
        return new File(Environment.getExternalStorageDirectory(), docId.substring("primary:".length()));
    }

    private static void add(MatrixCursor cursor, String docId) {
        File f = file(docId);
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, docId);
        row.add(Document.COLUMN_DISPLAY_NAME, f.getName());
        row.add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
        row.add(Document.COLUMN_SIZE, f.length());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
