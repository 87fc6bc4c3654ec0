package com.file.explorer.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;

import com.file.explorer.R;
import com.file.explorer.archive.Archives;
import com.file.explorer.foundation.bean.DocumentField;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The local storage behind FileExplorerProvider: its roots ("primary" for the device's shared
 * storage, "download" for its Download folder), the document ids of their files
 * ("rootId:relative/path") and of the entries of zip archives (see ParsedDocumentId), and the rows
 * it lists for them.
 */
public final class FileExplorerCore {
    public static final String ROOT_PRIMARY = "primary";
    public static final String ROOT_DOWNLOAD = "download";

    /** The media store's table of all files; FileStoreModel lists through it. */
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    public static final String[] ROOT_PROJECTION = new String[]{Root.COLUMN_ROOT_ID,
            Root.COLUMN_FLAGS, Root.COLUMN_TITLE, Root.COLUMN_DOCUMENT_ID,
            Root.COLUMN_AVAILABLE_BYTES, Root.COLUMN_CAPACITY_BYTES,
            FileExplorerContract.RootCompat.PATH_COLUMN};

    public static final String[] DOCUMENT_PROJECTION = new String[]{Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_SIZE, Document.COLUMN_MIME_TYPE,
            FileExplorerContract.DocumentCompat.PATH_COLUMN, Document.COLUMN_FLAGS,
            Document.COLUMN_LAST_MODIFIED};

    /**
     * The columns a media-store query of FILES_URI reads, in the order FileStoreModel reads them.
     */
    public static final class FileQuery {
        public static final String[] PROJECTION = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_MODIFIED};
    }

    /**
     * A root of a documents provider: its id, the id and title of its top folder, its flags and
     * its folder (path and file name the same folder).
     */
    public static final class RootInfo {
        public String rootId;
        public String documentId;
        public String title;
        public int flags;
        public File path;
        public File file;
    }

    private static final FileExplorerCore INSTANCE = new FileExplorerCore();

    private final Object lock = new Object();
    private Map<String, RootInfo> roots;

    private FileExplorerCore() {
    }

    public static FileExplorerCore getInstance() {
        return INSTANCE;
    }

    /**
     * The local roots, read from the device's storage on first use and after release().
     */
    public Map<String, RootInfo> getRoots() {
        synchronized (lock) {
            if (roots == null) {
                Map<String, RootInfo> map = new LinkedHashMap<>();
                int flags = Root.FLAG_LOCAL_ONLY | Root.FLAG_SUPPORTS_CREATE
                        | Root.FLAG_SUPPORTS_SEARCH | Root.FLAG_SUPPORTS_IS_CHILD;
                addRoot(map, ROOT_PRIMARY, Environment.getExternalStorageDirectory(),
                        Resource.getString(R.string.explorer_root_primary), flags);
                addRoot(map, ROOT_DOWNLOAD,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        Resource.getString(R.string.explorer_root_download), flags);
                roots = map;
            }
            return roots;
        }
    }

    private static void addRoot(Map<String, RootInfo> map, String rootId, File dir, String title, int flags) {
        if (dir == null) {
            return;
        }
        RootInfo info = new RootInfo();
        info.rootId = rootId;
        info.documentId = rootId + ":";
        info.title = title;
        info.flags = flags;
        info.path = dir;
        info.file = dir;
        map.put(rootId, info);
    }

    /**
     * Drops the roots read so far; the next call reads them again (storage may have changed).
     */
    public void release() {
        synchronized (lock) {
            roots = null;
        }
    }

    public RootInfo getRoot(String rootId) {
        return getRoots().get(rootId);
    }

    /**
     * The file a document id names. Throws when its root is unknown or the file is missing.
     */
    public File getFileForDocId(String documentId) throws FileNotFoundException {
        int split = documentId.indexOf(':', 1);
        if (split < 0) {
            throw new FileNotFoundException("Invalid document id: " + documentId);
        }
        RootInfo root = getRoot(documentId.substring(0, split));
        if (root == null) {
            throw new FileNotFoundException("No root for " + documentId);
        }
        String path = documentId.substring(split + 1);
        File target = TextUtils.isEmpty(path) ? root.file : new File(root.file, path);
        if (!target.exists()) {
            throw new FileNotFoundException("Missing file for " + documentId + " at " + target);
        }
        return target;
    }

    public File getFile(String documentId) throws FileNotFoundException {
        return getFileForDocId(documentId);
    }

    /**
     * The document id of a local file, under the most specific root that holds it.
     */
    public String getFileId(File file) throws FileNotFoundException {
        String path = file.getAbsolutePath();
        RootInfo best = null;
        for (RootInfo root : getRoots().values()) {
            String rootPath = root.file.getAbsolutePath();
            if ((path.equals(rootPath) || path.startsWith(rootPath + File.separator))
                    && (best == null || rootPath.length() > best.file.getAbsolutePath().length())) {
                best = root;
            }
        }
        if (best == null) {
            throw new FileNotFoundException("Failed to find root that contains " + path);
        }
        return getDocumentId(best.rootId, best.file.getAbsolutePath(), path);
    }

    /**
     * What an apk's icon is loaded from: the apk file itself.
     */
    public String getIconPath(File file) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return file.getAbsolutePath();
    }

    /**
     * "rootId:" plus the path relative to the root's folder ("rootId:" for the folder itself).
     */
    public static String getDocumentId(String rootId, String rootPath, String path) {
        String relative;
        if (path.equals(rootPath)) {
            relative = "";
        } else if (rootPath.endsWith(File.separator)) {
            relative = path.substring(rootPath.length());
        } else {
            relative = path.substring(rootPath.length() + 1);
        }
        return rootId + ":" + relative;
    }

    public static String buildDocumentId(String rootId, String rootPath, String path) {
        return getDocumentId(rootId, rootPath, path);
    }

    /**
     * The root of a document id. Local ids are answered from the local roots; ids of another
     * provider (a network connection) from that provider's roots cursor.
     */
    public static RootInfo getRootInfo(String authority, String documentId) throws FileNotFoundException {
        String rootId = FileExplorerContract.getRootIdFromDocumentId(
                ParsedDocumentId.parse(documentId).archiveId);
        if (Objects.equals(authority, FileExplorerContract.AUTHORITY)) {
            RootInfo info = getInstance().getRoot(rootId);
            if (info == null) {
                throw new FileNotFoundException("No root for " + documentId);
            }
            return info;
        }
        Uri rootsUri = android.provider.DocumentsContract.buildRootsUri(authority);
        try (Cursor cursor = AppContextLike.getAppContext().getContentResolver()
                .query(rootsUri, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (!Objects.equals(rootId, CursorReader.getString(cursor, Root.COLUMN_ROOT_ID))) {
                    continue;
                }
                RootInfo info = new RootInfo();
                info.rootId = rootId;
                info.documentId = CursorReader.getString(cursor, Root.COLUMN_DOCUMENT_ID);
                info.title = CursorReader.getString(cursor, Root.COLUMN_TITLE);
                info.flags = CursorReader.getInt(cursor, Root.COLUMN_FLAGS);
                String path = CursorReader.getString(cursor, FileExplorerContract.RootCompat.PATH_COLUMN);
                info.path = new File(path == null ? "/" : path);
                info.file = info.path;
                return info;
            }
        }
        throw new FileNotFoundException("No root for " + documentId);
    }

    /**
     * A row of the document projection as a DocumentField.
     */
    public static DocumentField toDocumentField(Cursor cursor) {
        String documentId = CursorReader.getString(cursor, Document.COLUMN_DOCUMENT_ID);
        String displayName = CursorReader.getString(cursor, Document.COLUMN_DISPLAY_NAME);
        String mimeType = CursorReader.getString(cursor, Document.COLUMN_MIME_TYPE);
        String path = CursorReader.getString(cursor, FileExplorerContract.DocumentCompat.PATH_COLUMN);
        DocumentField field = new DocumentField(0L, null, null, displayName, mimeType, path,
                CursorReader.getLong(cursor, Document.COLUMN_LAST_MODIFIED),
                CursorReader.getInt(cursor, Document.COLUMN_FLAGS),
                Math.max(CursorReader.getLong(cursor, Document.COLUMN_SIZE), 0L));
        field.name = displayName;
        field.documentId = documentId;
        return field;
    }

    // ---- rows ----

    public void queryRoots(MatrixCursor result) {
        for (RootInfo root : getRoots().values()) {
            MatrixCursor.RowBuilder row = result.newRow();
            row.add(Root.COLUMN_ROOT_ID, root.rootId);
            row.add(Root.COLUMN_FLAGS, root.flags);
            row.add(Root.COLUMN_TITLE, root.title);
            row.add(Root.COLUMN_DOCUMENT_ID, root.documentId);
            row.add(Root.COLUMN_AVAILABLE_BYTES, root.file.getUsableSpace());
            row.add(Root.COLUMN_CAPACITY_BYTES, root.file.getTotalSpace());
            row.add(FileExplorerContract.RootCompat.PATH_COLUMN, root.file.getAbsolutePath());
        }
    }

    public void queryDocument(MatrixCursor result, String documentId) throws FileNotFoundException {
        if (ParsedDocumentId.isParsed(documentId, FileExplorerContract.NUL_CHAR)) {
            ParsedDocumentId parsed = ParsedDocumentId.parse(documentId);
            for (ArchiveEntry entry : listArchive(getFileForDocId(parsed.archiveId), parsed.archiveId, null)) {
                if (Objects.equals(entry.documentId, documentId)) {
                    entry.addTo(result);
                    return;
                }
            }
            throw new FileNotFoundException("Missing entry " + parsed.path);
        }
        includeFile(result, documentId, getFileForDocId(documentId));
    }

    /**
     * The children of a folder, or the top entries of a zip archive, or the entries of a folder in
     * one. Names starting with '.' are hidden.
     */
    public void queryChildDocuments(MatrixCursor result, String parentDocumentId) throws FileNotFoundException {
        if (ParsedDocumentId.isParsed(parentDocumentId, FileExplorerContract.NUL_CHAR)) {
            ParsedDocumentId parsed = ParsedDocumentId.parse(parentDocumentId);
            for (ArchiveEntry entry : listArchive(getFileForDocId(parsed.archiveId), parsed.archiveId, parsed.path)) {
                entry.addTo(result);
            }
            return;
        }
        File parent = getFileForDocId(parentDocumentId);
        if (!parent.isDirectory()) {
            if (Archives.isSupported(DocumentField.mimeTypeOf(parent.getName()))) {
                for (ArchiveEntry entry : listArchive(parent, parentDocumentId, "/")) {
                    entry.addTo(result);
                }
                return;
            }
            throw new FileNotFoundException("Not a folder: " + parentDocumentId);
        }
        File[] files = parent.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            includeFile(result, childId(parentDocumentId, file), file);
        }
    }

    /**
     * Files under a folder whose names contain the query, ignoring case.
     */
    public void querySearchDocuments(MatrixCursor result, File dir, String query) throws FileNotFoundException {
        String dirId = getFileId(dir);
        String rootId = FileExplorerContract.getRootIdFromDocumentId(dirId);
        String rootPath = getRoot(rootId).file.getAbsolutePath();
        for (File file : com.file.explorer.search.Searches.searchFiles(dir.getAbsolutePath(),
                query.toLowerCase(com.file.explorer.search.Searches.getSystemLocale()))) {
            includeFile(result, getDocumentId(rootId, rootPath, file.getAbsolutePath()), file);
        }
    }

    private static String childId(String parentId, File child) {
        return parentId.endsWith(":") ? parentId + child.getName() : parentId + "/" + child.getName();
    }

    public static void includeFile(MatrixCursor result, String documentId, File file) {
        int flags = 0;
        String mimeType;
        if (file.isDirectory()) {
            mimeType = Document.MIME_TYPE_DIR;
            if (file.canWrite()) {
                flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
            }
        } else {
            mimeType = DocumentField.mimeTypeOf(file.getName());
            if (file.canWrite()) {
                flags |= Document.FLAG_SUPPORTS_WRITE;
            }
            if (MimePredicate.matches(MimePredicate.THUMBNAIL_TYPES, mimeType)) {
                flags |= Document.FLAG_SUPPORTS_THUMBNAIL;
            }
        }
        if (file.getParentFile() != null && file.getParentFile().canWrite()) {
            flags |= Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME;
        }
        MatrixCursor.RowBuilder row = result.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, documentId);
        row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
        row.add(Document.COLUMN_SIZE, file.isDirectory() ? 0L : file.length());
        row.add(Document.COLUMN_MIME_TYPE, mimeType);
        row.add(FileExplorerContract.DocumentCompat.PATH_COLUMN, file.getAbsolutePath());
        row.add(Document.COLUMN_FLAGS, flags);
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    // ---- zip archives ----

    /**
     * One entry of a zip archive, as listed: path is its name in the archive ("dir/" for a
     * folder), its id the archive's id and "/" + that name.
     */
    static final class ArchiveEntry {
        final String documentId;
        final String path;
        final String name;
        final boolean directory;
        final long size;
        final long lastModified;

        ArchiveEntry(String archiveId, String path, boolean directory, long size, long lastModified) {
            this.documentId = new ParsedDocumentId(archiveId, "/" + path).toDocumentId(FileExplorerContract.NUL_CHAR);
            this.path = path;
            String trimmed = directory ? path.substring(0, path.length() - 1) : path;
            this.name = trimmed.substring(trimmed.lastIndexOf('/') + 1);
            this.directory = directory;
            this.size = size;
            this.lastModified = lastModified;
        }

        void addTo(MatrixCursor result) {
            MatrixCursor.RowBuilder row = result.newRow();
            row.add(Document.COLUMN_DOCUMENT_ID, documentId);
            row.add(Document.COLUMN_DISPLAY_NAME, name);
            row.add(Document.COLUMN_SIZE, size);
            row.add(Document.COLUMN_MIME_TYPE, directory ? Document.MIME_TYPE_DIR : DocumentField.mimeTypeOf(name));
            row.add(FileExplorerContract.DocumentCompat.PATH_COLUMN, path);
            row.add(Document.COLUMN_FLAGS, FileExplorerContract.DocumentCompat.FLAG_BIT_17);
            row.add(Document.COLUMN_LAST_MODIFIED, lastModified);
        }
    }

    /**
     * The entries of a zip archive directly under folderPath ("/" for its top, "/dir/" for a
     * folder), or all of them when folderPath is null. Folders that the archive holds only through
     * their files are listed too.
     */
    static List<ArchiveEntry> listArchive(File archive, String archiveId, String folderPath) throws FileNotFoundException {
        String prefix = folderPath == null ? null
                : folderPath.startsWith("/") ? folderPath.substring(1) : folderPath;
        List<ArchiveEntry> entries = new ArrayList<>();
        Set<String> folders = new LinkedHashSet<>();
        try (ZipFile zipFile = new ZipFile(archive)) {
            for (FileHeader header : zipFile.getFileHeaders()) {
                String name = header.getFileName();
                // every folder on the way to the entry
                for (int i = name.indexOf('/'); i >= 0 && i < name.length() - 1; i = name.indexOf('/', i + 1)) {
                    folders.add(name.substring(0, i + 1));
                }
                if (header.isDirectory()) {
                    folders.add(name.endsWith("/") ? name : name + "/");
                    continue;
                }
                if (prefix == null || isDirectChild(prefix, name)) {
                    entries.add(new ArchiveEntry(archiveId, name, false, header.getUncompressedSize(),
                            header.getLastModifiedTimeEpoch()));
                }
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        List<ArchiveEntry> result = new ArrayList<>();
        for (String folder : folders) {
            if (prefix == null || isDirectChild(prefix, folder)) {
                result.add(new ArchiveEntry(archiveId, folder, true, 0L, archive.lastModified()));
            }
        }
        result.addAll(entries);
        return result;
    }

    private static boolean isDirectChild(String prefix, String name) {
        if (!name.startsWith(prefix) || name.length() == prefix.length()) {
            return false;
        }
        String rest = name.substring(prefix.length());
        int slash = rest.indexOf('/');
        return slash < 0 || slash == rest.length() - 1;
    }
}
