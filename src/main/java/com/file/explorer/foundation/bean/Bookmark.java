package com.file.explorer.foundation.bean;

import java.io.File;

/**
 * A bookmarked document as BookmarkStore keeps it: its path is the key.
 */
public class Bookmark {
    public final String documentId;
    public final String path;
    public final String name;
    public final int type;
    public final String mimeType;
    public final long timestamp;
    public final int flag;

    public Bookmark(String documentId, String path, String name, int type, String mimeType,
                    long timestamp, int flag) {
        this.documentId = documentId;
        this.path = path;
        this.name = name;
        this.type = type;
        this.mimeType = mimeType;
        this.timestamp = timestamp;
        this.flag = flag;
    }

    /**
     * The document the bookmark points at, or null when a local file is no longer there.
     */
    public DocumentField toDocumentField() {
        boolean local = (flag & (DocumentField.FLAG_REMOTE | DocumentField.FLAG_ARCHIVE_ENTRY)) == 0;
        long lastModified = 0L;
        long size = 0L;
        if (local) {
            File file = path == null ? null : new File(path);
            if (file == null || !file.exists()) {
                return null;
            }
            lastModified = file.lastModified();
            size = file.isDirectory() ? 0L : file.length();
        }
        DocumentField field = new DocumentField(0L, null, null, name, mimeType, path,
                lastModified, flag, size, type);
        field.name = name;
        field.documentId = documentId != null ? documentId : path;
        return field;
    }
}
