package com.file.explorer.provider;

/**
 * The document id of an entry inside an archive: the archive file's own document id and the
 * entry's path in the archive ("/" for its top, "/dir/" for a folder, "/dir/file" for a file),
 * joined by a delimiter (the NUL character for the ids this app hands out).
 */
public final class ParsedDocumentId {
    public final String archiveId;
    public final String path;

    public ParsedDocumentId(String archiveId, String path) {
        this.archiveId = archiveId;
        this.path = path;
    }

    /**
     * Splits at the first NUL. An id without one is a plain document: its path is null.
     */
    public static ParsedDocumentId parse(String documentId) {
        int index = documentId.indexOf(FileExplorerContract.NUL_CHAR);
        if (index < 0) {
            return new ParsedDocumentId(documentId, null);
        }
        return new ParsedDocumentId(documentId.substring(0, index), documentId.substring(index + 1));
    }

    public static boolean isParsed(String documentId, char delimiter) {
        return documentId != null && documentId.indexOf(delimiter) >= 0;
    }

    public String toDocumentId(char delimiter) {
        if (path == null) {
            return archiveId;
        }
        return archiveId + delimiter + path;
    }
}
