package com.file.explorer.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.collection.ArrayMap;

import com.file.explorer.archive.ParcelFileDescriptorUtil;
import com.file.explorer.event.ConnectionEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.event.bus.EventObserver;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;
import com.file.explorer.foundation.utils.FileUtils;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.ftp.Connections;
import com.file.explorer.ftp.NetworkClient;
import com.file.explorer.ftp.NetworkConnection;
import com.file.explorer.ftp.NetworkFile;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.net.ftp.FTPFile;

/**
 * Registered on the default EventBus in onCreate, so that any ConnectionEvent reloads the roots.
 */
public final class ConnectionProvider extends SAFDocumentsProvider implements EventObserver<ConnectionEvent> {
    /**
     * Default root columns, used by queryRoots when the caller passes a null projection.
     */
    public static final String[] ROOT_PROJECTION = new String[]{Root.COLUMN_ROOT_ID,
            Root.COLUMN_FLAGS, Root.COLUMN_ICON, Root.COLUMN_TITLE, Root.COLUMN_DOCUMENT_ID,
            Root.COLUMN_AVAILABLE_BYTES, Root.COLUMN_CAPACITY_BYTES, Root.COLUMN_SUMMARY,
            FileExplorerContract.RootCompat.PATH_COLUMN};
    /**
     * Every read or rebuild of connections in this class synchronizes on this object, so a lookup
     * never sees the map half cleared or half refilled.
     */
    public static final Object ROOTS_LOCK = new Object();
    /**
     * Root id to connection; refreshConnections fills it, and a later connection with a duplicate
     * root id replaces the earlier one.
     */
    @GuardedBy("mRootsLock")
    public static final ArrayMap<String, NetworkConnection> connections = new ArrayMap<>();

    /**
     * Picks the connection whose root dir is a prefix of the file's root path, then cuts that
     * root's full path off the file path. Example: root "ftp1" with full path "/pub/" and file
     * path "/pub/docs/a.txt" gives "ftp1:docs/a.txt"; with full path "/pub", one extra character
     * is skipped for the separator, giving the same id; a path equal to the root's gives "ftp1:".
     */
    private String toDocumentId(NetworkFile file) throws FileNotFoundException {
        String path = file.getPath();
        String fullPath = file.getRootPath();
        String parent = null;
        String rootId = null;
        synchronized (ROOTS_LOCK) {
            for (int i = 0; i < connections.size(); i++) {
                String candidateId = connections.keyAt(i);
                String rootPath = connections.valueAt(i).rootFile.getFullPath();
                String rootDir = connections.valueAt(i).rootFile.getRootPath();
                // Once a root has been chosen, a later match replaces it only when its root dir is
                // longer than the chosen root's full path.
                if (fullPath.startsWith(rootDir) && (parent == null || rootDir.length() > parent.length())) {
                    rootId = candidateId;
                    parent = rootPath;
                }
            }
        }
        if (parent == null) {
            throw new FileNotFoundException("Failed to find root that contains " + path);
        }
        return rootId + ":" + (parent.equals(path) ? "" : parent.endsWith("/") ? path.substring(parent.length()) : path.substring(parent.length() + 1));
    }

    public static List<DocumentField> queryChildren(String parentDocumentId) {
        Uri uri = DocumentsContract.buildChildDocumentsUri(FileExplorerContract.NETWORK_AUTHORITY, parentDocumentId);
        Cursor query = AppContextLike.getAppContext().getContentResolver().query(uri, null, null, null, null);
        if (query != null) {
            try {
                List<DocumentField> files = new ArrayList<>();
                while (query.moveToNext()) {
                    files.add(FileExplorerCore.toDocumentField(query));
                }
                if (query != null) {
                    query.close();
                }
                return files;
            } catch (Throwable th) {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable th1) {
                        th.addSuppressed(th1);
                    }
                }
                throw th;
            }
        }
        if (query != null) {
            query.close();
        }
        return Collections.emptyList();
    }

    /**
     * Same flow as queryChildren, but it uses the search URI for the query text under the given
     * parent.
     */
    public static List<DocumentField> searchDocuments(String parentDocumentId, String query) {
        Uri uri = DocumentsContract.buildSearchDocumentsUri(FileExplorerContract.NETWORK_AUTHORITY, parentDocumentId, query);
        Cursor cursor = AppContextLike.getAppContext().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                List<DocumentField> files = new ArrayList<>();
                while (cursor.moveToNext()) {
                    files.add(FileExplorerCore.toDocumentField(cursor));
                }
                if (cursor != null) {
                    cursor.close();
                }
                return files;
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th1) {
                        th.addSuppressed(th1);
                    }
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return Collections.emptyList();
    }

    /**
     * Splits at the first ':' from index 1, so a colon at index 0 is not taken as the separator.
     * Example: "ftp1:docs/a.txt" gives root "ftp1" and path "docs/a.txt", which is joined to the
     * root file's path with no separator added. An id with no such colon makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static NetworkFile getNetworkFile(String documentId) throws FileNotFoundException {
        int i = documentId.indexOf(':', 1);
        String rootId = documentId.substring(0, i);
        String path = documentId.substring(i + 1);
        NetworkConnection connection;
        synchronized (ROOTS_LOCK) {
            connection = connections.get(rootId);
        }
        // An unknown root id throws. A connection without a root file gives null, which callers
        // turn into FileNotFoundException or into no row.
        if (connection == null) {
            throw new FileNotFoundException("No root for " + rootId);
        } else if (connection.rootFile == null) {
            return null;
        } else {
            return new NetworkFile(connection.rootFile.getPath() + path, rootId);
        }
    }

    /**
     * Returns null for an unknown root id. The callers here call getNetworkFile first, and that
     * call already throws for an id whose root is not in the map.
     */
    private NetworkConnection getConnection(String documentId) {
        NetworkConnection networkConnection;
        synchronized (ROOTS_LOCK) {
            String rootId = getRootId(documentId);
            networkConnection = connections.get(rootId);
        }
        return networkConnection;
    }

    /**
     * Scans the network roots cursor until a row's root id equals the connection's root id and
     * builds a StorageRoot from that row. It returns null when there is no match or no cursor.
     */
    public static StorageRoot getStorageRoot(NetworkConnection connection) {
        String rootId;
        StorageRoot storageRoot;
        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();
        String connectionRootId = connection.getRootId();
        Uri rootsUri = DocumentsContract.buildRootsUri(FileExplorerContract.NETWORK_AUTHORITY);
        Cursor cursor = contentResolver.query(rootsUri, null, null, null, null);
        if (cursor != null) {
            try {
                do {
                    if (!cursor.moveToNext()) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return null;
                    }
                    rootId = CursorReader.getString(cursor, Root.COLUMN_ROOT_ID);
                } while (!Objects.equals(rootId, connectionRootId));
                // CursorReader.getLong reads a missing, empty or unparseable column as -1. Rows
                // built by queryRoots here leave the byte-count columns empty.
                storageRoot = new StorageRoot(rootId, CursorReader.getString(cursor, Root.COLUMN_DOCUMENT_ID), CursorReader.getString(cursor, Root.COLUMN_TITLE), CursorReader.getLong(cursor, Root.COLUMN_AVAILABLE_BYTES), CursorReader.getLong(cursor, Root.COLUMN_CAPACITY_BYTES), new File(CursorReader.getString(cursor, FileExplorerContract.RootCompat.PATH_COLUMN)), CursorReader.getInt(cursor, Root.COLUMN_FLAGS));
                if (cursor != null) {
                    cursor.close();
                }
                return storageRoot;
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th1) {
                        th.addSuppressed(th1);
                    }
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Same scan as getStorageRoot, but it matches the root id taken from a document id, and it
     * throws FileNotFoundException instead of returning null when nothing matches.
     */
    public static FileExplorerCore.RootInfo getRootInfo(String documentId) throws FileNotFoundException {
        FileExplorerCore.RootInfo rootInfo;
        String rootId;
        String targetRootId = getRootId(documentId);
        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();
        Uri rootsUri = DocumentsContract.buildRootsUri(FileExplorerContract.NETWORK_AUTHORITY);
        Cursor cursor = contentResolver.query(rootsUri, null, null, null, null);
        if (cursor != null) {
            try {
                do {
                    if (!cursor.moveToNext()) {
                        // Thrown inside the try, so the catch below closes the cursor before the
                        // exception leaves the method.
                        throw new FileNotFoundException();
                    }
                    rootId = CursorReader.getString(cursor, Root.COLUMN_ROOT_ID);
                } while (!Objects.equals(targetRootId, rootId));
                rootInfo = new FileExplorerCore.RootInfo();
                rootInfo.documentId = CursorReader.getString(cursor, Root.COLUMN_DOCUMENT_ID);
                rootInfo.title = CursorReader.getString(cursor, Root.COLUMN_TITLE);
                rootInfo.flags = CursorReader.getInt(cursor, Root.COLUMN_FLAGS);
                rootInfo.path = new File(CursorReader.getString(cursor, FileExplorerContract.RootCompat.PATH_COLUMN));
                rootInfo.rootId = rootId;
                if (cursor != null) {
                    cursor.close();
                }
                return rootInfo;
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th1) {
                        th.addSuppressed(th1);
                    }
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        throw new FileNotFoundException();
    }

    /**
     * Same split as getNetworkFile, but an id without a separator counts as a bare root id.
     * Example: "ftp1:a/b" gives "ftp1", and "ftp1" gives "ftp1".
     */
    public static String getRootId(String documentId) {
        int index = documentId.indexOf(':', 1);
        if (index < 0) {
            return documentId;
        }
        return documentId.substring(0, index);
    }

    /**
     * Works in two modes. During listing, docId is null and the id is derived from the file.
     * During queryDocument, file is null and the file is rebuilt from the id. A null file adds no
     * row.
     */
    private void includeFile(
            MatrixCursor cursor,
            String docId,
            NetworkFile file
    ) throws FileNotFoundException {
        if (docId == null) {
            docId = toDocumentId(file);
        } else {
            file = getNetworkFile(docId);
        }
        if (file == null) {
            return;
        }

        // Hidden files are skipped
        String displayName = file.getName();
        // Dot-named entries are left out of listings. queryDocument on one of them returns an
        // empty cursor.
        if (!TextUtils.isEmpty(displayName) && displayName.charAt(0) == '.') {
            return;
        }

        // A writable directory gets FLAG_BIT_19 | FLAG_DIR_SUPPORTS_CREATE = 524296, and a
        // writable file gets FLAG_BIT_19 | FLAG_SUPPORTS_WRITE = 524290.
        int flag_bits = FileExplorerContract.DocumentCompat.FLAG_BIT_19;
        if (file.canWrite()) {
            flag_bits = file.isDirectory()
                    ? flag_bits | Document.FLAG_DIR_SUPPORTS_CREATE
                    : flag_bits | Document.FLAG_SUPPORTS_WRITE;
        }

        String mimeType = FileUtils.getMimeType(file);
        // FLAG_SUPPORTS_THUMBNAIL is added only for MIME types in THUMBNAIL_TYPES.
        if (MimePredicate.matches(MimePredicate.THUMBNAIL_TYPES, mimeType)) {
            flag_bits |= Document.FLAG_SUPPORTS_THUMBNAIL;
        }

        // RowBuilder.add by column name skips columns that are not in the cursor's projection, so
        // the caller's projection decides which of these values appear.
        MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
        rowBuilder.add(Document.COLUMN_DOCUMENT_ID, docId);
        rowBuilder.add(Document.COLUMN_DISPLAY_NAME, displayName);
        rowBuilder.add(Document.COLUMN_SIZE, file.length());
        rowBuilder.add(Document.COLUMN_MIME_TYPE, mimeType);
        rowBuilder.add(FileExplorerContract.DocumentCompat.PATH_COLUMN, file.getPath());
        rowBuilder.add(Document.COLUMN_FLAGS, flag_bits);
        rowBuilder.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    /**
     * A null projection, which the documents provider API allows, means all default root columns.
     */
    public static String[] resolveRootProjection(String[] projection) {
        return projection == null ? ROOT_PROJECTION :
                projection;
    }

    @Override
    public void refreshConnections() {
        // getContext is null before the provider is attached, and the reload is skipped in that
        // case.
        if (getContext() == null) {
            return;
        }
        synchronized (ROOTS_LOCK) {
            // The clear and the refill run under one lock, so readers see either the old set of
            // roots or the new one.
            connections.clear();
            for (NetworkConnection connection : Connections.loadAll()) {
                connections.put(connection.getRootId(), connection);
            }
        }
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        NetworkFile file = getNetworkFile(parentDocumentId);
        if (file == null) {
            throw new FileNotFoundException();
        }
        // The display name is appended directly to the parent's full path. A directory is created
        // for the directory type, and an empty file for any other type.
        NetworkFile newFile = new NetworkFile(file.getFullPath() + displayName, file.rootId);
        NetworkConnection connection = getConnection(parentDocumentId);
        try {
            if (Document.MIME_TYPE_DIR.equals(mimeType)) {
                connection.getClient().makeDirectories(newFile.getFullPath());
            } else {
                File empty = File.createTempFile("document", null, getContext().getCacheDir());
                // Uploads the empty temp file under displayName into the parent directory, which
                // creates a zero-length remote file; the local temp copy is then deleted.
                connection.getClient().uploadFile(displayName, empty.getPath(), file.getFullPath());
                empty.delete();
            }
        } catch (IOException e) {
            // Any client failure is reported as FileNotFoundException, one of the exception types
            // this method declares.
            throw new FileNotFoundException("Failed to create document with name " + displayName + " and documentId " + parentDocumentId);
        }
        // The new id is derived from the constructed path, not read back from the server.
        return toDocumentId(newFile);
    }
    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        NetworkFile file = getNetworkFile(documentId);
        if (file == null) {
            throw new FileNotFoundException();
        }
        NetworkConnection connection = getConnection(documentId);
        try {
            // Every document, file or directory, is removed through the client's removeDirectory
            // call on its full path.
            connection.getClient().removeDirectory(file.getFullPath());
        } catch (IOException e) {
            throw new FileNotFoundException("Failed to delete document with id " + documentId);
        }
    }

    @Override
    public String getDocumentType(String documentId) throws FileNotFoundException {
        NetworkFile file = getNetworkFile(documentId);
        // Uses the same MIME lookup as the rows that includeFile builds, so the type matches the
        // listing.
        return FileUtils.getMimeType(file);
    }

    @Override
    public void onEvent(ConnectionEvent bean) {
        // Any connection event reloads the whole map rather than updating a single entry.
        refreshConnections();
    }

    @Override
    public boolean onCreate() {
        // Roots are loaded before registering, so the map is filled before any event can trigger a
        // reload.
        refreshConnections();
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        NetworkFile file = getNetworkFile(documentId);
        if (file == null) {
            throw new FileNotFoundException();
        }
        NetworkConnection connection = getConnection(documentId);
        try {
            InputStream inputStream;
            // Any mode containing 'w' opens no stream, and the method then returns null.
            boolean forWrite = mode.indexOf('w') != -1;
            if (forWrite) {
                inputStream = null;
            } else {
                Uri uri = connection.getFileUri(file);
                URL url = new URL(uri.toString());
                // The connection is wrapped by Firebase Performance instrumentation before its
                // input stream is read.
                URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                inputStream = urlConnection.getInputStream();
            }
            if (inputStream != null) {
                // The remote stream is handed to ParcelFileDescriptorUtil.streamToPipe, which
                // produces the descriptor the caller reads.
                return ParcelFileDescriptorUtil.streamToPipe(inputStream);
            }
            return null;
        } catch (Exception e) {
            // Every failure, including a bad URL or a network error, is reported as
            // FileNotFoundException carrying the id and the mode.
            throw new FileNotFoundException("Failed to open document with id " + documentId + " and mode " + mode);
        }
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(resolveProjection(projection));
        NetworkFile file = getNetworkFile(parentDocumentId);
        if (file == null) {
            throw new FileNotFoundException();
        }
        NetworkConnection connection = getConnection(parentDocumentId);
        try {
            NetworkClient client = connection.getClient();
            // The directory is changed first because listFiles takes no path and lists the
            // client's current directory.
            client.changeDirectory(file.getFullPath());
            FTPFile[] files = client.listFiles();
            for (FTPFile sub : files) {
                NetworkFile newFile = new NetworkFile(file, sub);
                includeFile(cursor, null, newFile);
            }
        } catch (IOException e) {
            // A listing failure is logged rather than thrown, and the cursor comes back with any
            // rows added before the failure.
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(resolveProjection(projection));
        includeFile(cursor, documentId, null);
        return cursor;
    }

    @Override
    public Cursor queryRoots(String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(resolveRootProjection(projection));
        synchronized (ROOTS_LOCK) {
            for (Map.Entry<String, NetworkConnection> entry : connections.entrySet()) {
                NetworkConnection connection = entry.getValue();
                String rootDocumentId = toDocumentId(connection.rootFile);
                // Connections of type "server" (case ignored) are listed only while Utils.hasWifi
                // reports true, and their summary is the path instead of getSummary.
                boolean inLan = connection.getType().compareToIgnoreCase("server") == 0;
                if (!inLan || Utils.hasWifi(getContext())) {
                    MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
                    rowBuilder.add(Root.COLUMN_ROOT_ID, entry.getKey());
                    rowBuilder.add(Root.COLUMN_DOCUMENT_ID, rootDocumentId);
                    rowBuilder.add(Root.COLUMN_TITLE, connection.title);
                    // Every root gets the same fixed flags value.
                    rowBuilder.add(Root.COLUMN_FLAGS, 65555);
                    rowBuilder.add(Root.COLUMN_SUMMARY, inLan ? connection.getPath() : connection.getSummary());
                    rowBuilder.add(FileExplorerContract.RootCompat.PATH_COLUMN, connection.getPath());
                }
            }
        }
        return cursor;
    }
}
