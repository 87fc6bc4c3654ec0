/*
 * Stores scanned app records in table_appinfo and key/value pairs in table_extra_info_stat, in a
 * SQLite database opened through DBHelper. Most public methods first reopen the shared database
 * field if it is null, then run one query or statement. Full rows are turned into AppInfo or
 * PkgInfo by the two static cursor mappers. Every write except setMaxAppInfoCount runs inside a
 * transaction: it is marked successful only after all statements ran, and endTransactionSafely
 * ends it in a finally block, so an exception part-way through rolls back the whole batch. Most
 * methods catch their own exceptions and return a default instead, such as -1, 0, null, an empty
 * list or the rows read so far.
 */
package com.lorlebex.sdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lorlebex.sdk.Utility;
import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.data.PkgInfo;
import com.lorlebex.sdk.data.StatInfo;

import java.util.ArrayList;
import java.util.List;

public class DataSource {
    /**
     * Shared handle used by every method. It stays null until openDatabase or the first lazily
     * opening method sets it.
     */
    public SQLiteDatabase database = null;
    public DBHelper dbHelper;

    /**
     * Projection for every full-row query on table_appinfo. cursorToAppInfo and cursorToPkgInfo
     * look columns up by name, so any column they read must appear in this list.
     */
    public String[] appInfoColumns = {
            "_id", "md5", "package_name", "apk_path",
            "cert_sha1", "apk_size", "risk_score", "risk_category",
            "virus_name", "upload", "deep_scan", "version_code",
            "version_name", "deep_scan_finished", "source", "vect"
    };

    /**
     * Projection for table_extra_info_stat; getAllStatInfos reads stat_field and stat_value from
     * it by name.
     */
    public String[] statInfoColumns = {
            "_id", "stat_field", "stat_value",
    };

    /**
     * Only creates the helper. The database itself is opened later, by openDatabase or lazily by
     * the query and write methods.
     */
    public DataSource(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        } else {
            dbHelper.close();
            dbHelper = new DBHelper(context);
        }
    }

    /**
     * Synchronized on this DataSource, so concurrent openDatabase calls run one at a time, and a
     * handle that is already set is kept. A SQLException is printed and the field stays null, so
     * the next method that needs the database tries getWritableDatabase again.
     */
    public synchronized void openDatabase(Context context) {
        if (database == null) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                if (database != null) {
                    database.close();
                    dbHelper.close();
                    database = null;
                }
            }
        }

    }

    public void close() {
        dbHelper.close();
    }


    // table_appinfo ----------------------
    public long getAppInfoCount() {
        SQLiteStatement statement = null;
        // Stays -1 if opening or the query throws, which tells a failure apart from an empty table
        // (0).
        long count = -1;
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }

            // The transaction is ended by endTransactionSafely in finally. Nothing is written, so
            // commit and rollback leave the table the same.
            database.beginTransaction();
            statement = database.compileStatement("select count(*) from table_appinfo");
            // simpleQueryForLong returns the first column of the single result row, which is the
            // count.
            count = statement.simpleQueryForLong();
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }

        return count;
    }

    /**
     * Removes every row of table_appinfo in one transaction; table_extra_info_stat is not touched.
     */
    public void deleteAllAppInfos() {
        SQLiteStatement statement = null;
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            database.beginTransaction();
            statement = database.compileStatement("DELETE FROM table_appinfo");
            statement.execute();
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * Deletes every row whose package_name matches, whatever its md5. Exceptions are dropped
     * without a log, and the transaction then rolls back.
     */
    public void deleteByPackageName(String pkgName) {
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            database.beginTransaction();
            database.delete("table_appinfo", "package_name = ?", new String[]{pkgName});

            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * Maps every row through cursorToAppInfo. If an exception is thrown, it returns the rows
     * collected up to that point.
     */
    public List<AppInfo> getAllAppInfos() {
        List<AppInfo> appInfos = new ArrayList<>();
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            Cursor cursor = database.query("table_appinfo", appInfoColumns, null, null, null, null, null);

            // On an empty result moveToFirst returns false and isAfterLast is true, so the loop
            // adds nothing and the list is empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppInfo appInfo = cursorToAppInfo(cursor);
                appInfos.add(appInfo);
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return appInfos;

    }

    /**
     * Uses the database field as it is, without opening it. With a null field the
     * NullPointerException is caught and null is returned. Only the first matching row is mapped.
     */
    public AppInfo getAppInfoByMd5(String md5) {
        try {
            String selection = "md5 = ?";
            String[] selectionArgs = {md5};
            Cursor cursor = database.query("table_appinfo", appInfoColumns, selection, selectionArgs, null, null, null);
            cursor.moveToFirst();
            // No row has this md5.
            if (cursor.isAfterLast()) {
                return null;
            }
            AppInfo appInfo = cursorToAppInfo(cursor);
            return appInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an AppInfo from pkgInfo's name, md5, size, path and certificate hash. Only the score
     * and virus name come from the stored row. It returns null only if an exception is thrown
     * before any result is built, for example when pkgInfo is null.
     */
    public AppInfo getAppInfoByPkgInfo(PkgInfo pkgInfo) {
        AppInfo appInfo = null;
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            String selection = "md5 = ?";
            String[] selectionArgs = {pkgInfo.getMd5()};
            Cursor cursor = database.query("table_appinfo", appInfoColumns, selection, selectionArgs, null, null, null);

            // Each matching row replaces appInfo, so if several rows match, the last one read
            // wins.
            while (cursor.moveToNext()) {
                AppInfo found = new AppInfo(pkgInfo.getName(), pkgInfo.getMd5());
                found.setApkSize(pkgInfo.getSize());
                found.setApkPath(pkgInfo.getApkPath());
                found.setCertSha1(pkgInfo.getCertSha1());
                String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                // The SQL already matched the md5 exactly. This second check also accepts a case
                // difference and treats a null md5 on either side as having no verdict, giving
                // score -1 and an empty virus name.
                if (md5 != null && pkgInfo.getMd5() != null && md5.equalsIgnoreCase(pkgInfo.getMd5())) {
                    found.setScore(cursor.getInt(cursor.getColumnIndex("risk_score")));
                    found.setVirusName(cursor.getString(cursor.getColumnIndex("virus_name")));
                } else {
                    found.setScore(-1);
                    found.setVirusName("");
                }
                appInfo = found;
            }

            // No stored row: build an unscored entry from the package info
            if (appInfo == null) {
                appInfo = new AppInfo(pkgInfo.getName(), pkgInfo.getMd5());
                appInfo.setApkSize(pkgInfo.getSize());
                appInfo.setApkPath(pkgInfo.getApkPath());
                appInfo.setCertSha1(pkgInfo.getCertSha1());
                appInfo.setScore(-1);
                appInfo.setVirusName("");
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Works like getAppInfoByMd5, including its reliance on an already opened database. It maps
     * through cursorToPkgInfo, which also carries the scan flags, the version fields and vect.
     */
    public PkgInfo getPkgInfoByMd5(String md5) {
        try {
            String selection = "md5 = ?";
            String[] selectionArgs = {md5};
            Cursor cursor = database.query("table_appinfo", appInfoColumns, selection, selectionArgs, null, null, null);
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                return null;
            }
            PkgInfo pkgInfo = cursorToPkgInfo(cursor);
            return pkgInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first row for this package name, in the order SQLite yields them. Returns null
     * when no row matches or on any error.
     */
    public PkgInfo getPkgInfoByPackageName(String pkgName) {
        try {
            String selection = "package_name = ?";
            String[] selectionArgs = {pkgName};
            Cursor cursor = database.query("table_appinfo", appInfoColumns, selection, selectionArgs, null, null, null);
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                return null;
            }
            PkgInfo pkgInfo = cursorToPkgInfo(cursor);
            return pkgInfo;
        } catch (Exception e) {
            return null;
        }
    }

    public String getMd5ByApkPath(String apk_path) {
        String md5 = null;
        Cursor cursor = null;
        try {

            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            // == is SQLite's equality operator, the same as =.
            String selection = "apk_path == ?";
            String[] selectionArgs = {apk_path};
            cursor = database.query("table_appinfo", appInfoColumns, selection, selectionArgs, null, null, null);

            // If several rows share the path, the md5 of the last row read is returned; it stays
            // null when none match.
            while (cursor.moveToNext()) {
                md5 = cursor.getString(cursor.getColumnIndex("md5"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Returns 0 both when no row matches and on any error, so a stored size of 0 looks the same as
     * a missing row.
     */
    public long getApkSizeByMd5(String md5) {
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            String[] column = {"apk_size"};

            String selection = "md5 = ?";
            String[] selectionArgs = {md5};

            Cursor cursor = database.query("table_appinfo",
                    column, selection,
                    selectionArgs,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Index 0 is apk_size, the only column in this projection.
                long size = cursor.getLong(0);

                cursor.close();

                return size;
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Selects rows whose upload flag is 1, as written by updateScanResults or updateUploadStatus.
     */
    public List<AppInfo> getUploadedAppInfos() {
        List<AppInfo> uploadedApps = new ArrayList<>();
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            String selection = "upload == 1 ";

            Cursor cursor = database.query("table_appinfo", appInfoColumns, selection, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppInfo appInfo = cursorToAppInfo(cursor);
                uploadedApps.add(appInfo);
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadedApps;
    }

    public List<AppInfo> getUnscannedAppInfos() {
        List<AppInfo> unscannedApps = new ArrayList<>();
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            // Rows whose deep_scan is NULL are not returned, because NULL == 0 is not true in SQL.
            // Only rows holding exactly 0 match.
            String selection = "deep_scan == 0 ";
            Cursor cursor = database.query("table_appinfo", appInfoColumns, selection, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppInfo appInfo = cursorToAppInfo(cursor);
                unscannedApps.add(appInfo);
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return unscannedApps;
    }

    /**
     * Same query and mapping as getAllAppInfos, with the same partial-list result on error.
     */
    public List<AppInfo> getAllAppInfoList() {
        List<AppInfo> appInfos = new ArrayList<>();

        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }

            Cursor cursor = database.query("table_appinfo", appInfoColumns, null, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppInfo appInfo = cursorToAppInfo(cursor);
                appInfos.add(appInfo);
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfos;
    }

    public void replaceStatInfos(List<StatInfo> statInfos) {
        SQLiteStatement statement = null;
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }

            database.beginTransaction();
            // With REPLACE INTO, a row that conflicts on a uniqueness constraint is deleted before
            // the new row is inserted; without a conflict it is a plain insert.
            statement = database.compileStatement("REPLACE INTO table_extra_info_stat (stat_field, stat_value)" +
                    "VALUES (?, ?);");
            // One compiled statement is reused for each entry, and clearBindings resets it before
            // the next one. A null key or value is stored as an empty string. An empty list
            // commits an empty transaction.
            for (StatInfo statInfo : statInfos) {

                statement.bindString(1, statInfo.getKey() != null ? statInfo.getKey() : "");
                statement.bindString(2, statInfo.getValue() != null ? statInfo.getValue() : "");
                statement.execute();
                statement.clearBindings();
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * Each StatInfo is built with stat_field as its key, and stat_value is then set on it.
     */
    public List<StatInfo> getAllStatInfos() {
        List<StatInfo> statInfos = new ArrayList<>();
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            Cursor cursor = database.query("table_extra_info_stat", statInfoColumns, null, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String key = cursor.getString(cursor.getColumnIndex("stat_field"));
                StatInfo statInfo = new StatInfo(key);
                String value = cursor.getString(cursor.getColumnIndex("stat_value"));
                statInfo.setValue(value);
                statInfos.add(statInfo);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statInfos;
    }

    public void insertPkgInfo(PkgInfo pkgInfo) {
        SQLiteStatement statement = null;

        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }

            database.beginTransaction();
            // REPLACE deletes a conflicting row before inserting, so on a repeated md5 the columns
            // not listed here (risk_score, virus_name, upload, deep_scan, deep_scan_finished,
            // vect) fall back to their column defaults rather than keeping earlier values.
            statement = database.compileStatement(
                    "REPLACE INTO table_appinfo (md5, package_name, apk_size, apk_path, cert_sha1, version_code, version_name," +
                            " source)" +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?);");

            // bindString does not accept null, so a null field is bound as an empty string.
            statement.bindString(1, pkgInfo.getMd5() != null ? pkgInfo.getMd5() : "");
            statement.bindString(2, pkgInfo.getName() != null ? pkgInfo.getName() : "");
            statement.bindLong(3, pkgInfo.getSize());
            statement.bindString(4, pkgInfo.getApkPath() != null ? pkgInfo.getApkPath() : "");
            statement.bindString(5, pkgInfo.getCertSha1() != null ? pkgInfo.getCertSha1() : "");
            statement.bindLong(6, pkgInfo.getVersionCode() != 0 ? pkgInfo.getVersionCode() : 0);
            statement.bindString(7, pkgInfo.getVersionName() != null ? pkgInfo.getVersionName() : "");
            statement.bindString(8, pkgInfo.getSource() != null ? pkgInfo.getSource() : "");

            statement.execute();
            statement.clearBindings();

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * Adds a row for each scanned app that has none yet (rows are keyed by the unique md5); existing
     * rows are left as they are, so their verdict is then written by updateScanResults.
     */
    public void insertAppInfos(List<AppInfo> appInfos) {
        SQLiteStatement statement = null;
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            database.beginTransaction();
            statement = database.compileStatement(
                    "INSERT OR IGNORE INTO table_appinfo (md5, package_name, apk_path, apk_size, cert_sha1, version_name)" +
                            " VALUES (?, ?, ?, ?, ?, ?);");
            for (AppInfo appInfo : appInfos) {
                // Entries without an md5 are skipped, because md5 is the key that the update
                // methods use to find rows.
                if (Utility.isNullOrEmpty(appInfo.getMd5())) {
                    continue;
                }
                statement.bindString(1, appInfo.getMd5());
                statement.bindString(2, appInfo.getPackageName() != null ? appInfo.getPackageName() : "");
                statement.bindString(3, appInfo.getApkPath() != null ? appInfo.getApkPath() : "");
                statement.bindLong(4, appInfo.getApkSize());
                statement.bindString(5, appInfo.getCertSha1() != null ? appInfo.getCertSha1() : "");
                statement.bindString(6, appInfo.getVersionName() != null ? appInfo.getVersionName() : "");
                statement.execute();
                statement.clearBindings();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * Writes the deep-scan score and virus name to the row with this md5 and sets
     * deep_scan_finished to 1, which cursorToPkgInfo reads back.
     */
    public void updateDeepScanResult(AppInfo appInfo) {
        SQLiteStatement statement = null;

        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            database.beginTransaction();
            statement = database.compileStatement(
                    "UPDATE table_appinfo SET "
                            + "risk_score = ?, "
                            + "virus_name = ?, "
                            + "deep_scan_finished = ?"
                            + " WHERE md5 = ?;");

            // When md5 is empty nothing is bound, so every parameter is NULL. WHERE md5 = NULL
            // matches no row, and the update changes nothing.
            if (!Utility.isNullOrEmpty(appInfo.getMd5())) {
                statement.bindLong(1, appInfo.getScore());
                statement.bindString(2, appInfo.getVirusName() != null ? appInfo.getVirusName() : "");
                statement.bindLong(3, 1L);
                statement.bindString(4, appInfo.getMd5());
            }
            statement.execute();
            statement.clearBindings();

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * Batch form of updateDeepScanResult, run in a single transaction, so one failing entry rolls
     * back the updates of all entries.
     */
    public void updateDeepScanResults(List<AppInfo> appInfos) {
        SQLiteStatement statement = null;

        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }

            database.beginTransaction();
            statement = database.compileStatement(
                    "UPDATE table_appinfo SET "
                            + "risk_score = ?, "
                            + "virus_name = ?, "
                            + "deep_scan_finished = ?"
                            + " WHERE md5 = ?;");

            for (AppInfo appInfo : appInfos) {
                if (!Utility.isNullOrEmpty(appInfo.getMd5())) {
                    statement.bindLong(1, appInfo.getScore());
                    statement.bindString(2, appInfo.getVirusName() != null ? appInfo.getVirusName() : "");
                    statement.bindLong(3, 1L);
                    statement.bindString(4, appInfo.getMd5());
                }

                statement.execute();
                statement.clearBindings();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }

    }

    /**
     * Stores the score, virus name, upload flag and deep_scan flag for each row matched by md5.
     * UPDATE does not create rows, so an app with no row yet, such as one never passed to
     * insertAppInfos, is left out.
     */
    public void updateScanResults(List<AppInfo> appInfos) {
        SQLiteStatement statement = null;
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }

            database.beginTransaction();
            statement = database.compileStatement(
                    "UPDATE table_appinfo SET "
                            + "risk_score = ?, "
                            + "virus_name = ?, "
                            + "upload = ?, "
                            + "deep_scan = ?"
                            + " WHERE md5 = ?;");

            for (AppInfo appInfo : appInfos) {
                if (!Utility.isNullOrEmpty(appInfo.getMd5())) {
                    statement.bindLong(1, appInfo.getScore());
                    statement.bindString(2, appInfo.getVirusName() != null ? appInfo.getVirusName() : "");
                    statement.bindLong(3, appInfo.getUpload());
                    statement.bindLong(4, appInfo.getDeepScan());
                    statement.bindString(5, appInfo.getMd5());
                }

                // For an entry with an empty md5 the bindings were cleared after the previous
                // entry, so the statement runs with NULL parameters and matches nothing.
                statement.execute();
                statement.clearBindings();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * Changes only the upload flag of each row matched by md5; the verdict columns keep their
     * values.
     */
    public void updateUploadStatus(List<AppInfo> appInfos) {
        SQLiteStatement statement = null;
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();

            }
            database.beginTransaction();
            statement = database.compileStatement(
                    "UPDATE table_appinfo SET upload = ? WHERE md5 = ?;");

            for (AppInfo appInfo : appInfos) {
                if (!Utility.isNullOrEmpty(appInfo.getMd5())) {
                    statement.bindLong(1, appInfo.getUpload());
                    statement.bindString(2, appInfo.getMd5());
                }

                statement.execute();
                statement.clearBindings();
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * Stores pkgInfo's alias in the vect column of the row with its md5; cursorToPkgInfo reads
     * vect back through setAlias.
     */
    public void updateVect(PkgInfo pkgInfo) {
        SQLiteStatement statement = null;

        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }

            database.beginTransaction();
            statement = database.compileStatement("UPDATE table_appinfo SET " +
                    "vect = ? WHERE md5 = ?;");

            if (!Utility.isNullOrEmpty(pkgInfo.getMd5())) {
                statement.bindString(1, pkgInfo.getAlias() != null ? pkgInfo.getAlias() : "");
                statement.bindString(2, pkgInfo.getMd5());
            }

            statement.execute();
            statement.clearBindings();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * Limits table_appinfo to max rows with a trigger. After any insert that leaves more than max
     * rows, the lowest _id values are deleted until max remain. For example, with max 100 and 101
     * rows, count(*) - 100 = 1, so the single oldest row is removed. The database field is used
     * directly and exceptions are not caught, so the database must already be open.
     */
    public void setMaxAppInfoCount(long max) {
        // The old trigger is dropped first, because CREATE TRIGGER if not exists would otherwise
        // keep a trigger holding an earlier limit.
        database.execSQL("DROP TRIGGER if exists delete_app_info");
        String cute = String.format("CREATE TRIGGER if not exists delete_app_info AFTER INSERT ON table_appinfo WHEN (select count(*) from table_appinfo) > %1$s " +
                "BEGIN" +
                " DELETE FROM table_appinfo WHERE table_appinfo._id IN  (SELECT table_appinfo._id FROM table_appinfo ORDER BY table_appinfo._id limit (select count(*) -%1$s from table_appinfo )); " +
                "END", String.valueOf(max));
        database.execSQL(cute);
    }

    /**
     * endTransaction commits if setTransactionSuccessful ran and rolls back otherwise. A null
     * handle is skipped, and an exception, such as when no transaction is active, is discarded.
     */
    private synchronized void endTransactionSafely(SQLiteDatabase db) {
        if (db != null)
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
    }

    /**
     * Maps the current row by column name, so the cursor must project every column read here;
     * getColumnIndex gives -1 for a missing column. The upload, deep_scan and version columns and
     * vect are not read into the AppInfo.
     */
    public static AppInfo cursorToAppInfo(Cursor cursor) {
        AppInfo appInfo = new AppInfo(cursor.getString(cursor.getColumnIndex("package_name")));
        appInfo.setApkPath(cursor.getString(cursor.getColumnIndex("apk_path")));
        appInfo.setApkSize(cursor.getInt(cursor.getColumnIndex("apk_size")));
        appInfo.setCertSha1(cursor.getString(cursor.getColumnIndex("cert_sha1")));
        appInfo.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        appInfo.setScore(cursor.getInt(cursor.getColumnIndex("risk_score")));
        appInfo.setVirusName(cursor.getString(cursor.getColumnIndex("virus_name")));
        appInfo.setSource(cursor.getString(cursor.getColumnIndex("source")));

        return appInfo;
    }

    /**
     * Reads the wider set of columns, including the scan flags, version code, version name and
     * vect, which is stored as the alias. Integer columns are read as long and narrowed to int.
     */
    public static PkgInfo cursorToPkgInfo(Cursor cursor) {
        PkgInfo pkgInfo = new PkgInfo(cursor.getString(cursor.getColumnIndex("package_name")));
        pkgInfo.setDeepScanFinished((int) cursor.getLong(cursor.getColumnIndex("deep_scan_finished")));
        pkgInfo.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        pkgInfo.setApkPath(cursor.getString(cursor.getColumnIndex("apk_path")));
        pkgInfo.setCertSha1(cursor.getString(cursor.getColumnIndex("cert_sha1")));
        pkgInfo.setSize(cursor.getLong(cursor.getColumnIndex("apk_size")));
        pkgInfo.setDeepScan((int) cursor.getLong(cursor.getColumnIndex("deep_scan")));
        pkgInfo.setVersionCodeValue((int) cursor.getLong(cursor.getColumnIndex("version_code")));
        pkgInfo.setVersionName(cursor.getString(cursor.getColumnIndex("version_name")));
        pkgInfo.setSource(cursor.getString(cursor.getColumnIndex("source")));
        pkgInfo.setAlias(cursor.getString(cursor.getColumnIndex("vect")));

        return pkgInfo;
    }
}
