/*
 * An immutable breadcrumb entry holding a display name, a document id and a flag marking it as a
 * file rather than a folder. It can be written to and read from a Parcel, and it serves as a
 * selection entry keyed by its document id. Equality and hashing use only name and documentId, so
 * two nodes that differ only in isFile compare equal.
 */
package com.file.explorer.trail;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.arch.ui.recycler.mark.SelectionEntry;

import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.ParsedDocumentId;

import java.util.Objects;

public final class TrailNode
        implements Parcelable, SelectionEntry<String> {
    public final String name;
    public final String documentId;
    public final boolean isFile;

    public TrailNode(String name, String documentId) {
        this(name, documentId, false);
    }

    public TrailNode(String name, String documentId, boolean isFile) {
        this.name = name;
        this.documentId = documentId;
        this.isFile = isFile;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: name, documentId, then isFile as an
     * int where 1 means true.
     */
    public TrailNode(Parcel in) {
        this.name = in.readString();
        this.documentId = in.readString();
        this.isFile = in.readInt() == 1;
    }

    public static final Creator<TrailNode> CREATOR = new Creator<TrailNode>() {
        @Override
        public TrailNode createFromParcel(Parcel in) {
            return new TrailNode(in);
        }

        @Override
        public TrailNode[] newArray(int size) {
            return new TrailNode[size];
        }
    };

    public String getFilePath() {
        if (documentId == null) return null;
        return FileExplorerContract.getPathFromDocumentId(documentId);
    }

    /**
     * The selection tracker identifies nodes by document id, not by the name shown.
     */
    @Override
    public String getEntryKey() {
        return documentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when the id parses as a ParsedDocumentId with the NUL_CHAR separator, such as the
     * archive entry ids TrailNodeView.loadPath builds, or when the node was marked as a file; a
     * null id gives false even if isFile is set.
     */
    public boolean isInArchiveOrFile() {
        if (documentId == null) return false;
        return ParsedDocumentId.isParsed(documentId, FileExplorerContract.NUL_CHAR) || isFile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TrailNode that = (TrailNode) o;
        if (!Objects.equals(name, that.name)) return false;
        return Objects.equals(documentId, that.documentId);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (documentId != null ? documentId.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(documentId);
        dest.writeInt(isFile ? 1 : 0);
    }
}
