/*
 * Scans for leftover files on a worker thread through AsyncTask. It reads residual rows whose key
 * is in the SD card path map, encodes every installed package name, looks up the ids of those
 * encoded names, and drops each row whose packages list names one of them. Each remaining key is
 * published once with its path and folder size; onProgressUpdate forwards it to onResidualFound,
 * and onPostExecute then calls onResidualFinish. The database field is opened by
 * queryResidualRows, reused by queryInstalledIds and closed in onPostExecute, so that call order
 * must hold. Failures go to onError with codes 5001 to 5004.
 */
package com.cloud.cleanjunksdk.residual;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.ad.AssetDatabaseLoader;
import com.cloud.cleanjunksdk.cache.FileSizeCalc;
import com.cloud.cleanjunksdk.task.CleanTask;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cloud.cleanjunksdk.tools.KeySetFormatter;
import com.cloud.cleanjunksdk.tools.SDCardTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * desc:   查询残余文件任务，多线程处理
 */
public final class ResidualScanTask extends AsyncTask<Void, ResidualBean, Boolean> {

    public JunkScanCallback callback;
    public SQLiteDatabase database;

    public ResidualScanTask(JunkScanCallback callback) {
        this.callback = callback;
    }


    private Boolean scan() {
        HashMap<String, String> paths = SDCardTools.getPathMap();
        // Runs first because it opens the database that queryInstalledIds reads.
        ArrayList<ResidualBean> queryBeans = queryResidualRows(paths);

        ArrayList<String> ids = new ArrayList<>();

        try {
            if (CleanTask.getAppContext() != null) {
                List<PackageInfo> pinfo = CleanTask.getAppContext().getPackageManager().getInstalledPackages(0);

                for (int i = 0; i < pinfo.size(); ++i) {
                    ids.add(PackageNameEncoder.encryptName(pinfo.get(i).packageName));
                }
            }
        } catch (Exception e) {
            callback.onError(5001, e);
            e.printStackTrace();
        }

        // When no installed packages are read, nothing is published and the task ends with false,
        // though onPostExecute still calls onResidualFinish.
        if (ids.size() == 0) {
            return false;
        } else {

            ArrayList<String> moreIds = queryInstalledIds(ids);

            Set<String> delSet = new HashSet<>();
            Iterator<ResidualBean> iterator = queryBeans.iterator();

            // A row's key goes into delSet as soon as one of its comma-separated packages is an
            // installed id. For example, packages "12,40" with "40" among moreIds removes that
            // key. Because delSet holds keys, every row sharing that key is dropped.
            while (iterator.hasNext()) {
                ResidualItem residual = iterator.next();
                String[] temp = residual.getPackages().split(",");
                for (String pkg : temp) {
                    if (moreIds.contains(pkg)) {
                        delSet.add(residual.getPackageName());
                        break;
                    }
                }
            }

            Set<Object> processed = new HashSet<>();
            iterator = queryBeans.iterator();
            while (iterator.hasNext()) {
                ResidualBean item = iterator.next();
                // processed lets only the first surviving row for each key be published.
                if (!delSet.contains(item.getPackageName()) && !processed.contains(item.getPackageName())) {

                    try {
                        processed.add(item.getPackageName());
                        item.setPath(paths.get(item.getPackageName()));
                        File file = new File(item.getPath());
                        // A missing path leaves size at 0, but the bean is still published.
                        if (file.exists()) {
                            item.setSize(FileSizeCalc.getFolderSize(file));
                        }

                        // Delivers the bean to onProgressUpdate on the main thread.
                        publishProgress(item);
                    } catch (Exception e) {
                        callback.onError(5002, e);
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
    }

    /*
        查询已安装的应用包名
     */
    private ArrayList<String> queryInstalledIds(ArrayList<String> ids) {
        ArrayList<String> resultList = new ArrayList<>();

        String formatIds = KeySetFormatter.toInClause(ids);
        Cursor cursor = null;

        try {
            // Selects the rows of table a whose c is one of the encoded package names.
            String sql = "select b,c from a where c in " + formatIds;
            cursor = database.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                // Column b is read as an int and turned into a decimal string, so 40 becomes "40"
                // and can match the split entries of a row's packages.
                resultList.add("" + cursor.getInt(0));
            }

        } catch (Exception e) {
            callback.onError(5003, e);
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return resultList;
    }

    /*
        查询残余文件包名信息
     */
    private ArrayList<ResidualBean> queryResidualRows(HashMap<String, String> paths) {
        database = AssetDatabaseLoader.openDatabase("d");
        ArrayList<ResidualBean> beans = new ArrayList<>();
        final String formatterPaths = KeySetFormatter.toInClause(paths.keySet());
        Cursor cursor = null;
        try {
            String sql = "select b,d,a,c,e from c where b in " + formatterPaths;
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ResidualBean bean = new ResidualBean();
                // Cursor indexes follow the select list: 0 is b, 1 is d, 2 is a, 3 is c and 4 is
                // e.
                bean.setType(cursor.getInt(3));
                bean.setCount(cursor.getInt(2));
                bean.setPackageName(cursor.getString(0));
                // A null or empty d becomes "Other".
                bean.setCategory(TextUtils.isEmpty(cursor.getString(1)) ? "Other" : cursor.getString(1));
                bean.setPackages(cursor.getString(4));
                beans.add(bean);
            }
        } catch (Exception e) {
            callback.onError(5004, e);
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return beans;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        return this.scan();
    }


    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // This runs after every result has been published.
        this.callback.onResidualFinish();
        // Closes the database opened by queryResidualRows once the scan is over.
        if (database != null && database.isOpen()) {
            database.close();
        }

    }

    @Override
    public final void onProgressUpdate(ResidualBean... beans) {
        super.onProgressUpdate(beans);
        // Each publishProgress call passes one bean, so only the first element is read.
        this.callback.onResidualFound(beans[0]);
    }
}
