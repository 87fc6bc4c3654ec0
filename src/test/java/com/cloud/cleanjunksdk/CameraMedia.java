package com.cloud.cleanjunksdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.cloud.cleanjunksdk.similar.PicQuery;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test fixture for the system's MediaStore, which Robolectric lacks: the photos it lists are the
 * files in {@link #photos}, in the Camera bucket, taken a second apart; image id n+1 is photo n.
 */
public class CameraMedia extends ContentProvider {

    static final List<File> photos = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(PicQuery.PROJECTION);
        long taken = 1_700_000_000_000L;
        for (int i = 0; i < photos.size(); i++) {
            File photo = photos.get(i);
            cursor.addRow(new Object[]{photo.getName(), photo.getAbsolutePath(), i + 1, 1, "Camera",
                    photo.length(), "image/png", taken / 1000, taken / 1000, taken + i * 1000L, 64, 64});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File photo = photos.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
