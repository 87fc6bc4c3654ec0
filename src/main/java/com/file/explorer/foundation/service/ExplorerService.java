package com.file.explorer.foundation.service;

import android.content.Context;

import androidx.arch.core.module.Slice;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.bean.Bookmark;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 文件浏览器服务
 */
public interface ExplorerService extends Slice {

    /**
     * Observers are told of explorer changes; remove them with removeObserver when done.
     */
    void addObserver(ExplorerServiceObserver observer);

    void removeObserver(ExplorerServiceObserver observer);

    Fragment getSearchFragment();

    /**
     * Adds every document in the list to the bookmarks.
     */
    void addBookmarks(List<DocumentField> documentList);

    List<DocumentField> getRecentDocuments();

    void removeBookmark(DocumentField document);

    void addBookmark(DocumentField document);

    void openDocument(Context context, DocumentField document);

    boolean isArchive(String path);

    StorageRoot getStorageRoot();

    List<Bookmark> getBookmarks();

    @Override
    Class<?> getKeyClass();

    /**
     * Throws when the path cannot be mapped to a file, rather than returning null.
     */
    File getFileByPath(String path) throws FileNotFoundException;

    boolean removeBookmark(Bookmark bookmark);

    boolean isBookmarked(DocumentField document);

    /**
     * Callbacks for a change cycle: onStart, any number of onBookmarksChanged and onRecentChanged,
     * then onStop.
     */
    interface ExplorerServiceObserver {
        void onStart();
        void onBookmarksChanged();
        void onRecentChanged();
        void onStop();
    }
}
