package com.file.explorer.presenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the store models read from a content provider (the media store): each content uri is
 * queried with the model's projection and selection, and the model turns the rows into documents.
 */
public abstract class ProviderStoreModel extends BaseStoreModel {

    /**
     * The uris queried for the list, in order.
     */
    @NonNull
    public abstract Uri[] getContentUris();

    public abstract String[] getProjection(Uri uri);

    public abstract String getSelection(Uri uri);

    public abstract String[] getSelectionArgs(Uri uri);

    /**
     * The selection of a search for query; by default the list's own selection.
     */
    public String getSearchSelection(Uri uri, String query) {
        return getSelection(uri);
    }

    /**
     * Reads the rows of cursor, queried from contentUri, into docs.
     */
    public abstract void readRows(@NonNull List<DocumentField> docs, @NonNull Cursor cursor, Uri contentUri);

    /**
     * Whether the model only lists its own root, with no child nodes to open.
     */
    public boolean isRootOnly() {
        return true;
    }

    @Override
    public boolean hasThumbnail() {
        return false;
    }

    @Override
    public List<DocumentField> loadItems(@Nullable TrailNode node) {
        List<DocumentField> items = new ArrayList<>();
        for (Uri uri : getContentUris()) {
            query(items, uri, getSelection(uri));
        }
        Comparators.sortList(items, getFileOrder());
        return items;
    }

    @Override
    public List<DocumentField> search(TrailNode parent, String query) {
        List<DocumentField> items = new ArrayList<>();
        for (Uri uri : getContentUris()) {
            query(items, uri, getSearchSelection(uri, query));
        }
        Comparators.sortList(items, getFileOrder());
        return items;
    }

    /**
     * Deletes the rows of uri whose column holds one of the documents' ids.
     */
    public static void deleteRows(Uri uri, String column, List<DocumentField> documents) {
        if (documents.isEmpty()) {
            return;
        }
        StringBuilder where = new StringBuilder(column).append(" IN (");
        String[] args = new String[documents.size()];
        for (int i = 0; i < args.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(documents.get(i).id);
        }
        where.append(")");
        AppContextLike.getAppContext().getContentResolver().delete(uri, where.toString(), args);
    }

    private void query(List<DocumentField> items, Uri uri, String selection) {
        ContentResolver resolver = AppContextLike.getAppContext().getContentResolver();
        try (Cursor cursor = resolver.query(uri, getProjection(uri), selection,
                getSelectionArgs(uri), null)) {
            // no provider answers the uri
            if (cursor != null) {
                readRows(items, cursor, uri);
            }
        }
    }
}
