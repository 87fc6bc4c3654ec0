package com.dorroto.sdk.amberadsdk.config.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorroto.sdk.amberadsdk.config.db.dao.AdImpressionInfoDao;
import com.dorroto.sdk.amberadsdk.config.db.dao.AdImpressionInfoDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's compiler makes of AdsDatabase, written by hand (Room finds it by its name): the
 * AdImpressionInfo table, its schema check, and the DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdsDatabase_Impl extends AdsDatabase {

    /**
     * Stands for the schema in room_master_table; a database made with another schema is refused.
     */
    public static final String IDENTITY_HASH = "3f1b0f3d5d2c7a9e8b6c4d2e1f0a9b8c";

    private static final String CREATE_AD_IMPRESSION_INFO = "CREATE TABLE IF NOT EXISTS `AdImpressionInfo` "
            + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` TEXT, `value` REAL NOT NULL, "
            + "`timestamp` INTEGER NOT NULL)";

    private volatile AdImpressionInfoDao _adImpressionInfoDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config,
                new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                        db.execSQL(CREATE_AD_IMPRESSION_INFO);
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '"
                                + IDENTITY_HASH + "')");
                    }

                    @Override
                    public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                        db.execSQL("DROP TABLE IF EXISTS `AdImpressionInfo`");
                        List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                        if (callbacks != null) {
                            for (RoomDatabase.Callback callback : callbacks) {
                                callback.onDestructiveMigration(db);
                            }
                        }
                    }

                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                        if (callbacks != null) {
                            for (RoomDatabase.Callback callback : callbacks) {
                                callback.onCreate(db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                        if (callbacks != null) {
                            for (RoomDatabase.Callback callback : callbacks) {
                                callback.onOpen(db);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
                    }

                    @NonNull
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                        HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
                        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null,
                                TableInfo.CREATED_FROM_ENTITY));
                        columns.put("unit_id", new TableInfo.Column("unit_id", "TEXT", false, 0, null,
                                TableInfo.CREATED_FROM_ENTITY));
                        columns.put("value", new TableInfo.Column("value", "REAL", true, 0, null,
                                TableInfo.CREATED_FROM_ENTITY));
                        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null,
                                TableInfo.CREATED_FROM_ENTITY));
                        TableInfo expected = new TableInfo("AdImpressionInfo", columns,
                                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                        TableInfo existing = TableInfo.read(db, "AdImpressionInfo");
                        if (!expected.equals(existing)) {
                            return new RoomOpenHelper.ValidationResult(false,
                                    "AdImpressionInfo(com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo).\n"
                                            + " Expected:\n" + expected + "\n Found:\n" + existing);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "AdImpressionInfo");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `AdImpressionInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(AdImpressionInfoDao.class, Collections.<Class<?>>emptyList());
        return converters;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public AdImpressionInfoDao getAdImpressionInfoDao() {
        if (_adImpressionInfoDao != null) {
            return _adImpressionInfoDao;
        }
        synchronized (this) {
            if (_adImpressionInfoDao == null) {
                _adImpressionInfoDao = new AdImpressionInfoDao_Impl(this);
            }
            return _adImpressionInfoDao;
        }
    }
}
