/*
 * Stores bookmarked documents in one SQLite table through SQLiteOpenHelper, with at most one row
 * per path. The no-argument constructor uses the application context, and the table is created on
 * the first getWritableDatabase or getReadableDatabase call. Each add copies the fields of a
 * DocumentField and stamps the row with the current time. Reads return Bookmark objects with the
 * newest first, and lookups and removals match on the path column alone.
 */
package com.file.explorer.bookmark;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.arch.app.components.AppContextLike;

import com.file.explorer.foundation.bean.Bookmark;
import com.file.explorer.foundation.bean.DocumentField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BookmarkStore extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "app-bookmark";
    public static final String TABLE_NAME = "book_mark";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_FLAG = "flag";
    public static final String COLUMN_DOC_ID = "docId";
    public static final String COLUMN_MIME_TYPE = "mime_type";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    /**
     * Version 1 goes with an empty onUpgrade, so raising this number without adding migration code
     * leaves the existing table unchanged.
     */
    public static final int DATABASE_VERSION = 1;

    // Creates a database. Create tables and execute initial sql such as insert
    // statement, here.
    @Override
    public void onCreate(SQLiteDatabase db) {
        final StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        // IF NOT EXISTS keeps the statement from failing when the table is already there.
        builder.append("IF NOT EXISTS ");
        builder.append(TABLE_NAME);
        builder.append(" (");
        builder.append(COLUMN_ID);
        builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append(COLUMN_NAME)
                .append(" TEXT,");
        builder.append(COLUMN_PATH)
                .append(" TEXT UNIQUE NOT NULL,");
        builder.append(COLUMN_DOC_ID)
                .append(" TEXT,");
        builder.append(COLUMN_TYPE)
                .append(" INTEGER NOT NULL,");
        builder.append(COLUMN_FLAG)
                .append(" INTEGER DEFAULT 0,");
        builder.append(COLUMN_MIME_TYPE)
                .append(" TEXT NOT NULL,");
        builder.append(COLUMN_TIMESTAMP)
                .append(" INTEGER NOT NULL");
        builder.append(");");
        db.execSQL(builder.toString());
    }

    /**
     * A null CursorFactory makes queries use the default cursor type.
     */
    public BookmarkStore() {
        super(AppContextLike.getAppContext(), DATABASE_NAME,
                null, DATABASE_VERSION);
    }

    /**
     * SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so a duplicate
     * path is silently ignored.
     */
    public void addBookmark(final DocumentField field) {
        final ContentValues bookmark = new ContentValues();
        bookmark.put(COLUMN_NAME, field.name);
        bookmark.put(COLUMN_PATH, field.path);
        bookmark.put(COLUMN_DOC_ID, field.documentId);
        bookmark.put(COLUMN_TYPE, field.type);
        bookmark.put(COLUMN_MIME_TYPE, field.mimeType);
        bookmark.put(COLUMN_FLAG, field.flag);
        // This insert time is the key that getBookmarks sorts on.
        bookmark.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
        getWritableDatabase().insert(TABLE_NAME, null, bookmark);
    }

    public void addBookmarks(List<DocumentField> fields) {
        if (fields == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The whole list is written in one transaction: rows are committed together only once
        // setTransactionSuccessful has run. If reading a field throws midway, for example on a
        // null element, endTransaction rolls back every row. Single constraint failures do not
        // abort the batch, because insert returns -1 for them.
        db.beginTransaction();
        try {
            for (DocumentField field : fields) {
                ContentValues bookmark = new ContentValues();
                bookmark.put(COLUMN_NAME, field.name);
                bookmark.put(COLUMN_PATH, field.path);
                bookmark.put(COLUMN_DOC_ID, field.documentId);
                bookmark.put(COLUMN_TYPE, field.type);
                bookmark.put(COLUMN_MIME_TYPE, field.mimeType);
                bookmark.put(COLUMN_FLAG, field.flag);
                // The clock is read once per row; rows stamped in the same millisecond share a
                // timestamp, and their relative order in getBookmarks is then not set by the sort.
                bookmark.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
                db.insert(TABLE_NAME, null, bookmark);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Bookmark> getBookmarks() {
        // DISTINCT over all columns removes nothing, because _id is unique; sorting by timestamp
        // DESC puts the most recently added bookmark first.
        final Cursor cursor = getReadableDatabase()
                .query(true, // distinct
                        TABLE_NAME,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "timestamp DESC",
                        null
                );
        if (cursor == null) {
            return Collections.<Bookmark>emptyList();
        }

        // Column indexes are looked up once before the loop; with every column selected (null
        // projection), each index is valid.
        final int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
        final int pathIndex = cursor.getColumnIndex(COLUMN_PATH);
        final int typeIndex = cursor.getColumnIndex(COLUMN_TYPE);
        final int mimeTypeIndex = cursor.getColumnIndex(COLUMN_MIME_TYPE);
        final int timeIndex = cursor.getColumnIndex(COLUMN_TIMESTAMP);
        final int docIndex = cursor.getColumnIndex(COLUMN_DOC_ID);
        final int flagIndex = cursor.getColumnIndex(COLUMN_FLAG);

        final List<Bookmark> bookmarks = new ArrayList<>();
        // The cursor starts before the first row, so an empty table gives an empty list.
        while (cursor.moveToNext()) {
            final String name = cursor.getString(nameIndex);
            final String path = cursor.getString(pathIndex);
            int type = cursor.getInt(typeIndex);
            final String mimeType = cursor.getString(mimeTypeIndex);
            long timestamp = cursor.getLong(timeIndex);
            int flag = cursor.getInt(flagIndex);
            String docId = cursor.getString(docIndex);
            Bookmark bookmark = new Bookmark(docId, path, name, type,
                    mimeType, timestamp, flag);
            bookmarks.add(bookmark);
        }

        cursor.close();
        return bookmarks;
    }

    public boolean contains(DocumentField field) {
        // A limit of 1 is enough, because the result only needs to tell zero rows from one.
        final Cursor cursor = getReadableDatabase()
                .query(true, // distinct
                        TABLE_NAME,
                        null,
                        COLUMN_PATH + " = ?",
                        new String[]{field.path},
                        null,
                        null,
                        null,
                        "1"
                );

        if (cursor == null) {
            return false;
        }

        // The count is computed inside try so that finally closes the cursor on every path.
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Only the path is used; a path with no matching row deletes nothing and raises no error.
     */
    public void removeByField(DocumentField field) {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete(
                TABLE_NAME,
                COLUMN_PATH + " = ?",
                new String[]{field.path});
    }

    /**
     * Since path is unique, the delete count is 0 or 1, and true means a bookmark was removed.
     */
    public boolean removeBookmark(Bookmark bookmark) {
        final SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_NAME, COLUMN_PATH + " = ?",
                new String[]{bookmark.path}) > 0;
    }

    // Updates the database. The implementation should use database version to
    // keep track of the changes.
    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final int oldVersion,
                          final int newVersion) {
    }
}
