/*
 * Prepares and opens the bundled SQLite databases. unpackDatabases retries unzipAssets up to three
 * times, holding the shared lock for each attempt so concurrent callers do not extract at once.
 * unzipAssets lists the asset folder "aaa" and extracts with AndUn7z each matching archive whose
 * derived target file is missing from the app's database directory. openDatabase later opens a
 * file by name from that same directory, so extraction has to finish before a scan reads the data.
 * Without a Context, opening yields null and extraction yields false.
 */
package com.cloud.cleanjunksdk.ad;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.task.CleanTask;

import im.amomo.andun7z.AndUn7z;

import java.io.File;
import java.io.IOException;

/**
 * 加载本地 adv 数据库
 * 
 */
public final class AssetDatabaseLoader {

    /**
     * 解压缩控制
     */
    public static Object lock = new Object();

    /**
     * 打开数据
     */
    @SuppressWarnings("resource")
    public static SQLiteDatabase openDatabase(String dbName) {
        SQLiteDatabase db = null;
        // Without an application context there is no database directory, so null is returned.
        Context context = CleanTask.getAppContext();
        if (context != null) {
            // getDatabasePath resolves dbName inside the app's private database directory, the
            // same place unzipAssets extracts to.
            File dbFile = CleanTask.getAppContext().getDatabasePath(dbName);
            String path = dbFile.getPath();
            new File(path).exists();
            // Read-only is tried first; an SQLException leaves db null so the read-write attempt
            // below runs, while any other exception gives up at once.
            try {
                db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (SQLException e) {
                e.printStackTrace();
                db = null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                // Only reached with db still null; if read-write fails too, null is returned.
                if (db == null) {
                    db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                db = null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        return db;
    }

    /**
     * 解压缩 adv 数据库，最多尝试 3 次
     */
    public static boolean unpackDatabases(final Context context) {
        // unzipped mirrors the latest attempt, so the result is true only when one of at most
        // three attempts succeeds.
        boolean unzipped = false;
        boolean isUnzipOk = false;
        int i = 0;
        // The loop ends on the first success or after the third failure; i only advances on
        // failure.
        while (i < 3) {
            if (!isUnzipOk) {
                // Holding the class-wide lock makes concurrent callers extract one after another
                // instead of writing the same files together.
                synchronized (lock) {
                    isUnzipOk = unzipAssets(context);
                    unzipped = isUnzipOk;
                }
                if (isUnzipOk) {
                    break;
                }
                i++;
            }
        }
        return unzipped;
    }

    /**
     * 解压数据
     */
    public static boolean unzipAssets(final Context context) {

        // Starts false, so a null context or an empty or unreadable "aaa" folder gives false.
        boolean unzipped = false;
        if (context != null) {
            AssetManager assetMgr = context.getAssets();
            String[] files = null;
            try {
                files = assetMgr.list("aaa");
            } catch (IOException ignored) {
            }
            // A listing failure leaves files null and is treated like an empty folder.
            boolean isBaseExist = (files != null && files.length != 0);
            if (isBaseExist) {
                // With assets present the result starts true and stays true when every asset is
                // skipped because its target already exists.
                unzipped = true;
                // Each name is tested for "ad", "ae" and "ab" in turn; a continue in the first two
                // branches skips the remaining tests for that name.
                for (String str : files) {
                    if (str.contains("ad")) {
                        // The archive is extracted into the parent of the database path, the
                        // directory openDatabase reads from.
                        String packageFileDir = context.getDatabasePath(str)
                                .getParent();
                        String tmp = packageFileDir + File.separator
                                + str.substring(0, str.lastIndexOf("a")) + "c";
                        // The flag holds isFileMissing's result: true means the target is absent,
                        // so extraction runs only then and an existing file is left in place.
                        boolean isEncryptedFileExist = isFileMissing(tmp);
                        if (!isEncryptedFileExist)
                            continue;
                        try {
                            int result = AndUn7z.extract(context.getAssets(),
                                    "aaa" + "/" + str, packageFileDir);
                            // A non-zero extractor result is a failure and returns at once,
                            // skipping later assets.
                            if (result != 0)
                                unzipped = false;
                            else
                                unzipped = true;
                            if (result != 0)
                                return unzipped;
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                            unzipped = false;
                        }
                    }
                    // Same steps as the "ad" case, with target suffix "d".
                    if (str.contains("ae")) {
                        String packageFileDir = context.getDatabasePath(str)
                                .getParent();
                        String tmp = packageFileDir + File.separator
                                + str.substring(0, str.lastIndexOf("a")) + "d";
                        boolean isEncryptedFileExist = isFileMissing(tmp);
                        if (!isEncryptedFileExist)
                            continue;
                        try {
                            int result = AndUn7z.extract(context.getAssets(),
                                    "aaa" + "/" + str, packageFileDir);
                            if (result != 0)
                                unzipped = false;
                            else
                                unzipped = true;
                            if (result != 0)
                                return unzipped;
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                            unzipped = false;
                        }
                    }
                    // Same steps with suffix "a"; the check wraps the extraction instead of using
                    // continue, since this is the last test for the name.
                    if (str.contains("ab")) {
                        String packageFileDir = context.getDatabasePath(str)
                                .getParent();
                        String tmp = packageFileDir + File.separator
                                + str.substring(0, str.lastIndexOf("a")) + "a";
                        boolean isEncryptedFileExist = isFileMissing(tmp);
                        if (isEncryptedFileExist) {
                            try {
                                int result = AndUn7z.extract(context.getAssets(),
                                        "aaa" + "/" + str, packageFileDir);
                                if (result != 0)
                                    unzipped = false;
                                else
                                    unzipped = true;
                                if (result != 0)
                                    return unzipped;
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                                unzipped = false;
                            }
                        }
                    }
                }
            }
        }
        return unzipped;
    }

    /**
     * 文件是否不存在
     */
    public static boolean isFileMissing(String path) {
        File file = null;
        // Null or empty paths count as missing, as do paths with no file on disk; only an existing
        // file gives false.
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            if (!file.exists())
                file = null;
        }
        return (file == null);
    }
}
