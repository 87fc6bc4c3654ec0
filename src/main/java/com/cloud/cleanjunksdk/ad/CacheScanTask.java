/*
 * Scans external storage for known cache directories on an AsyncTask. In the background it reads
 * rows from table a of database "a", maps each hashed key to a relative path through FileIndex,
 * looks for that path under each SD card root, sizes the first match and publishes a filled
 * AdvBean. onProgressUpdate hands each bean to the callback on the main thread and onPostExecute
 * signals the end. Display names come from table b in the language chosen by LanguageResolver.
 * Errors go to callback.onError with codes 2001 to 2004 unless silent is set.
 */
package com.cloud.cleanjunksdk.ad;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.cache.FileSizeCalc;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cloud.cleanjunksdk.tools.SDCardTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 扫描SD 卡中缓存垃圾(白名单)
 * 
 */
@SuppressWarnings("rawtypes")
public final class CacheScanTask extends AsyncTask {

    /**
     * Receives beans, errors and the finish signal; it must be non-null, as onPostExecute and
     * onProgressUpdate call it unconditionally.
     */
    public JunkScanCallback callback;
    // 为 false 时上报错误
    public boolean silent;

    public CacheScanTask(JunkScanCallback callback) {
        // silent keeps its default false, so errors are reported unless a caller sets it.
        this.callback = callback;
    }

    /**
     * The raw AsyncTask params are ignored; the Boolean from scanCacheFiles, which may be null,
     * becomes the task result.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        return scanCacheFiles();
    }

    /**
     * onCacheFinish fires whether beans were found or the scan ended early with null.
     */
    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        callback.onCacheFinish();

    }

    /**
     * values is the one-element array built in scanCacheFiles, so only its first bean is passed
     * on.
     */
    @Override
    public final void onProgressUpdate(Object[] values) {
        AdvBean[] data = (AdvBean[]) values;
        super.onProgressUpdate(data);
        callback.onAdvFound(data[0]);
    }

    /**
     * 扫描 sdcard 垃圾(缓存数据 - 白名单)
     */
    private Boolean scanCacheFiles() {
        List<CacheRow> rows = loadEntries();
        // No rows, or a database that could not be opened, ends the scan early with null instead
        // of true.
        if (rows == null || rows.size() == 0) {
            return null;
        }

        // A null label map, from an unopenable database, suppresses all publishing below.
        HashMap<String, String> labels = loadLabels();
        String dateInDb = "";
        String sdcardPath = "";
        String realpath = "";
        String realfilename = "";
        // Roots are fetched once and tried in list order for every row.
        ArrayList<String> sdcards = SDCardTools.getSdCardPaths();
        FileIndex pathManager = FileIndex.getInstance();
        for (CacheRow row : rows) {
            // Rows whose hashed key does not resolve to an existing relative path are skipped.
            realpath = pathManager.resolvePath(row.key);
            if (realpath == null) {
                continue;
            }
            AdvBean bean = new AdvBean();
            long size = 0;
            sdcardPath = "";
            // The first root where root + path + "/" exists wins; e.g. root "/sdcard" and path
            // "/Android/x" give "/sdcard/Android/x/".
            for (String sdcard : sdcards) {
                dateInDb = sdcard + realpath + "/";
                try {
                    if (new File(dateInDb).exists()) {
                        sdcardPath = dateInDb;
                        break;
                    }
                } catch (Exception e) {
                    // A failing existence check on one root is reported as 2001 and the next root
                    // is still tried.
                    if (!silent) {
                        callback.onError(2001, e);
                        e.printStackTrace();
                    }
                }
            }
            // No root holds the directory, so nothing is published for this row.
            if (TextUtils.isEmpty(sdcardPath)) {
                continue;
            }
            try {
                File file = new File(sdcardPath);
                size = FileSizeCalc.getFolderSize(file);
                // Empty directories are not reported.
                if (size == 0) {
                    continue;
                }
                bean.setSize(FileSizeCalc.getFolderSize(file));
            } catch (Exception e) {
                 if (!silent) {
                 callback.onError(2002, e);
                 e.printStackTrace();
                 }
            }
            bean.setPath(sdcardPath);
            // The database name is the fallback; a label for the row's langId in the current
            // language replaces it.
            realfilename = row.name;
            bean.setName(realfilename);
            if (labels != null) {
                // Label keys are decimal strings, matching how loadLabels builds them from column
                // b.
                String name = labels.get(row.langId + "");
                if (!TextUtils.isEmpty(name)) {
                    bean.setName(name);
                }
                publishProgress(new AdvBean[] { bean });
            }
        }
        // true is returned even when nothing was published.
        return true;
    }

    /**
     * 垃圾数据入口
     */
    private List<CacheRow> loadEntries() {
        Cursor cursorA = null;
        // Reads every row of table a: column d gives the hashed path key, b the default name, c
        // the label id and _id the row id.
        List<CacheRow> rows = new ArrayList<CacheRow>();
        String sql = "select * from a";
        SQLiteDatabase dbA = AssetDatabaseLoader.openDatabase("a");

        // An unopenable database gives null, which scanCacheFiles treats as no rows.
        if (dbA == null)
            return null;
        try {
            cursorA = dbA.rawQuery(sql, null);
            if (cursorA != null && cursorA.getCount() > 0) {
                while (cursorA.moveToNext()) {
                    CacheRow tmp = new CacheRow();
                    tmp.rowId = cursorA.getInt(cursorA.getColumnIndex("_id"));
                    tmp.key = cursorA.getString(cursorA.getColumnIndex("d"));
                    tmp.name = cursorA.getString(cursorA.getColumnIndex("b"));
                    tmp.langId = cursorA.getInt(cursorA.getColumnIndex("c"));
                    rows.add(tmp);
                }
            }
        } catch (Exception e) {
             // On a query error the rows read so far are returned, with 2003 reported.
             if (!silent) {
             callback.onError(2003, e);
             e.printStackTrace();
             }
        } finally {
            // The cursor and database are closed here in every case, so each call works with its
            // own handle.
            if (cursorA != null) {
                cursorA.close();
            }
            if (dbA != null && dbA.isOpen()) {
                dbA.close();
            }
        }
        return rows;
    }

    /**
     * 垃圾标题
     */
    private HashMap<String, String> loadLabels() {
        // Table b is filtered by column d equal to the language code; its column b is the numeric
        // id and c the label text.
        String sql = "select b,c from b where d=?";
        Cursor cursor = null;
        // Codes come from LanguageResolver, e.g. "de", "zh_TW", or "en" as fallback.
        String lang = LanguageResolver.resolveLanguage();
        HashMap<String, String> results = new HashMap<String, String>();
        SQLiteDatabase mAdvDatabase = AssetDatabaseLoader.openDatabase("a");
        if (mAdvDatabase == null)
            return null;
        cursor = mAdvDatabase.rawQuery(sql, new String[] { lang });
        try {
            // moveToFirst false means no labels for this language, and an empty map is returned.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String name = cursor.getString(cursor.getColumnIndex("c"));
                    String id = Integer
                            .valueOf(cursor.getInt(cursor.getColumnIndex("b")))
                            .toString();
                    // Rows with empty label text are dropped, so matching cache rows keep their
                    // database name.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                        results.put(id, name);
                    }

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
             // Errors while reading keep the labels gathered so far and report 2004.
             if (!silent) {
             callback.onError(2004, e);
             e.printStackTrace();
             }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mAdvDatabase.close();
        }
        return results;
    }
}
