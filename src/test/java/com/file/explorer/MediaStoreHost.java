package com.file.explorer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

/**
 * The device's media store for the tests (Robolectric has none): a "media" provider over one
 * in-memory table of files, with the images, video and audio tables and the audio albums as views
 * of it, as the platform's MediaProvider shows them.
 */
public class MediaStoreHost extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider for the "media" authority. */
    public static MediaStoreHost install() {
        return Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, _size INTEGER, date_modified INTEGER, media_type INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, album_id INTEGER, album TEXT, year INTEGER)");
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1");
        db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3");
        db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type = 2");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, COUNT(*) AS numsongs,"
                + " MAX(year) AS maxyear FROM files WHERE media_type = 2 GROUP BY album_id");
        return true;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    /** The table or view a uri of the external volume names; a row id ends the path. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        String kind = path.get(1);
        if ("file".equals(kind)) {
            return "files";
        }
        if ("audio".equals(kind) && "albums".equals(path.get(2))) {
            return "albums";
        }
        return kind;
    }

    /** A media row for a file: its type from the mime type, its bucket from its folder. */
    public Uri add(File file, String mime, long modifiedSeconds) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put("mime_type", mime);
        values.put("_size", file.length());
        values.put("date_modified", modifiedSeconds);
        int mediaType = mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
        values.put("media_type", mediaType);
        File folder = file.getParentFile();
        values.put("bucket_id", folder.getAbsolutePath().toLowerCase().hashCode());
        values.put("bucket_display_name", folder.getName());
        if (mediaType == 2) {
            values.put("album_id", folder.getName().hashCode() & 0xffff);
            values.put("album", folder.getName());
            values.put("year", 2020);
        }
        return insert(MediaStore.Files.getContentUri("external"), values);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        long id = db.insert("files", null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        String table = table(uri);
        String where = "_id IN (SELECT _id FROM " + table
                + (selection == null ? "" : " WHERE " + selection) + ")";
        return db.delete("files", where, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
}
