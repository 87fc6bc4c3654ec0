package com.lorlebex.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's local records: table_appinfo, one row per apk md5 (its package, path, certificate and
 * the last verdict), and table_extra_info_stat, one row per extra-info field. md5 and stat_field
 * are unique, so DataSource's REPLACE INTO statements replace a row instead of adding one.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "lorlebex_cloudscan.db";
    public static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_appinfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "md5 TEXT UNIQUE, "
                + "package_name TEXT, "
                + "apk_path TEXT, "
                + "cert_sha1 TEXT, "
                + "apk_size INTEGER DEFAULT 0, "
                + "risk_score INTEGER DEFAULT -1, "
                + "risk_category TEXT, "
                + "virus_name TEXT, "
                + "upload INTEGER DEFAULT 0, "
                + "deep_scan INTEGER DEFAULT 0, "
                + "version_code INTEGER DEFAULT 0, "
                + "version_name TEXT, "
                + "deep_scan_finished INTEGER DEFAULT 0, "
                + "source TEXT, "
                + "vect TEXT)");
        db.execSQL("CREATE TABLE table_extra_info_stat ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "stat_field TEXT UNIQUE, "
                + "stat_value TEXT)");
    }

    /**
     * Version 1 is the only schema so far.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
