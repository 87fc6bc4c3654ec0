/*
 * Implements the AdImpressionInfo DAO against a RoomDatabase with prepared SQLite statements. The
 * constructor builds the insertion and update adapters once. insert and update run their adapter
 * inside a transaction ended in finally, and the query maps each cursor row to a new entity.
 */
package com.dorroto.sdk.amberadsdk.config.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdImpressionInfoDao_Impl implements AdImpressionInfoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AdImpressionInfo> __insertionAdapterOfAdImpressionInfo;

  public final EntityDeletionOrUpdateAdapter<AdImpressionInfo> __updateAdapterOfAdImpressionInfo;

  public AdImpressionInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdImpressionInfo = new EntityInsertionAdapter<AdImpressionInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the key; a nonzero id is
        // inserted as given, and OR ABORT fails the statement if that id already exists.
        return "INSERT OR ABORT INTO `AdImpressionInfo` (`id`,`unit_id`,`value`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdImpressionInfo value) {
        stmt.bindLong(1, value.getId());
        // A null unit id is stored as SQL NULL; bind positions 1 to 4 follow the column order of
        // the statement.
        if (value.getUnitId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnitId());
        }
        stmt.bindDouble(3, value.getValue());
        stmt.bindLong(4, value.getTimestamp());
      }
    };
    this.__updateAdapterOfAdImpressionInfo = new EntityDeletionOrUpdateAdapter<AdImpressionInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `AdImpressionInfo` SET `id` = ?,`unit_id` = ?,`value` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdImpressionInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getUnitId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnitId());
        }
        stmt.bindDouble(3, value.getValue());
        stmt.bindLong(4, value.getTimestamp());
        // The fifth parameter is the WHERE key; binding the same id as position 1 leaves the key
        // unchanged.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insert(AdImpressionInfo adImpressionInfo) {
    __db.assertNotSuspendingTransaction();
    // Without setTransactionSuccessful, endTransaction rolls back, so an exception from the
    // adapter discards the insert.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdImpressionInfo.insert(adImpressionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(Set<AdImpressionInfo> secondaryTables) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per record and sums the affected rows, so an empty set
      // gives 0.
      _total +=__updateAdapterOfAdImpressionInfo.handleMultiple(secondaryTables);
      __db.setTransactionSuccessful();
      // Returning inside try still runs endTransaction, which commits because the transaction was
      // marked successful.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AdImpressionInfo> getAdImpressionInfoList() {
    final String _sql = "SELECT * FROM AdImpressionInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final List<AdImpressionInfo> _result = new ArrayList<AdImpressionInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdImpressionInfo _item;
        _item = new AdImpressionInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the acquired statement even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
