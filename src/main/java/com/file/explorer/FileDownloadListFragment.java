/*
 * Shows the downloads list using the behaviour inherited from FileStoreListFragmentImpl and
 * supplies only its own layout. createContentView inflates fragment_downloads and stores its
 * recycler_view in the inherited recyclerView field.
 */
package com.file.explorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FileDownloadListFragment extends FileStoreListFragmentImpl {

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_downloads, container, false);
        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        return contentView;
    }

}
