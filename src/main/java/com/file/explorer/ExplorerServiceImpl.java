/*
 * Implements the explorer service by handing file, archive, storage-root and recent-document
 * queries to static helpers, while bookmark edits go through the BookmarkStore field. Each
 * bookmark change is applied to the store first and only then passed to notifyObservers, so an
 * observer that calls getBookmarks inside its callback already sees the new state.
 */
package com.file.explorer;

import android.content.Context;

import androidx.arch.app.components.AppContextLike;
import androidx.fragment.app.Fragment;

import com.file.explorer.archive.Archives;
import com.file.explorer.bookmark.BookmarkStore;
import com.file.explorer.foundation.bean.Bookmark;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.provider.FileExplorerCore;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.search.SearchFragment;

import lib.common.app.service.key.ServiceKeys;
import app.file.operations.FileOperationHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bookmarks in a BookmarkStore and tells every registered observer after each change.
 * The observer list is a plain ArrayList, so adding or removing an observer from inside onChanged
 * during a notification throws ConcurrentModificationException.
 */
public final class ExplorerServiceImpl implements ExplorerService {

    /**
     * Callbacks go out in registration order. An observer added twice is called twice per change,
     * and removeObserver drops only its first occurrence.
     */
    public final List<ExplorerService.ExplorerServiceObserver> observers;
    public final BookmarkStore bookmarkStore;

    public ExplorerServiceImpl() {
        this.observers = new ArrayList<>();
        this.bookmarkStore = new BookmarkStore();
    }

    @Override
    public Fragment getSearchFragment() {
        return new SearchFragment();
    }

    @Override
    public void openDocument(Context context, DocumentField field) {
        FileOperationHelper.openDocument(context, field);
    }

    @Override
    public File getFileByPath(String path) throws FileNotFoundException {
        return FileExplorerCore.getInstance().getFile(path);
    }

    @Override
    public boolean isArchive(String path) {
        return Archives.isArchive(path);
    }

    @Override
    public void addObserver(ExplorerService.ExplorerServiceObserver observer) {
        this.observers.add(observer);
    }

    @Override
    public void removeObserver(ExplorerService.ExplorerServiceObserver observer) {
        this.observers.remove(observer);
    }

    @Override
    public Class<?> getKeyClass() {
        return ServiceKeys.keyClassOf(this);
    }

    @Override
    public StorageRoot getStorageRoot() {
        // The root is always requested with the key "primary", so no other storage root is
        // reachable through this method.
        return FileExplorerProvider.getStorageRoot("primary");
    }

    @Override
    public List<DocumentField> getRecentDocuments() {
        return FileExplorerProvider.listDocuments(AppContextLike.getAppContext());
    }

    /**
     * Observers are notified once for the whole list rather than once per document, and also when
     * the list is empty.
     */
    @Override
    public void addBookmarks(List<DocumentField> documentList) {
        this.bookmarkStore.addBookmarks(documentList);
        this.notifyObservers();
    }

    /**
     * This overload notifies every time, whether or not the field was bookmarked, unlike
     * removeBookmark(Bookmark) below.
     */
    @Override
    public void removeBookmark(DocumentField field) {
        this.bookmarkStore.removeByField(field);
        this.notifyObservers();
    }

    @Override
    public void addBookmark(DocumentField field) {
        this.bookmarkStore.addBookmark(field);
        this.notifyObservers();
    }

    @Override
    public List<Bookmark> getBookmarks() {
        return this.bookmarkStore.getBookmarks();
    }

    /**
     * Observers hear about the change only when the store reports a real removal, and that same
     * result goes back to the caller.
     */
    @Override
    public boolean removeBookmark(Bookmark bookmark) {
        boolean remove = this.bookmarkStore.removeBookmark(bookmark);
        if (remove) {
            this.notifyObservers();
        }
        return remove;
    }

    @Override
    public boolean isBookmarked(DocumentField field) {
        return this.bookmarkStore.contains(field);
    }

    /**
     * Observers run synchronously on the caller's thread, each finishing onBookmarksChanged before
     * the next one is called.
     */
    private void notifyObservers() {
        for (ExplorerService.ExplorerServiceObserver observer : this.observers) {
            observer.onBookmarksChanged();
        }
    }
}
