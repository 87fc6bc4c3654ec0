/*
 * Finds clearable cache for each installed app and reports it through a JunkScanCallback while
 * running as an AsyncTask. doInBackground runs a fixed pipeline over one SQLite rule database
 * opened from the assets. It lists installed packages, keeps those with rule rows, parses their
 * path records, fills in the hash for each path id, and matches those hashes against hashed
 * storage directories to measure sizes. It then sets localized descriptions on the matched paths
 * and publishes each package. Packages dropped along the way are passed to a last pass that looks
 * for tmp, temp, log and cache entries under each storage root's Android/data folder. The database
 * field is shared by the steps, and stopScan, doInBackground and onPostExecute each close it if it
 * is still open.
 */
package com.cloud.cleanjunksdk.cache;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.ad.AssetDatabaseLoader;
import com.cloud.cleanjunksdk.task.CleanTask;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cloud.cleanjunksdk.tools.KeySetFormatter;
import com.cloud.cleanjunksdk.tools.SDCardTools;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The progress type is CacheBean, and each publishProgress call passes exactly one bean, which
 * onProgressUpdate forwards to the callback on the main thread.
 */
public final class CacheScanTask extends AsyncTask<Object, CacheBean, Boolean> {
    /**
     * Opened in doInBackground before any query. Every close is guarded by isOpen, so closing it
     * in stopScan, doInBackground or onPostExecute in any order closes it only once.
     */
    public SQLiteDatabase database;
    /**
     * Set by stopScan. Only the error handlers read it: once it is set they stop reporting,
     * because queries on the closed database are expected to throw.
     */
    public boolean cancelled;
    /**
     * Receives errors, found packages and the finish signal, and is also used directly by helpers
     * that take no callback parameter.
     */
    public JunkScanCallback callback;

    /**
     * The callback must be non-null, since onPostExecute and onProgressUpdate call it
     * unconditionally.
     */
    public CacheScanTask(JunkScanCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds one CacheBean per installed package. The hashed package name becomes the key that
     * loadCacheRules looks up. Without an app context the result is empty, which makes
     * doInBackground return false.
     */
    private ArrayList<CacheBean> scanInstalledPackages(JunkScanCallback callback) {
        MessageDigest digest = FileHasher.getDigest();
        ArrayList<CacheBean> installed = new ArrayList<>();
        try {
            // The context comes from CleanTask's static accessor, so the scan depends on it having
            // been set first.
            if (CleanTask.getAppContext() != null) {
                PackageManager packageManager = CleanTask.getAppContext().getPackageManager();
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                for (int i2 = 0; i2 < packages.size(); i2++) {
                    CacheBean bean = new CacheBean();
                    // One digest instance from FileHasher is reused for every package name in the
                    // loop.
                    bean.setCacheDir("" + FileHasher.hash(digest, packages.get(i2).packageName));
                    bean.setPackageName(packages.get(i2).packageName);
                    bean.setAppName(packages.get(i2).applicationInfo.loadLabel(packageManager).toString());
                    installed.add(bean);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, and the packages gathered before it are still returned.
            if (!cancelled) {
                callback.onError(3004, e);
                e.printStackTrace();
            }
            return installed;
        }
        return installed;
    }

    /**
     * Splits packages into those with rule rows and those without. Each matching row is handled on
     * its own, so a package with several rows is added once per row, to either result or skipped.
     * The bean's description keeps the id list from the last accepted row, and loadPathRecords
     * uses that list in its query.
     */
    private ArrayList<CacheBean> loadCacheRules(ArrayList<CacheBean> packages, SQLiteDatabase database, JunkScanCallback callback, ArrayList<CacheBean> skipped) {
        ArrayList<CacheBean> result = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            CacheBean bean = packages.get(i);
            Cursor cursor = null;
            try {
                // The key bound here is the hashed package name set in scanInstalledPackages.
                cursor = database.rawQuery("select b.a,b.c from b where b.b = ? ", new String[]{"" + bean.getCacheDir()});
                while (cursor.moveToNext()) {
                    // A first column of 0 or -1 sends the package to skipped, and skipped packages
                    // are later searched for files on storage.
                    if (cursor.getInt(0) != 0 && cursor.getInt(0) != -1) {
                        // The second column is a comma-separated id list. For example "4,9" gives
                        // two ids. split always returns at least one element, so the length check
                        // always passes.
                        String[] ruleIds = cursor.getString(1).split(",");
                        if (ruleIds.length > 0) {
                            bean.addPaths(ruleIds);
                            // The raw comma-separated text is kept as-is, because it is later
                            // pasted directly into an SQL IN list.
                            bean.setDescription(cursor.getString(1));
                            result.add(bean);
                        }
                        continue;
                    }
                    skipped.add(bean);
                }
            } catch (Exception e) {
                if (!this.cancelled) {
                    callback.onError(3006, e);
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Turns each package's id list into PathBeans by joining tables e and c. Every root and sub id
     * it meets is recorded as a key in pathIds, with a null value for loadPathHashes to fill in. A
     * package with no usable rows goes to skipped.
     */
    private ArrayList<CacheBean> loadPathRecords(SQLiteDatabase database, ArrayList<CacheBean> packages, HashMap<String, String> pathIds, ArrayList<CacheBean> skipped) {
        Cursor cursor = null;
        ArrayList<CacheBean> result = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            CacheBean bean = packages.get(i);
            ArrayList<PathBean> paths = new ArrayList<>();
            try {
                // The description from loadCacheRules is concatenated into the IN list, so it must
                // be a comma-separated list of ids.
                cursor = database.rawQuery("select e.e,e.c,e.g,c.b,e.f,e.b,e.d from e inner join c on e.c = c.a where e.a in (" + bean.getDescription() + ")", null);
                while (cursor.moveToNext()) {
                    PathBean pathBean = new PathBean();
                    // Column 6 equal to 2 marks the path as deep. The other columns give category,
                    // description key, rule id, clean type and the raw path text.
                    pathBean.setDeep(cursor.getInt(6) == 2);
                    pathBean.setCategoryId(cursor.getString(1));
                    pathBean.setDescKey(cursor.getString(2));
                    cursor.getInt(4);
                    pathBean.setRuleId(cursor.getInt(5));
                    pathBean.setCleanType(cursor.getInt(0));
                    String pathText = cursor.getString(3);
                    pathBean.setRawPath(pathText);
                    // A "//" separates the id-and-path part from a regex. For example
                    // "3+8//.*\.tmp" gives ids from "3+8" and the pattern ".*\.tmp".
                    if (pathText.contains("//")) {
                        String[] split = pathText.split("//");
                        // A path with more than one "//" splits into more than two parts, so the
                        // row is dropped without being added.
                        if (split.length != 2) {
                            continue;
                        } else {
                            // parsePathParts runs before the regex flag is set, and it also
                            // registers the row's ids in pathIds.
                            parsePathParts(pathIds, pathBean, split[0]);
                            pathBean.setRegex(true);
                            pathBean.setRegexPattern(split[1]);
                            pathBean.setPackageName(bean.getPackageName());
                        }
                    } else {
                        parsePathParts(pathIds, pathBean, pathText);
                        pathBean.setRegex(false);
                        pathBean.setPackageName(bean.getPackageName());
                    }
                    paths.add(pathBean);
                }
            } catch (Exception e) {
                if (!this.cancelled) {
                    this.callback.onError(3005, e);
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The decision uses only the rows that were parsed. A query failure leaves the list
            // empty, so the package is skipped.
            if (paths.size() == 0) {
                skipped.add(bean);
            } else {
                bean.setPathBeans(paths);
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Replaces each null value in pathIds with the lowercase hex of column b from table d. Ids
     * with no row keep null, and later lookups with null never match a storage hash.
     */
    private void loadPathHashes(SQLiteDatabase database, HashMap<String, String> pathIds, JunkScanCallback callback) {
        // The IN list is built from every id gathered by parsePathParts, so this must run after
        // loadPathRecords.
        String where = KeySetFormatter.toInClause(pathIds.keySet());
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select a,lower(hex(b)) from d where a in " + where, null);
            while (cursor.moveToNext()) {
                // Keys are rebuilt from the integer column, so they match only ids that
                // parsePathParts stored as plain decimal text.
                pathIds.put("" + cursor.getInt(0), cursor.getString(1));
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                callback.onError(3009, e);
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resolves each PathBean to a real location and sizes it. The root id's hash must be a key in
     * storageDirs. With a sub id, the root directory's hashed children are searched for the sub
     * id's hash, and an optional relative path is appended. Paths that resolve are kept. The
     * package size is the sum of the kept sizes, so two kept folders of 300 and 200 bytes give
     * 500.
     */
    private ArrayList<CacheBean> calculateSizes(HashMap<String, String> pathIds, ArrayList<CacheBean> packages, HashMap<String, String> storageDirs, ArrayList<CacheBean> skipped) {
        ArrayList<CacheBean> result = new ArrayList<>();
        try {
            for (int i = 0; i < packages.size(); i++) {
                ArrayList<PathBean> paths = packages.get(i).getPathBeans();
                ArrayList<PathBean> kept = new ArrayList<>();
                long total = 0L;
                for (int j = 0; j < paths.size(); j++) {
                    PathBean pathBean = paths.get(j);
                    // A path without a root id cannot be resolved and is dropped.
                    if (!TextUtils.isEmpty(pathBean.getRootId())) {
                        String hash = pathIds.get(pathBean.getRootId());
                        // pathIds maps ids to hashes, and storageDirs maps hashes to directory
                        // paths.
                        if (storageDirs.containsKey(hash)) {
                            if (!TextUtils.isEmpty(pathBean.getSubId())) {
                                // The child listing is rebuilt for every path that has a sub id,
                                // even when several paths share the same root.
                                HashMap<String, String> mapped = StorageLocator.listHashedChildren(storageDirs.get(hash));
                                if (mapped.containsKey(pathIds.get(pathBean.getSubId()))) {
                                    // With a relative path, the entry must exist on disk. The two
                                    // other branches below add entries without checking that they
                                    // exist.
                                    if (!TextUtils.isEmpty(pathBean.getRelativePath())) {
                                        try {
                                            String fullPath = mapped.get(pathIds.get(pathBean.getSubId())) + "/" + pathBean.getRelativePath();
                                            // For regex paths FileAccessChecker decides whether to
                                            // keep the path, and the size added is whatever the
                                            // bean holds after that check.
                                            if (pathBean.isRegex()) {
                                                if (FileAccessChecker.checkPattern(pathBean, fullPath)) {
                                                    total += pathBean.getSize();
                                                    kept.add(pathBean);
                                                }
                                            } else {
                                                File file = new File(fullPath);
                                                if (file.exists()) {
                                                    // Clean types 1, 2, 5 and 6 are measured as folders,
                                                    // and every other type as a single file length.
                                                    if (pathBean.getCleanType() == 1 || pathBean.getCleanType() == 2 || pathBean.getCleanType() == 5 || pathBean.getCleanType() == 6) {
                                                        long folderSize = com.cloud.cleanjunksdk.cache.FileSizeCalc.getFolderSize(file);
                                                        // An empty folder is still kept with its clean path,
                                                        // and its size of zero leaves the total unchanged.
                                                        if (folderSize == 0L) {
                                                            if (file.list().length > 0) {
                                                                pathBean.setSize(folderSize);
                                                                total += folderSize;
                                                            }
                                                            pathBean.setCleanPath(fullPath);
                                                            kept.add(pathBean);
                                                        } else {
                                                            pathBean.setCleanPath(fullPath);
                                                            pathBean.setSize(folderSize);
                                                            total += folderSize;
                                                            kept.add(pathBean);
                                                        }
                                                    } else {
                                                        pathBean.setSize(file.length());
                                                        total += file.length();
                                                        pathBean.setCleanPath(fullPath);
                                                        kept.add(pathBean);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            if (!this.cancelled) {
                                                this.callback.onError(3007, e);
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // With no relative path, the matched child directory
                                        // itself is the target.
                                        String basePath = mapped.get(pathIds.get(pathBean.getSubId()));
                                        if (pathBean.isRegex()) {
                                            if (FileAccessChecker.checkPattern(pathBean, basePath)) {
                                                total += pathBean.getSize();
                                                kept.add(pathBean);
                                            }
                                        } else {
                                            File file = new File(basePath);
                                            if (pathBean.getCleanType() == 1 || pathBean.getCleanType() == 2 || pathBean.getCleanType() == 5 || pathBean.getCleanType() == 6) {
                                                long folderSize = com.cloud.cleanjunksdk.cache.FileSizeCalc.getFolderSize(file);
                                                if (folderSize == 0L) {
                                                    if (file.list().length > 0) {
                                                        pathBean.setSize(folderSize);
                                                        total += folderSize;
                                                    }
                                                    pathBean.setCleanPath(basePath);
                                                } else {
                                                    pathBean.setCleanPath(basePath);
                                                    pathBean.setSize(folderSize);
                                                    total += folderSize;
                                                }
                                                kept.add(pathBean);
                                            } else {
                                                // File-type entries get their size and clean
                                                // path, as in the branch with a relative path.
                                                pathBean.setSize(file.length());
                                                total += file.length();
                                                pathBean.setCleanPath(basePath);
                                                kept.add(pathBean);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // No sub id means the root storage directory itself is the target.
                                String basePath = storageDirs.get(hash);
                                if (pathBean.isRegex()) {
                                    if (FileAccessChecker.checkPattern(pathBean, basePath)) {
                                        total += pathBean.getSize();
                                        kept.add(pathBean);
                                    }
                                } else {
                                    File baseDir = new File(basePath);
                                    // File.list returns null when the path is not a directory,
                                    // which ends in an exception. Only the outer handler catches
                                    // it here, so the loop stops and the packages finished so far
                                    // are returned.
                                    if (pathBean.getCleanType() == 1 || pathBean.getCleanType() == 2 || pathBean.getCleanType() == 5 || pathBean.getCleanType() == 6) {
                                        long size = com.cloud.cleanjunksdk.cache.FileSizeCalc.getFolderSize(baseDir);
                                        if (size != 0L) {
                                            pathBean.setSize(size);
                                            total += size;
                                            pathBean.setCleanPath(basePath);
                                        } else {
                                            // Reached only when the folder size is zero, so a
                                            // non-empty listing still adds nothing to the total.
                                            if (baseDir.list().length > 0) {
                                                pathBean.setSize(size);
                                                total += size;
                                            }
                                            pathBean.setCleanPath(basePath);
                                        }
                                        kept.add(pathBean);
                                    } else {
                                        pathBean.setSize(baseDir.length());
                                        total += pathBean.getSize();
                                        pathBean.setCleanPath(basePath);
                                        kept.add(pathBean);
                                    }
                                }
                            }
                        }
                    }
                }
                // A package with no surviving paths is cleared and sent to skipped, so the
                // Android/data pass looks at it again.
                if (kept.size() == 0) {
                    packages.get(i).getPathBeans().clear();
                    skipped.add(packages.get(i));
                } else {
                    packages.get(i).setPathBeans(kept);
                    packages.get(i).setSize(total);
                    result.add(packages.get(i));
                }
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                this.callback.onError(102, e);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sets a localized description on each path and then publishes the package. The lookup is two
     * steps: findLocaleValue reads an id from the path's description key for the first matching
     * language, and that id selects the text from table a.
     */
    private void fillLocalizedNames(ArrayList<CacheBean> packages, SQLiteDatabase database) {
        try {
            // The language is worked out once for the whole run, not per path.
            String lang = LocaleMapper.toDbLanguage(currentLocaleTag());
            for (CacheBean item : packages) {
                List<PathBean> pathList = item.getPathBeans();
                int i = 0;
                while (true) {
                    if (i >= pathList.size()) {
                        break;
                    }
                    String[] langCandidates;
                    PathBean pathBean = pathList.get(i);
                    // English falls back to nothing else, "tw" falls back to "cn", and any other
                    // language falls back to English. For example "fr" tries "fr" first and then
                    // "en".
                    if (lang.equalsIgnoreCase("en")) {
                        langCandidates = new String[]{"en"};
                    } else if (lang.equalsIgnoreCase("tw")) {
                        String[] tmp = {"tw", "cn"};
                        langCandidates = tmp;
                    } else {
                        String[] tmp = {lang, "en"};
                        langCandidates = tmp;
                    }
                    // findLocaleValue can return null, in which case the path gets no description.
                    String[] cacheIdArr = findLocaleValue(database, pathBean.getDescKey(), langCandidates);
                    String cacheKey = cacheIdArr == null ? null : cacheIdArr[0];
                    // Only a positive id leads to a query. A non-numeric value throws, and the
                    // outer handler catches it, which ends the loop for the remaining packages.
                    if (!TextUtils.isEmpty(cacheKey) && Integer.valueOf(cacheKey.trim()).intValue() > 0) {
                        Cursor cursor = null;
                        String text = null;
                        try {
                            cursor = database.rawQuery("select b from a where a = ? ", new String[]{cacheKey});
                            // A missing row or a null column gives an empty description instead of
                            // leaving the previous value.
                            if (cursor == null || !cursor.moveToFirst() || cursor.isNull(0)) {
                                text = "";
                            } else {
                                text = pathBean.getDescKey() + "|||" + langCandidates + ">>>" + cursor.getString(0);
                                text = cursor.getString(0);
                            }
                            pathBean.setJunkDesc(text);
                        } catch (Exception e) {
                            if (!this.cancelled) {
                                this.callback.onError(3008, e);
                                e.printStackTrace();
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    i++;
                }
                // Each package is published after all of its paths have been processed, even if
                // some lookups failed.
                publishProgress(item);
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                this.callback.onError(103, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches each skipped package's Android/data folder on every storage root for top-level
     * entries whose extension holds "tmp", "temp", "log" or "cache". Each hit is added as a deep
     * PathBean with a default label. A package is published once per root where something matched,
     * so a package with hits on two roots is published twice, and its path list grows across the
     * roots.
     */
    private void scanExternalCacheDirs(ArrayList<CacheBean> packages) {
        String[] labels = getDefaultLabels();
        ArrayList<String> dataDirs = new ArrayList<>();
        // Only roots that have an Android/data folder are searched.
        ArrayList<String> storageRoots = SDCardTools.getSdCardPaths();
        for (int i = 0; i < storageRoots.size(); i++) {
            if (new File(storageRoots.get(i) + "/Android/data/").exists()) {
                dataDirs.add(storageRoots.get(i) + "/Android/data/");
            }
        }
        for (int i = 0; i < dataDirs.size(); i++) {
            for (int j = 0; j < packages.size(); j++) {
                // Packages listed more than once in skipped are searched and published again for
                // each entry.
                String targetPath = dataDirs.get(i) + packages.get(j).getPackageName() + "/";
                File targetDir = new File(targetPath);
                boolean hasCache = false;
                if (targetDir.exists()) {
                    File[] files = targetDir.listFiles();
                    if (files != null && files.length > 0) {
                        for (int k = 0; k < files.length; k++) {
                            String fileName = files[k].getName();
                            // Without a dot, lastIndexOf gives -1, so the whole name is used. For
                            // example "cache" gives "cache", and "app.TMP" gives "tmp".
                            String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
                            // The checks run in this order and the first match wins. tmp and temp
                            // get label 1, log gets label 2, and cache gets label 0.
                            if (extension.contains("tmp")) {
                                PathBean pathBean = new PathBean();
                                pathBean.setDeep(true);
                                pathBean.setCleanPath(files[k].getAbsolutePath());
                                // Every match records the size of the matched entry itself.
                                pathBean.setSize(files[k].isDirectory() ? com.cloud.cleanjunksdk.cache.FileSizeCalc.getFolderSize(files[k]) : files[k].length());
                                pathBean.setJunkDesc(labels[1]);
                                packages.get(j).getPathBeans().add(pathBean);
                                hasCache = true;
                            } else if (extension.contains("temp")) {
                                PathBean pathBean = new PathBean();
                                pathBean.setDeep(true);
                                pathBean.setCleanPath(files[k].getAbsolutePath());
                                pathBean.setSize(files[k].isDirectory() ? com.cloud.cleanjunksdk.cache.FileSizeCalc.getFolderSize(files[k]) : files[k].length());
                                pathBean.setJunkDesc(labels[1]);
                                packages.get(j).getPathBeans().add(pathBean);
                                hasCache = true;
                            } else if (extension.contains("log")) {
                                PathBean pathBean = new PathBean();
                                pathBean.setDeep(true);
                                pathBean.setCleanPath(files[k].getAbsolutePath());
                                pathBean.setSize(files[k].isDirectory() ? com.cloud.cleanjunksdk.cache.FileSizeCalc.getFolderSize(files[k]) : files[k].length());
                                pathBean.setJunkDesc(labels[2]);
                                packages.get(j).getPathBeans().add(pathBean);
                                hasCache = true;
                            } else if (extension.contains("cache")) {
                                PathBean pathBean = new PathBean();
                                pathBean.setDeep(true);
                                pathBean.setCleanPath(files[k].getAbsolutePath());
                                pathBean.setSize(files[k].isDirectory() ? com.cloud.cleanjunksdk.cache.FileSizeCalc.getFolderSize(files[k]) : files[k].length());
                                pathBean.setJunkDesc(labels[0]);
                                packages.get(j).getPathBeans().add(pathBean);
                                hasCache = true;
                            }
                        }
                    }
                }
                // Packages with no hits under this root are not published.
                if (hasCache) {
                    publishProgress(packages.get(j));
                }
            }
        }
    }

    /**
     * Splits "root+sub+rest" on '+'. The first two tokens become the root and sub ids, and both
     * are registered in pathIds with a null hash. Everything from the third token on becomes the
     * relative path.
     */
    private void parsePathParts(HashMap<String, String> pathIds, PathBean pathBean, String pathText) {
        try {
            // '+' is a regex metacharacter, so it is escaped for split.
            String[] tokens = pathText.split("\\+");
            if (tokens.length > 0) {
                pathBean.setRootId(tokens[0]);
                pathIds.put(tokens[0], null);
            }
            if (tokens.length > 1) {
                pathBean.setSubId(tokens[1]);
                pathIds.put(tokens[1], null);
            }
            if (tokens.length > 2) {
                pathBean.setRelativePath(tokens[2]);
            }
            // With four or more tokens, the tokens from the third on are joined with no separator,
            // so "10+20+a+b" gives the relative path "ab".
            if (tokens.length > 3) {
                String merged = "";
                for (int i = 2; i < tokens.length; i++) {
                    merged = merged + tokens[i];
                }
                pathBean.setRelativePath(merged);
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                this.callback.onError(109, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the two values that follow the first candidate language found in text. The candidate
     * order sets the priority, not where the language appears in the string. Text without ':' is
     * treated as a row id, and the real value is read from column g of table e. It returns null
     * when nothing is found.
     */
    private String[] findLocaleValue(SQLiteDatabase database, String text, String[] languages) {
        Cursor cursor = null;
        try {
            if (languages == null || languages.length == 0 || TextUtils.isEmpty(text)) {
                return null;
            }
            String value = text;
            try {
                // A colon marks text that already holds language data, such as "fr:5,6|en:12,34".
                if (!value.contains(":")) {
                    cursor = database.rawQuery("select g from e where _id = ?;", new String[]{text});
                    if (cursor != null && cursor.moveToFirst()) {
                        value = cursor.getString(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            } catch (Exception e) {
                if (!this.cancelled) {
                    this.callback.onError(3002, e);
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            // An id with no row leaves value equal to text, so the search below runs on the id
            // itself.
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            try {
                // For "fr:5,6|en:12,34" with candidates {"en"}, "en" is found at index 7 and the
                // colon at 9. splitPair then starts at 10 and returns {"12","34"}.
                for (String lang : languages) {
                    if (!TextUtils.isEmpty(lang)) {
                        int langIndex = value.indexOf(lang);
                        if (langIndex != -1) {
                            // The first colon after the match is used, so the language code only
                            // has to appear somewhere before it.
                            int colonIndex = value.indexOf(':', langIndex);
                            if (colonIndex != -1) {
                                return splitPair(value, colonIndex + 1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (!this.cancelled) {
                    this.callback.onError(107, e);
                    e.printStackTrace();
                }
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads up to two values starting at start. A ',' or '|' ends a value, an empty value becomes
     * "0", and a '|' stops the scan. Slots never reached stay null. For example "12,34|x" gives
     * {"12","34"}, ",7|" gives {"0","7"} and "|" gives {"0",null}.
     */
    private String[] splitPair(String text, int start) {
        String[] result = new String[2];
        try {
            int len = text.length();
            StringBuilder buffer = new StringBuilder(10);
            int index = 0;
            boolean reachedEnd = false;
            // Reading stops as soon as two values are stored, so a '|' right after the second
            // value is never read.
            for (int i = start; i < len && index < 2 && !reachedEnd; i++) {
                char ch = text.charAt(i);
                if (ch != ',' && ch != '|') {
                    buffer.append(ch);
                } else if (buffer.length() == 0) {
                    result[index] = "0";
                    index++;
                } else {
                    result[index] = buffer.toString();
                    buffer.delete(0, buffer.length());
                    index++;
                }
                // The '|' ends the current value first, through the branches above, and then stops
                // the loop.
                if (ch == '|') {
                    reachedEnd = true;
                }
            }
            // When the text ends without '|', the last value is still stored. For example "7"
            // gives {"7",null}.
            if (!reachedEnd && index < 2) {
                if (buffer.length() == 0) {
                    result[index] = "0";
                } else {
                    result[index] = buffer.toString();
                }
            }
            buffer.delete(0, buffer.length());
        } catch (Exception e) {
            if (!this.cancelled) {
                this.callback.onError(108, e);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gives "language-country", such as "pt-BR", or just the language when the country is empty.
     * It returns "en" when there is no context or no language.
     */
    public static String currentLocaleTag() {
        if (CleanTask.getAppContext() != null) {
            Locale locale = CleanTask.getAppContext().getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(language)) {
                // LocaleMapper.toDbLanguage turns this tag into the language codes used in the
                // database strings.
                return !TextUtils.isEmpty(country) ? language + "-" + country : language;
            }
        }
        return "en";
    }

    /**
     * Returns three labels for the Android/data pass, using the same language fallback as
     * fillLocalizedNames. A failure gives null instead of an array.
     */
    private String[] getDefaultLabels() {
        String lang = LocaleMapper.toDbLanguage(currentLocaleTag());
        String[] languages;
        try {
            if (lang.equalsIgnoreCase("en")) {
                languages = new String[]{"en"};
            } else if (lang.equalsIgnoreCase("tw")) {
                languages = new String[]{"tw", "cn"};
            } else {
                languages = new String[]{lang, "en"};
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                this.callback.onError(105, e);
                e.printStackTrace();
            }
            return null;
        }

        // The slot order must match the indexes used in scanExternalCacheDirs.
        String[] labels = new String[3];
        try {
            // The literals contain ':', so findLocaleValue parses them directly without first
            // looking them up in table e.
            labels[0] = queryLocalizedText("ru:2,772|fr:1,1609|en:1,777|nl:1,772|cn:3,4464|pt:1,772|hr:47,772|sr:48,772|de:1,772|ko:4,772|it:1,772|tr:49,772|sk:1,772|ar:62,772|uk:51,772|in:52,772|cs:50,772|ja:57,2063|es:5,772", languages);
            labels[1] = queryLocalizedText("ru:160,1211|en:152,1211|cn:60,4391", languages);
            labels[2] = queryLocalizedText("ru:100,1001|en:3361,1001|cn:26,4462|es:2683,1001|pt:3097,1001", languages);
            return labels;
        } catch (Exception e) {
            if (!this.cancelled) {
                this.callback.onError(104, e);
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Turns a language string into text from table a through the first id that findLocaleValue
     * returns. It needs this.database to be open, and it returns "" for a missing row, a
     * non-positive id or any failure.
     */
    private String queryLocalizedText(String text, String[] languages) {
        String[] ids = findLocaleValue(this.database, text, languages);
        try {
            // A null result from findLocaleValue makes this line throw, and the outer handler then
            // returns "".
            String cacheIdStr = ids[0];
            if (!TextUtils.isEmpty(cacheIdStr) && Integer.valueOf(cacheIdStr.trim()).intValue() > 0) {
                Cursor cursor = null;
                try {
                    cursor = this.database.rawQuery("select b from a where a = ? ", new String[]{cacheIdStr});
                    if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                        return cursor.getString(0);
                    }
                    return "";
                } catch (Exception e) {
                    if (!this.cancelled) {
                        this.callback.onError(3003, e);
                        e.printStackTrace();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                this.callback.onError(106, e);
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Runs the pipeline in order, and each step reads what the earlier steps produced. It returns
     * false when no packages are installed, the database cannot be opened or no package has rules.
     * In those early exits the database stays open until onPostExecute closes it.
     */
    @Override // android.os.AsyncTask
    public final Boolean doInBackground(Object... params) {
        ArrayList<CacheBean> installed = scanInstalledPackages(this.callback);
        if (installed.size() == 0) {
            return false;
        }
        // The database is loaded from the app assets under the name "c".
        this.database = AssetDatabaseLoader.openDatabase("c");
        if (this.database == null) {
            return false;
        }
        // All steps share one skipped list, and it becomes the input of the Android/data pass at
        // the end.
        ArrayList<CacheBean> skipped = new ArrayList<>();
        ArrayList<CacheBean> withRules = loadCacheRules(installed, this.database, this.callback, skipped);
        if (withRules.size() == 0) {
            return false;
        }
        // The keys are filled by loadPathRecords and the values by loadPathHashes, so the order of
        // these two calls matters.
        HashMap<String, String> pathIds = new HashMap<>();
        ArrayList<CacheBean> withPaths = loadPathRecords(this.database, withRules, pathIds, skipped);
        // This step must finish before calculateSizes, which looks up every root and sub id's hash
        // here.
        loadPathHashes(this.database, pathIds, this.callback);
        // StorageLocator supplies the map from directory hash to path that the root ids are
        // matched against.
        ArrayList<CacheBean> withSizes = calculateSizes(pathIds, withPaths, StorageLocator.getHashedRoots(), skipped);
        fillLocalizedNames(withSizes, this.database);
        // This runs after the localized names so that the default labels can still read from the
        // open database.
        scanExternalCacheDirs(skipped);
        // Closing here, after the last query, frees the database before onPostExecute runs.
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
        return true;
    }

    /**
     * Closing the database makes the running queries throw, and the cancelled flag keeps those
     * errors from being reported. The AsyncTask itself is not cancelled, so onPostExecute still
     * calls onScanFinish.
     */
    public final void stopScan() {
        this.cancelled = true;
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
    }

    /**
     * Runs on the main thread after doInBackground, whatever it returned, and calls onScanFinish
     * without passing the result on.
     */
    @Override // android.os.AsyncTask
    public final void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        this.callback.onScanFinish();
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
    }

    /**
     * values[0] is the only element, because every publishProgress call in this class passes a
     * single bean.
     */
    @Override // android.os.AsyncTask
    public final void onProgressUpdate(CacheBean[] values) {
        super.onProgressUpdate(values);
        this.callback.onCacheFound(values[0]);
    }
}
