package com.file.explorer.ftp;

import org.apache.commons.net.ftp.FTPFile;

/**
 * A file on a network connection, named by its absolute path on the server. A directory's path
 * ends with '/', so a file made from a document id is a directory when its id ends with '/'.
 * Files made from a listing (NetworkFile(parent, FTPFile)) also carry the listing's size, time and
 * permissions.
 */
public class NetworkFile {
    public final String path;
    public final String rootId;
    public final FTPFile file;

    public NetworkFile(String path, String rootId) {
        this.path = path.startsWith("/") ? path : "/" + path;
        this.rootId = rootId;
        this.file = null;
    }

    public NetworkFile(NetworkFile parent, FTPFile file) {
        String dir = parent.getFullPath();
        this.path = (dir.endsWith("/") ? dir : dir + "/") + file.getName() + (file.isDirectory() ? "/" : "");
        this.rootId = parent.rootId;
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    /**
     * The path the provider matches against the roots' paths: the server path behind its
     * connection's root id, so that roots on different connections never match each other's files.
     */
    public String getRootPath() {
        return rootId + ":" + path;
    }

    /**
     * The path on the server, as the client commands take it.
     */
    public String getFullPath() {
        return path;
    }

    public String getName() {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    public boolean isDirectory() {
        return file != null ? file.isDirectory() : path.endsWith("/");
    }

    /**
     * A listed file tells its user write permission; a file known only by its path counts as
     * writable.
     */
    public boolean canWrite() {
        return file == null || file.hasPermission(FTPFile.USER_ACCESS, FTPFile.WRITE_PERMISSION);
    }

    public long length() {
        return file != null ? file.getSize() : 0;
    }

    public long lastModified() {
        return file != null && file.getTimestamp() != null ? file.getTimestamp().getTimeInMillis() : 0;
    }
}
