package com.file.explorer.foundation.bean;

import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.arch.ui.recycler.mark.SelectionEntry;

import java.io.File;
import java.util.Locale;

/**
 * One document the explorer lists: a file or folder on storage, an entry of an archive or of a
 * network connection, a media-store item or an installed app.
 * <p>
 * type (and the same codes in mediaType lists): 0 folder, 1 archive, 2 apk, 3 video, 4 audio,
 * 5 image, 6 other file, 7 installed app. flag holds {@link DocumentsContract.Document} flags and
 * the app's own bits below.
 */
public class DocumentField implements SelectionEntry<String> {
    public static final int TYPE_DIRECTORY = 0;
    public static final int TYPE_ARCHIVE = 1;
    public static final int TYPE_APK = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_IMAGE = 5;
    public static final int TYPE_FILE = 6;
    public static final int TYPE_APP = 7;

    /** A system app (AppsStoreModel's flags), which cannot be uninstalled. */
    public static final int FLAG_SYSTEM_APP = 0x800;
    /** Lives on a network connection, not on this device. */
    public static final int FLAG_REMOTE = 1 << 16;
    /** An entry inside an archive; documentId then names the archive. */
    public static final int FLAG_ARCHIVE_ENTRY = 1 << 17;
    /** An apk kept as a backup of an app, not an installed app. */
    public static final int FLAG_BACKUP = 1 << 18;

    /** Media-store id, 0 when the document has none. */
    public long id;
    /** The app's package name (type 7); for other documents, their icon source if any. */
    public String packageName;
    public Uri uri;
    /** The file name (last path segment). */
    public String name;
    /** The title shown for it: an app's label, a song's title, or else the file name. */
    public String displayName;
    public String mimeType;
    public String path;
    public long lastModified;
    public int flag;
    public long size;
    public int type;
    public String documentId;
    public int state;
    /** Items it holds (an album's songs, a folder's children); -1 until known. */
    public int count = -1;

    public DocumentField() {
    }

    public DocumentField(long id, String packageName, Uri uri, String displayName, String mimeType,
                         String path, long lastModified, int flag, long size) {
        this(id, packageName, uri, displayName, mimeType, path, lastModified, flag, size, typeOf(mimeType, path));
    }

    public DocumentField(long id, String packageName, Uri uri, String displayName, String mimeType,
                         String path, long lastModified, int flag, long size, int type) {
        this.id = id;
        this.packageName = packageName;
        this.uri = uri;
        this.displayName = displayName;
        this.name = path != null ? new File(path).getName() : displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.lastModified = lastModified;
        this.flag = flag;
        this.size = size;
        this.type = type;
    }

    /**
     * A document for a file on storage, its type and mime type taken from the file.
     */
    public static DocumentField fromFile(File file) {
        String mime = file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : mimeTypeOf(file.getName());
        DocumentField field = new DocumentField(0L, null, null, file.getName(), mime, file.getAbsolutePath(),
                file.lastModified(), 0, file.isDirectory() ? 0L : file.length());
        field.documentId = file.getAbsolutePath();
        return field;
    }

    public static String mimeTypeOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    /**
     * The document type of a mime type (the path's extension decides when the mime is generic).
     */
    public static int typeOf(String mimeType, String path) {
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType)) {
            return TYPE_DIRECTORY;
        }
        if ((mimeType == null || "application/octet-stream".equals(mimeType)) && path != null) {
            mimeType = mimeTypeOf(path);
        }
        if (mimeType == null) {
            return TYPE_FILE;
        }
        if ("application/vnd.android.package-archive".equals(mimeType)) {
            return TYPE_APK;
        }
        if (mimeType.startsWith("video/")) {
            return TYPE_VIDEO;
        }
        if (mimeType.startsWith("audio/")) {
            return TYPE_AUDIO;
        }
        if (mimeType.startsWith("image/")) {
            return TYPE_IMAGE;
        }
        switch (mimeType) {
            case "application/zip":
            case "application/x-zip-compressed":
            case "application/x-7z-compressed":
            case "application/x-rar-compressed":
            case "application/vnd.rar":
            case "application/x-tar":
            case "application/gzip":
            case "application/x-gzip":
                return TYPE_ARCHIVE;
            default:
                return TYPE_FILE;
        }
    }

    public long getId() {
        return id;
    }

    /**
     * The document's uri, or a file uri of its path when it has none.
     */
    public Uri getUri() {
        if (uri != null) {
            return uri;
        }
        if (!TextUtils.isEmpty(path)) {
            return Uri.fromFile(new File(path));
        }
        return null;
    }

    /**
     * What the full image is loaded from: the local file when there is one, else the uri.
     */
    public Object getImageSource() {
        if (!isRemote() && !isArchiveEntry() && !TextUtils.isEmpty(path)) {
            return new File(path);
        }
        return getUri();
    }

    /**
     * What a thumbnail is decoded from: the media-store uri when known (it has its own
     * thumbnails), else the file.
     */
    public Object getThumbnailSource() {
        if (uri != null) {
            return uri;
        }
        return getImageSource();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The number of entries of a folder; for a local folder it is counted on first ask.
     */
    public int getChildCount() {
        if (count < 0 && type == TYPE_DIRECTORY && !isRemote() && !isArchiveEntry() && path != null) {
            String[] children = new File(path).list();
            count = children == null ? 0 : children.length;
        }
        return Math.max(count, 0);
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isRemote() {
        return (flag & FLAG_REMOTE) != 0;
    }

    public boolean isArchiveEntry() {
        return (flag & FLAG_ARCHIVE_ENTRY) != 0;
    }

    public boolean isVirtual() {
        return (flag & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0;
    }

    public boolean isBackup() {
        return (flag & FLAG_BACKUP) != 0;
    }

    public boolean cannotUninstall() {
        return (flag & FLAG_SYSTEM_APP) != 0;
    }

    /**
     * Selection key: the document id, or the path for documents without one.
     */
    @Override
    public String getEntryKey() {
        return documentId != null ? documentId : path;
    }

    @Override
    public String toString() {
        return "DocumentField{" + name + ", type=" + type + ", path=" + path + '}';
    }
}
