package com.file.explorer.provider;

import androidx.annotation.NonNull;

import com.file.explorer.trail.TrailNode;

/**
 * A file action (paste of a copy or cut, compress, uncompress, extract) prepared first and run
 * later against the folder the user then stands in.
 */
public interface FileTransaction {

    /**
     * Runs the action with the given folder as its target.
     */
    void execute(@NonNull TrailNode trailNode);

    /**
     * Adds a callback told of the outcome; earlier callbacks stay.
     */
    void addCallback(Callback callback);

    interface Callback {
        void onError(Throwable e);

        void onSuccess();
    }
}
