package com.file.explorer.archive;

import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.ParsedDocumentId;

/**
 * Tells document ids of archive entries from those of plain files.
 */
public final class ArchiveOperator {

    private ArchiveOperator() {
    }

    public static boolean isArchiveDocument(String documentId) {
        return ParsedDocumentId.isParsed(documentId, FileExplorerContract.NUL_CHAR);
    }
}
