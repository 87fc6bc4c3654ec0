package com.file.explorer.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsProvider;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Documents provider of the device's storage (authority FileExplorerContract.AUTHORITY), over
 * FileExplorerCore. The app's own screens list through its static helpers, in process.
 */
public final class FileExplorerProvider extends DocumentsProvider {
    /** How many recent media files listDocuments gives. */
    public static final int RECENT_LIMIT = 20;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor result = new MatrixCursor(projection != null ? projection : FileExplorerCore.ROOT_PROJECTION);
        FileExplorerCore.getInstance().queryRoots(result);
        return result;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(resolveProjection(projection));
        FileExplorerCore.getInstance().queryDocument(result, documentId);
        return result;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(resolveProjection(projection));
        FileExplorerCore.getInstance().queryChildDocuments(result, parentDocumentId);
        return result;
    }

    @Override
    public Cursor querySearchDocuments(String rootId, String query, String[] projection)
            throws FileNotFoundException {
        FileExplorerCore.RootInfo root = FileExplorerCore.getInstance().getRoot(rootId);
        if (root == null) {
            throw new FileNotFoundException("No root " + rootId);
        }
        MatrixCursor result = new MatrixCursor(resolveProjection(projection));
        FileExplorerCore.getInstance().querySearchDocuments(result, root.file, query);
        return result;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, @Nullable CancellationSignal signal)
            throws FileNotFoundException {
        File file = FileExplorerCore.getInstance().getFileForDocId(documentId);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        if (documentId.equals(parentDocumentId)) {
            return true;
        }
        return documentId.startsWith(parentDocumentId)
                && (parentDocumentId.endsWith("/") || parentDocumentId.endsWith(":")
                || documentId.charAt(parentDocumentId.length()) == '/'
                || documentId.charAt(parentDocumentId.length()) == FileExplorerContract.NUL_CHAR);
    }

    private static String[] resolveProjection(String[] projection) {
        return projection != null ? projection : FileExplorerCore.DOCUMENT_PROJECTION;
    }

    private static List<DocumentField> toList(Cursor cursor) {
        List<DocumentField> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(FileExplorerCore.toDocumentField(cursor));
        }
        cursor.close();
        return list;
    }

    // ---- the app's helpers ----

    /**
     * A local storage root with its space, or null when there is no such root.
     */
    public static StorageRoot getStorageRoot(String rootId) {
        FileExplorerCore.RootInfo root = FileExplorerCore.getInstance().getRoot(rootId);
        if (root == null) {
            return null;
        }
        return new StorageRoot(root.rootId, root.documentId, root.title, root.file.getUsableSpace(),
                root.file.getTotalSpace(), root.file, root.flags);
    }

    public static StorageRoot getRootById(String rootId) {
        return getStorageRoot(rootId);
    }

    /**
     * The documents of a folder (or of a zip archive, or of a folder in one).
     */
    public static List<DocumentField> queryChildren(String parentDocumentId) throws IOException {
        MatrixCursor result = new MatrixCursor(FileExplorerCore.DOCUMENT_PROJECTION);
        FileExplorerCore.getInstance().queryChildDocuments(result, parentDocumentId);
        return toList(result);
    }

    public static List<DocumentField> listFiles(String parentDocumentId) throws IOException {
        return queryChildren(parentDocumentId);
    }

    /**
     * Files whose names contain the query, anywhere under the folder at path.
     */
    public static List<DocumentField> searchFiles(String path, String query) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(FileExplorerCore.DOCUMENT_PROJECTION);
        FileExplorerCore.getInstance().querySearchDocuments(result, new File(path), query);
        return toList(result);
    }

    /**
     * Files whose names contain the query, anywhere in a root.
     */
    public static List<DocumentField> searchDocuments(String rootId, String query) throws FileNotFoundException {
        FileExplorerCore.RootInfo root = FileExplorerCore.getInstance().getRoot(rootId);
        if (root == null) {
            throw new FileNotFoundException("No root " + rootId);
        }
        return searchFiles(root.file.getAbsolutePath(), query);
    }

    /**
     * The newest images and videos of the media store, newest first.
     */
    public static List<DocumentField> listDocuments(Context context) {
        Cursor cursor = context.getContentResolver().query(FileExplorerCore.FILES_URI,
                FileExplorerCore.FileQuery.PROJECTION,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return Collections.emptyList();
        }
        List<DocumentField> list = new ArrayList<>();
        try {
            while (cursor.moveToNext() && list.size() < RECENT_LIMIT) {
                String path = cursor.getString(4);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                long id = cursor.getLong(0);
                DocumentField field = new DocumentField(id, null,
                        ContentUris.withAppendedId(FileExplorerCore.FILES_URI, id), cursor.getString(1),
                        cursor.getString(2), path, cursor.getLong(5) * 1000L, 0, cursor.getLong(3));
                try {
                    field.documentId = FileExplorerCore.getInstance().getFileId(new File(path));
                } catch (FileNotFoundException ignored) {
                    // outside the local roots: opened by its path
                }
                list.add(field);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Lets go of what was read of the device's storage; it is read again on next use.
     */
    public static void release() {
        FileExplorerCore.getInstance().release();
    }
}
