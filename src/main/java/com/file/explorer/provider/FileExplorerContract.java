package com.file.explorer.provider;

import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.arch.core.config.AppEnvironment;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Authorities and id helpers shared by the storage and network providers.
 */
public final class FileExplorerContract {
    public static final int MAX_CHILDREN = 1000;
    /**
     * Both authorities derive from the process name, so they stay unique per application process.
     */
    public static final String NETWORK_AUTHORITY = AppEnvironment.APPLICATION_PROCESS_NAME + ".network.documents";
    public static final char NUL_CHAR = 0;
    public static final String STORAGE_AUTHORITY = AppEnvironment.APPLICATION_PROCESS_NAME + ".storage.documents";
    public static final String DOCUMENT_PATH = "document";
    public static final String TREE_PATH = "tree";
    public static final String ROOT_PATH = "root";
    /**
     * The local storage provider (FileExplorerProvider): its ids are "rootId:relative/path".
     */
    public static final String AUTHORITY = STORAGE_AUTHORITY;
    /**
     * A "/explorer" link with this authority browses local storage with every action; one with
     * READ_ONLY_AUTHORITY browses a network connection, with no search, create or edit.
     */
    public static final String EXPLORER_AUTHORITY = AUTHORITY;
    public static final String READ_ONLY_AUTHORITY = NETWORK_AUTHORITY;
    /**
     * The explorer lists through FileExplorerProvider when its source is this authority, else
     * through ConnectionProvider.
     */
    public static final String LOCAL_SOURCE = AUTHORITY;

    /**
     * A "/explorer" link that opens a storage root.
     */
    public static Uri buildRootUri(String rootId) {
        return DocumentsContract.buildRootUri(EXPLORER_AUTHORITY, rootId);
    }

    /**
     * A "/explorer" link that opens a folder (or the folder of a file) by its document id.
     */
    public static Uri buildDocumentUri(String documentId) {
        return DocumentsContract.buildDocumentUri(EXPLORER_AUTHORITY, documentId);
    }

    public static Uri buildFileUri(String fileId) {
        return buildDocumentUri(fileId);
    }

    /**
     * The document id an explorer link points at: for a root link, the id of the root's top
     * folder ("rootId:"); else the id in its document segment.
     */
    public static String getDocumentPath(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths.size() >= 2 && ROOT_PATH.equals(paths.get(0))) {
            return paths.get(1) + ":";
        }
        return getDocumentIdFromUri(uri);
    }

    /**
     * The absolute path of the local file a document id names.
     */
    public static String getRealPath(String documentId) throws FileNotFoundException {
        return FileExplorerCore.getInstance().getFileForDocId(documentId).getAbsolutePath();
    }

    /**
     * These URI helpers always target the storage authority, never the network one.
     */
    public static Uri getChildDocumentsUri(String documentId) {
        return DocumentsContract.buildChildDocumentsUri(STORAGE_AUTHORITY, documentId);
    }

    public static Uri getDocumentUri(String documentId) {
        return DocumentsContract.buildDocumentUri(STORAGE_AUTHORITY, documentId);
    }

    public static Uri getRecentDocumentsUri(String rootId) {
        return DocumentsContract.buildRecentDocumentsUri(STORAGE_AUTHORITY, rootId);
    }

    public static Uri getRootsUri() {
        return DocumentsContract.buildRootsUri(STORAGE_AUTHORITY);
    }

    public static Uri getSearchDocumentsUri(String parentDocumentId, String query) {
        return DocumentsContract.buildSearchDocumentsUri(STORAGE_AUTHORITY, parentDocumentId, query);
    }

    /**
     * With no ':' after the first character, i is -1 and the whole id is returned.
     */
    public static String getPathFromDocumentId(String documentId) {
        int i = documentId.indexOf(':', 1);
        return documentId.substring(i + 1);
    }

    /**
     * Accepts "document/<id>" or "tree/<treeId>/document/<id>". Any other shape throws
     * IllegalArgumentException.
     */
    public static String getDocumentIdFromUri(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths.size() >= 2 && DOCUMENT_PATH.equals(paths.get(0))) {
            return paths.get(1);
        }
        if (paths.size() < 4 || !TREE_PATH.equals(paths.get(0)) || !DOCUMENT_PATH.equals(paths.get(2))) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        return paths.get(3);
    }

    /**
     * Unlike ConnectionProvider.getRootId, this throws when the id has no ':' after its first
     * character.
     */
    public static String getRootIdFromDocumentId(String documentId) {
        int i = documentId.indexOf(':', 1);
        return documentId.substring(0, i);
    }

    /**
     * Each FLAG_BIT_n equals 1 << n, for example 1 << 19 = 524288.
     */
    public static final class DocumentCompat {
        public static final int FLAG_BIT_11 = 2048;
        public static final int FLAG_BIT_15 = 32768;
        public static final int FLAG_BIT_16 = 65536;
        public static final int FLAG_BIT_17 = 131072;
        public static final int FLAG_BIT_18 = 262144;
        public static final int FLAG_BIT_19 = 524288;
        public static final String PATH_COLUMN = "path";
        public static final String FILE_COUNT_COLUMN = "fileCount";
        public static final String LOCAL_FILE_PATH_COLUMN = "local_file_path";
        public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    }

    public static final class RootCompat {
        public static final String PATH_COLUMN = "path";
        public static final int FLAG_BIT_19 = 524288;
        public static final int FLAG_BIT_20 = 1048576;
        public static final int FLAG_BIT_16 = 65536;
        public static final int FLAG_BIT_17 = 131072;
        public static final int FLAG_BIT_18 = 262144;
    }
}
