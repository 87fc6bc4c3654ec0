package com.file.explorer.provider;

import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;

/**
 * Base of the app's documents providers: the default document columns, and a reload of the roots
 * the provider serves.
 */
public abstract class SAFDocumentsProvider extends DocumentsProvider {
    /**
     * Default document columns, used when the caller passes a null projection.
     */
    public static final String[] DEFAULT_DOCUMENT_PROJECTION = new String[]{
            DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.COLUMN_SIZE,
            FileExplorerContract.DocumentCompat.PATH_COLUMN};

    public static String[] resolveProjection(String[] projection) {
        return projection == null ? DEFAULT_DOCUMENT_PROJECTION : projection;
    }

    /**
     * Reloads the roots from where they are kept.
     */
    public abstract void refreshConnections();
}
