/*
 * Keeps submitted search queries in a SQLite table, one row per distinct query along with the time
 * it was last stored. addHistory inserts or refreshes a row. getAllHistory and queryHistory read
 * back at most 20 queries, newest first, as HistorySuggestion objects.
 */
package com.file.explorer.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.arch.app.components.AppContextLike;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchStore extends SQLiteOpenHelper {
  public static final int DATABASE_VERSION = 1;
  public static final String DATABASE_NAME = "app-search-history";
  public static final String TABLE_NAME = "search_history";

  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_KEY = "_key";
  public static final String COLUMN_TIMESTAMP = "timestamp";

  public SearchStore() {
    super(AppContextLike.getAppContext(), DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override public void onCreate(SQLiteDatabase db) {
    StringBuilder statement = new StringBuilder();
    // The UNIQUE constraint on the key column is what lets addHistory replace an existing row
    // instead of adding a duplicate.
    statement.append("CREATE TABLE ").append("IF NOT EXISTS ")
        .append(TABLE_NAME).append(" (")
        .append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
        .append(COLUMN_KEY).append(" TEXT UNIQUE NOT NULL,")
        .append(COLUMN_TIMESTAMP).append(" INTEGER NOT NULL)");
    statement.append(";");
    db.execSQL(statement.toString());
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  public void addHistory(String query) {
    ContentValues values = new ContentValues();
    values.put(COLUMN_KEY, query);
    values.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
    // With CONFLICT_REPLACE, storing "cat" twice deletes the old row and inserts a new one with
    // the current time, so the query keeps one entry and sorts first.
    getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values,
        SQLiteDatabase.CONFLICT_REPLACE);
  }

  public List<HistorySuggestion> getAllHistory() {
    // A distinct query ordered by timestamp descending with a limit of "20"; only the key column
    // is read from each row.
    Cursor cursor = getReadableDatabase().query(true,
        TABLE_NAME, null, null, null, null, null, COLUMN_TIMESTAMP + " DESC", "20");
    if (cursor == null) {
      return Collections.emptyList();
    }

    int keyIndex = cursor.getColumnIndex(COLUMN_KEY);
    List<HistorySuggestion> list = new ArrayList<>();
    while (cursor.moveToNext()) {
      String key = cursor.getString(keyIndex);
      list.add(new HistorySuggestion(key));
    }
    cursor.close();
    return list;
  }

  public List<HistorySuggestion> queryHistory(String newQuery) {
    // The text is wrapped in % wildcards, so "ca" matches "cat" and "scan". It is passed as a
    // bound argument rather than joined into the SQL.
    Cursor cursor = getReadableDatabase().query(true,
        TABLE_NAME, null, COLUMN_KEY + " LIKE ?", new String[] {"%" + newQuery + "%"}, null, null,
        COLUMN_TIMESTAMP + " DESC", "20");
    if (cursor == null) {
      return Collections.emptyList();
    }

    int keyIndex = cursor.getColumnIndex(COLUMN_KEY);
    List<HistorySuggestion> list = new ArrayList<>();
    while (cursor.moveToNext()) {
      String key = cursor.getString(keyIndex);
      list.add(new HistorySuggestion(key));
    }

    cursor.close();
    return list;
  }
}
