/*
 * Scans storage in the background for cache files belonging to a list of package-name strings,
 * using rules kept in an asset SQLite database, and reports each finding to a callback.
 * doInBackground hashes each name into a label and keeps labels with a valid row in table b. It
 * expands their path templates from tables e and c and resolves path fragment keys to hex values
 * from table d. It then matches those against hashed storage roots to measure sizes, attaches
 * localized descriptions, and finally lists tmp/temp/log/cache entries under Android/data for the
 * beans that earlier steps dropped. Results reach the callback through publishProgress and
 * onProgressUpdate; each step catches its own exceptions and reports a numeric code through
 * callback.onError unless silent is set.
 */
package com.cloud.cleanjunksdk.cacheforone;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.ad.AssetDatabaseLoader;
import com.cloud.cleanjunksdk.cache.FileHasher;
import com.cloud.cleanjunksdk.cache.FileSizeCalc;
import com.cloud.cleanjunksdk.cache.LocaleMapper;
import com.cloud.cleanjunksdk.cache.StorageLocator;
import com.cloud.cleanjunksdk.task.CacheSpecificCallback;
import com.cloud.cleanjunksdk.task.CleanTask;
import com.cloud.cleanjunksdk.tools.KeySetFormatter;
import com.cloud.cleanjunksdk.tools.SDCardTools;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 缓存扫描类
 */
public final class CacheScanTask extends AsyncTask {
    /**
     * Opened in doInBackground and shared by the helpers (lookupValue reads the field directly);
     * it is closed at the end of doInBackground and again in onPostExecute, where the isOpen check
     * makes the second close a no-op.
     */
    public SQLiteDatabase database;
    /**
     * Each entry becomes one CacheBeanForOne: its hash becomes the label used to query table b,
     * and the string itself becomes the package name used to build Android/data paths.
     */
    public ArrayList<String> paths = new ArrayList<>();
    // 检测扫描出现的异常不抛出给用户
    public boolean silent;
    /**
     * Receives every found bean, every error that is not silenced, and the final onFinish.
     */
    public CacheSpecificCallback callback;

    /**
     * silent keeps its default of false here, so errors are reported unless the caller sets the
     * public field before execute.
     */
    public CacheScanTask(CacheSpecificCallback callback, ArrayList<String> paths) {
        this.callback = callback;
        this.paths = paths;
    }

    @Override
    public final void onPostExecute(Object obj) {
        // The boolean result is unboxed but not used for branching: onFinish is called whether the
        // scan returned true or false.
        boolean result = (boolean) obj;
        super.onPostExecute(result);
        callback.onFinish();
        // Covers the early false returns in doInBackground that leave the database open after it
        // was opened.
        if (null != database && database.isOpen()) {
            database.close();
        }
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // The steps below must run in this order, because each one consumes the list or map filled
        // by the previous one.
        ArrayList<CacheBeanForOne> beans = createBeansFromPaths(callback);
        // No beans means either no paths were given or no app context exists, so there is nothing
        // to look up.
        if (0 == beans.size()) {
            return false;
        }
        // The asset database is opened only after beans exist, so an empty input never touches it.
        database = AssetDatabaseLoader.openDatabase("c");
        if (database == null) {
            return false;
        }
        // Shared sink for beans rejected by filterBeans, loadPaths and computeSizes; these are the
        // only beans that scanExternalCacheFiles later searches.
        ArrayList<CacheBeanForOne> invalidBeans = new ArrayList<CacheBeanForOne>();
        ArrayList<CacheBeanForOne> cacheBeanForOnes = filterBeans(beans, database, callback, invalidBeans);
        if (0 == cacheBeanForOnes.size()) {
            return false;
        }
        // Keys are path fragment ids, added with null values by loadPaths through parseNameParts;
        // fillHexValues then replaces the values with hex strings, which computeSizes reads, so
        // this map must be passed through all three in this order.
        HashMap<String, String> rawPathDigests = new HashMap<>();
        ArrayList<CacheBeanForOne> withPaths = loadPaths(database, cacheBeanForOnes, rawPathDigests, invalidBeans);
        fillHexValues(database, rawPathDigests, callback);
        // getHashedRoots is used as a map from a hex value to a root directory path, as
        // computeSizes looks roots up by the hex of each first fragment.
        ArrayList<CacheBeanForOne> withSizes = computeSizes(rawPathDigests, withPaths, StorageLocator.getHashedRoots(), invalidBeans);
        // loadDescriptions publishes every sized bean, so the callback sees the database matches
        // before any Android/data findings.
        loadDescriptions(withSizes, database);
        scanExternalCacheFiles(invalidBeans);
        if (null != database && database.isOpen()) {
            database.close();
        }
        return true;
    }

    @Override
    public final void onProgressUpdate(Object[] objects) {
        // Each publishProgress call in this task passes a one-element array, so only values[0] is
        // forwarded.
        CacheBeanForOne[] values = (CacheBeanForOne[]) objects;
        super.onProgressUpdate(values);
        callback.onCacheFound(values[0]);
    }

    /**
     * 创建路径集合
     */
    private ArrayList<CacheBeanForOne> createBeansFromPaths(CacheSpecificCallback callback) {
        // One digest instance is reused for every path; the hash result is turned into a string by
        // concatenating it with an empty string.
        MessageDigest instance = FileHasher.getDigest();
        ArrayList<CacheBeanForOne> beans = new ArrayList<CacheBeanForOne>();
        try {
            // Without an app context the empty list is returned, which makes doInBackground stop
            // with false.
            if (CleanTask.getAppContext() == null) {
                return beans;
            }
            for (int i = 0; i < paths.size(); i++) {
                final CacheBeanForOne bean = new CacheBeanForOne();
                bean.setLabel(FileHasher.hash(instance, paths.get(i)) + "");
                bean.setPackageName(paths.get(i));
                beans.add(bean);
            }
        } catch (Exception e) {
            // An exception part way through keeps the beans already built, and they are still
            // returned.
            if (!silent) {
                callback.onError(3004, e);
                e.printStackTrace();
            }
        }
        return beans;
    }

    private ArrayList<CacheBeanForOne> filterBeans(ArrayList<CacheBeanForOne> beans, SQLiteDatabase db,
                                                   CacheSpecificCallback callback,
                                                   ArrayList<CacheBeanForOne> invalidBeans) {
        // For each bean, table b is searched by its label; column a acts as a status and column c
        // holds a comma-separated id list.
        ArrayList<CacheBeanForOne> cacheBeans = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            final CacheBeanForOne cacheBean = beans.get(i);
            Cursor query = null;
            try {
                // The label is bound as a parameter, so it needs no quoting.
                query = db.rawQuery("select b.a,b.c from b where b.b = ? ", new String[]{cacheBean.getLabel() + ""});
                while (query.moveToNext()) {
                    // A status other than 0 or -1 accepts the bean, while 0 or -1 sends it to
                    // invalidBeans; a label with no row in b lands in neither list.
                    if (query.getInt(0) != 0 && query.getInt(0) != -1) {
                        String[] desc = query.getString(1).split(",");
                        if (desc.length > 0) {
                            cacheBean.addDescs(desc);
                            // The raw comma-separated string is kept because loadPaths splices it
                            // directly into an IN clause; for example, a value of 12,15 becomes
                            // "where e.a in (12,15)".
                            cacheBean.setDesc(query.getString(1));

                            cacheBeans.add(cacheBean);
                        }
                    } else {
                        invalidBeans.add(cacheBean);
                    }
                }
            } catch (Exception e) {
                if (!silent) {
                    callback.onError(3006, e);
                    e.printStackTrace();
                }
            } finally {
                // The cursor is closed per bean, in finally, so a failing query for one label does
                // not leak it while the loop continues.
                if (null != query) {
                    query.close();
                }
            }
        }
        return cacheBeans;
    }

    /**
     * 加载路径
     */
    private ArrayList<CacheBeanForOne> loadPaths(SQLiteDatabase db, ArrayList<CacheBeanForOne> beans,
                                                 HashMap<String, String> map,
                                                 ArrayList<CacheBeanForOne> invalidBeans) {
        // Each row of e joined to c becomes one PathBean: column d equal to 2 marks it deep, e.c
        // gives dirName, e.g gives subDir, e.b gives the flag, e.e gives the id, and c.b gives the
        // raw path template.
        ArrayList<CacheBeanForOne> pathBeans = new ArrayList<CacheBeanForOne>();
        for (int i = 0; i < beans.size(); i++) {
            final CacheBeanForOne bean = beans.get(i);
            ArrayList<PathBean> list = new ArrayList<PathBean>();
            Cursor query = null;
            try {
                try {
                    final String descs = bean.getDesc();
                    // descs is the raw id list stored by filterBeans, concatenated into the SQL
                    // rather than bound.
                    final String sql = "select e.e,e.c,e.g,c.b,e.f,e.b,e.d from e inner join c on e.c = c.a where e.a in (" + descs + ")";
                    query = db.rawQuery(sql, null);
                    while (query.moveToNext()) {
                        final PathBean pathBean = new PathBean();
                        pathBean.setDeep(2 == query.getInt(6));
                        pathBean.setDirName(query.getString(1));
                        pathBean.setSubDir(query.getString(2));
                        query.getInt(4);
                        pathBean.setFlag(query.getInt(5));
                        pathBean.setId(query.getInt(0));
                        final String rawPath = query.getString(3);
                        pathBean.setRawPath(rawPath);
                        // A template containing "//" holds fragment keys before it and a sub path
                        // after it; for example, 10+20+data//files gives firstKey 10, secondKey
                        // 20, suffix data, and subPath files.
                        if (rawPath.contains("//")) {
                            final String[] parts = rawPath.split("//");
                            // Templates with more than one "//" split into three or more parts and
                            // that row is skipped entirely.
                            if (parts.length != 2) {
                                continue;
                            }

                            // parseNameParts also registers the fragment keys in map so that
                            // fillHexValues can resolve them.
                            parseNameParts(map, pathBean, parts[0]);

                            pathBean.setSplit(true);
                            pathBean.setSubPath(parts[1]);
                            pathBean.setPackageName(bean.getPackageName());
                        } else {
                            parseNameParts(map, pathBean, rawPath);
                            pathBean.setSplit(false);
                            pathBean.setPackageName(bean.getPackageName());
                        }
                        list.add(pathBean);
                    }
                } catch (Exception e) {
                    if (!silent) {
                        callback.onError(8005, e);
                        e.printStackTrace();
                    }
                }
            } finally {
                if (null != query) {
                    query.close();
                }
            }
            // A bean whose query yielded no usable rows, or failed, goes to invalidBeans instead
            // of being passed on.
            if (0 != list.size()) {
                bean.setPaths(list);
                pathBeans.add(bean);
            } else {
                invalidBeans.add(bean);
            }
        }
        return pathBeans;
    }

    /**
     * 计算原始路径下各个处理后路径的缓存文件大小
     *
     * @param keyHexes 路径片段key到其16进制值的映射
     */
    private ArrayList<CacheBeanForOne> computeSizes(HashMap<String, String> keyHexes, ArrayList<CacheBeanForOne> beans,
                                                    HashMap<String, String> hashedRoots,
                                                    ArrayList<CacheBeanForOne> invalidBeans) {
        // size and hexsValue are declared outside the loops and reset or overwritten for every
        // path that has a first key.
        long size = 0L;
        String hexsValue = "";
        ArrayList<CacheBeanForOne> sizedBeans = new ArrayList<CacheBeanForOne>();
        try {
            for (int i = 0; i < beans.size(); i++) {
                /*迭代包结构 DirName\SubDir\SuffixKey
                 * */
                final ArrayList<PathBean> paths = beans.get(i).getPaths();
                ArrayList<PathBean> foundPaths = new ArrayList<>();
                // Summed only from paths that are found; for example, found paths of 4096 and 1024
                // bytes give the bean a size of 5120.
                long totalSize = 0;
                for (int j = 0; j < paths.size(); j++) {
                    PathBean pathBean = paths.get(j);
                    //根据第一个片段判断是否存在
                    if (!TextUtils.isEmpty(pathBean.getFirstKey())) {
                        size = 0L;
                        //1.根据firstKey查找路径片段的16进制值
                        hexsValue = keyHexes.get(pathBean.getFirstKey());
                        //2.在根节点路径map中定位fisrtKey所在的路径，判断是否存在
                        if (!hashedRoots.containsKey(hexsValue)) {
                            // The first fragment's hex must name a known root, otherwise this path
                            // is skipped.
                            continue;
                        }
                        //3.查找pathbean中secondkey在根节点路径定位的路径中是否存在
                        if (!TextUtils.isEmpty(pathBean.getSecondKey())) {
                            // Children of the matched root are listed and keyed by their hex
                            // value, the same way the roots are, so that the second fragment can
                            // be matched against them.
                            final HashMap<String, String> subMap = StorageLocator.listHashedChildren(hashedRoots.get(hexsValue));
                            //4.查找第二个路径片段并赋值给路径suffixkey后面需要追加的后缀
                            if (!subMap.containsKey(keyHexes.get(pathBean.getSecondKey()))) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(pathBean.getSuffix())) {
                                try {
                                    // The suffix is appended to the matched child directory with a
                                    // single slash.
                                    final String fullPath = subMap.get(keyHexes.get(pathBean.getSecondKey())) + "/" + pathBean.getSuffix();
                                    if (pathBean.isDeep()) {
                                        // For deep paths, CacheFileChecker.check both decides
                                        // whether the path is kept and sets the size that is read
                                        // back through getSize.
                                        if (!CacheFileChecker.check(pathBean, fullPath)) {
                                            continue;
                                        }
                                        size = pathBean.getSize();
                                        totalSize += size;
                                        foundPaths.add(pathBean);
                                    } else {
                                        final File file = new File(fullPath);
                                        if (file.exists()) {
                                            // Flags 1, 2, 5 and 6 are measured as folders; any
                                            // other flag is measured as a single file by its
                                            // length.
                                            if ((pathBean.getFlag() == 1 || pathBean.getFlag() == 2 || pathBean.getFlag() == 5 || pathBean.getFlag() == 6)) {
                                                // 文件夹，计算文件夹下大小
                                                size = FileSizeCalc.getFolderSize(file);
                                                // A folder that measures zero is still kept with its
                                                // clean path; its size is written only when it has
                                                // entries, so an empty folder keeps whatever size
                                                // PathBean already held.
                                                if (size == 0) {
                                                    if (file.list().length > 0) {
                                                        pathBean.setSize(size);
                                                        totalSize += size;
                                                    }
                                                    pathBean.setCleanPath(fullPath);
                                                    foundPaths.add(pathBean);
                                                } else {
                                                    pathBean.setCleanPath(fullPath);
                                                    pathBean.setSize(size);
                                                    totalSize += size;
                                                    foundPaths.add(pathBean);
                                                }
                                            } else {
                                                pathBean.setSize(file.length());
                                                pathBean.setCleanPath(fullPath);
                                                size = file.length();
                                                totalSize += size;
                                                foundPaths.add(pathBean);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    if (!silent) {
                                        callback.onError(8007, e);
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // 用于改变size的path
                                String cleanPath = subMap.get(keyHexes.get(pathBean.getSecondKey()));
                                if (!pathBean.isDeep()) {
                                    File file = new File(cleanPath);
                                    if (pathBean.getFlag() == 1 || pathBean.getFlag() == 2 || pathBean.getFlag() == 5 || pathBean.getFlag() == 6) {
                                        size = FileSizeCalc.getFolderSize(file);
                                        if (size == 0) {
                                            if (file.list().length > 0) {
                                                pathBean.setSize(size);
                                                totalSize += size;
                                            }
                                            pathBean.setCleanPath(cleanPath);
                                            foundPaths.add(pathBean);
                                            // The continue skips the shared totalSize addition
                                            // below, because the zero size was already handled
                                            // inside this branch.
                                            continue;
                                        } else {
                                            pathBean.setSize(size);
                                            pathBean.setCleanPath(cleanPath);
                                        }
                                    } else {
                                        // Non-folder flags record the file length and set the clean
                                        // path, as the suffix branch does.
                                        pathBean.setSize(file.length());
                                        pathBean.setCleanPath(cleanPath);
                                        size = file.length();
                                    }
                                } else {
                                    // For deep paths, CacheFileChecker decides whether the path
                                    // exists and supplies the size through pathBean.getSize().
                                    if (!CacheFileChecker.check(pathBean, cleanPath)) {
                                        continue;
                                    }
                                    size = pathBean.getSize();
                                }
                                totalSize += size;
                                foundPaths.add(pathBean);
                            }
                        } else {
                            // 没有第二个路径片段，直接使用根节点路径
                            String cleanPath = hashedRoots.get(hexsValue);
                            if (pathBean.isDeep()) {
                                if (CacheFileChecker.check(pathBean, cleanPath)) {
                                    size = pathBean.getSize();
                                    totalSize += size;
                                    foundPaths.add(pathBean);
                                } else {
                                    continue;
                                }
                            } else {
                                // A plain file has its length and clean path recorded in this
                                // branch.
                                File file = new File(cleanPath);
                                if (pathBean.getFlag() == 1 || pathBean.getFlag() == 2 || pathBean.getFlag() == 5 || pathBean.getFlag() == 6) {
                                    size = FileSizeCalc.getFolderSize(file);
                                    if (size == 0) {
                                        if (file.list().length > 0) {
                                            pathBean.setSize(size);
                                            totalSize += size;
                                        }
                                        pathBean.setCleanPath(cleanPath);
                                        foundPaths.add(pathBean);
                                        continue;
                                    } else {
                                        pathBean.setCleanPath(cleanPath);
                                        pathBean.setSize(size);
                                        size = pathBean.getSize();
                                    }
                                } else {
                                    pathBean.setSize(file.length());
                                    pathBean.setCleanPath(cleanPath);
                                    size = pathBean.getSize();
                                }
                                totalSize += size;
                                foundPaths.add(pathBean);
                            }
                        }
                    }
                }

                // A bean with no found paths has its path list cleared and moves to invalidBeans;
                // otherwise its list is replaced by only the found paths and its size by their
                // sum.
                if (0 == foundPaths.size()) {
                    beans.get(i).getPaths().clear();
                    invalidBeans.add(beans.get(i));
                } else {
                    beans.get(i).setPaths(foundPaths);
                    beans.get(i).setSize(totalSize);
                    sizedBeans.add(beans.get(i));
                }
            }
        } catch (Exception e) {
            // An exception escaping the inner handling ends the whole loop, so only the beans
            // sized before it are returned.
            if (!silent) {
                callback.onError(202, e);
                e.printStackTrace();
            }
        }
        return sizedBeans;
    }

    /**
     * 从数据库d表中获取对应行的16进制的数据并保存到根节点路径集合
     */
    private void fillHexValues(SQLiteDatabase db, HashMap<String, String> rawPathDigests,
                               CacheSpecificCallback callback) {
        // The IN clause is built from every fragment key collected by loadPaths.
        String rawPathDigestsKeys = KeySetFormatter.toInClause(rawPathDigests.keySet());
        Cursor query = null;
        try {
            // Column b is read as lowercase hex so it can be compared with the hex keys of the
            // storage root and child maps.
            query = db.rawQuery("select a,lower(hex(b)) from d where a in " + rawPathDigestsKeys, null);
            while (query.moveToNext()) {
                // rawPathDigests map中的路径片段key
                final String subPathKey = "" + query.getInt(0);
                //K=路径片段id  V=对应的16进制值
                rawPathDigests.put(subPathKey, query.getString(1));
            }
        } catch (Exception e) {
            if (!silent) {
                callback.onError(3009, e);
                e.printStackTrace();
            }
        } finally {
            if (null != query) {
                query.close();
            }
        }
    }

    private String[] loadLabels() {
        // The language list tried in order is [en] for en, [tw, cn] for tw, and [locale, en]
        // otherwise; for example, de gives [de, en].
        String locale = LocaleMapper.toDbLanguage(getLocaleTag());
        String[] locales = null;
        try {
            // A null language from LocaleMapper would throw here, get reported with code 205, and
            // make the method return null.
            if (locale.equalsIgnoreCase("en")) {
                locales = new String[]{"en"};
            } else if (locale.equalsIgnoreCase("tw")) {
                locales = new String[]{"tw", "cn"};
            } else {
                locales = new String[]{locale, "en"};
            }
        } catch (Exception e) {
            if (!silent) {
                callback.onError(205, e);
                e.printStackTrace();
            }
            return null;
        }

        // The three labels are indexed for scanExternalCacheFiles: index 1 is used for tmp and
        // temp, index 2 for log, and index 0 for cache.
        String[] blurbs = new String[3];
        try {
            blurbs[0] = lookupValue(
                    "ru:2,772|fr:1,1609|en:1,777|nl:1,772|cn:3,4464|pt:1,772|hr:47,772|sr:48,772|de:1,772|ko:4,772|it:1,772|tr:49,772|sk:1,772|ar:62,772|uk:51,772|in:52,772|cs:50,772|ja:57,2063|es:5,772",
                    locales);
            blurbs[1] = lookupValue("ru:160,1211|en:152,1211|cn:60,4391", locales);
            blurbs[2] = lookupValue("ru:100,1001|en:3361,1001|cn:26,4462|es:2683,1001|pt:3097,1001", locales);
        } catch (Exception e) {
            if (!silent) {
                callback.onError(204, e);
                e.printStackTrace();
            }
            return null;
        }
        return blurbs;
    }

    /**
     * 获取本地化的信息
     *
     * @param entry   词条
     * @param locales 语言列表
     * @return
     */
    private String lookupValue(String entry, String[] locales) {
        // The entry strings here contain ':', so parseLocalizedEntry parses them directly without
        // first looking them up in table e.
        final String[] desc = parseLocalizedEntry(database, entry, locales);

        String value = "";
        try {
            //是否存在该key值
            if (TextUtils.isEmpty(desc[0]) || 0 >= Integer.valueOf(desc[0].trim())) {
                return value;
            }

            Cursor query = null;

            try {
                query = database.rawQuery("select b from a where a = ? ", new String[]{desc[0]});

                // A missing row or a NULL text column also falls back to the empty string.
                if (null == query || !query.moveToFirst() || query.isNull(0)) {
                    return value;
                }
                final String cacheContent = query.getString(0);
                return cacheContent;
            } catch (Exception e) {
                if (!silent) {
                    callback.onError(8003, e);
                    e.printStackTrace();
                }
            } finally {
                if (null != query) {
                    query.close();
                }
            }
        } catch (Exception e) {
            if (!silent) {
                callback.onError(206, e);
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 获取外部缓存文件描述
     */
    private void scanExternalCacheFiles(ArrayList<CacheBeanForOne> beans) {
        PathBean bean;
        // The labels are loaded once and then reused for every entry found under every storage
        // root.
        final String[] labels = loadLabels();// 临时文件标签

        // 存储根目录
        for (String extStorage : SDCardTools.getSdCardPaths()) {
            // 私有目录路径
            File validFolder = new File(extStorage + "/Android/data/");
            if (validFolder.exists()) {
                String path = extStorage + "/Android/data/";
                for (CacheBeanForOne cacheObj : beans) {
                    // Only the direct children of <root>/Android/data/<package>/ are examined;
                    // nested files are not visited.
                    path = extStorage + "/Android/data/" + cacheObj.getPackageName() + "/";
                    boolean isCleanFile = false;// 发现临时文件标志
                    File file = new File(path);
                    File[] subFiles;
                    if (file.exists() && (subFiles = file.listFiles()) != null && subFiles.length > 0) {
                        for (int j = 0; j < subFiles.length; j++) {
                            File subFile = subFiles[j];
                            String fileName = subFile.getName();
                            // The text after the last dot is lowercased; a name with no dot gives
                            // lastIndexOf -1, so the whole name is used. For example, Cache.TMP
                            // gives tmp and a folder named cache gives cache.
                            String lowerFileNameSuff = fileName.substring(fileName.lastIndexOf(".") + 1,
                                    fileName.length()).toLowerCase();
                            // The checks run in the order tmp, temp, log, cache, and the first
                            // match wins; for example, a suffix tmplog is treated as tmp.
                            if (lowerFileNameSuff.contains("tmp")) {
                                isCleanFile = true;
                                bean = new PathBean();
                                bean.setDeep(true);
                                bean.setCleanPath(subFile.getAbsolutePath());
                                // The size measured is that of the matched file or folder only.
                                bean.setSize(subFile.isDirectory() ? FileSizeCalc.getFolderSize(subFile) : subFile.length());
                                bean.setCacheJunkDesc(labels[1]);
                                // Matches are appended to the bean's existing path list, and the
                                // bean is published only after all its children have been checked.
                                cacheObj.getPaths().add(bean);
                            } else if (lowerFileNameSuff.contains("temp")) {
                                isCleanFile = true;
                                bean = new PathBean();
                                bean.setDeep(true);
                                bean.setCleanPath(subFile.getAbsolutePath());
                                bean.setSize(subFile.isDirectory() ? FileSizeCalc.getFolderSize(subFile) : subFile.length());
                                bean.setCacheJunkDesc(labels[1]);
                                cacheObj.getPaths().add(bean);
                            } else if (lowerFileNameSuff.contains("log")) {
                                isCleanFile = true;
                                bean = new PathBean();
                                bean.setDeep(true);
                                bean.setCleanPath(subFile.getAbsolutePath());
                                bean.setSize(subFile.isDirectory() ? FileSizeCalc.getFolderSize(subFile) : subFile.length());
                                bean.setCacheJunkDesc(labels[2]);
                                cacheObj.getPaths().add(bean);
                            } else if (lowerFileNameSuff.contains("cache")) {
                                isCleanFile = true;
                                bean = new PathBean();
                                bean.setDeep(true);
                                bean.setCleanPath(subFile.getAbsolutePath());
                                bean.setSize(subFile.isDirectory() ? FileSizeCalc.getFolderSize(subFile) : subFile.length());
                                bean.setCacheJunkDesc(labels[0]);
                                cacheObj.getPaths().add(bean);

                            }
                        }
                    }

                    if (isCleanFile) {
                        publishProgress(new CacheBeanForOne[]{cacheObj});
                    }
                }
            }
        }
    }

    /**
     * 加载缓存描述
     *
     * @param beans     缓存bean集合
     * @param db
     */
    private void loadDescriptions(ArrayList<CacheBeanForOne> beans, SQLiteDatabase db) {
        try {
            // 初始化翻译库的语言列表和默认值数据，以便调取语言的描述
            String locale = LocaleMapper.toDbLanguage(getLocaleTag());
            PathBean pathBean;
            for (CacheBeanForOne cacheObj : beans) {
                String[] locales;
                String item = "";
                for (int j = 0; j < cacheObj.getPaths().size(); j++) {
                    pathBean = cacheObj.getPaths().get(j);
                    //1.缺省的默认项目名称
                    if (locale.equalsIgnoreCase("en")) {
                        locales = new String[]{"en"};
                    } else if (locale.equalsIgnoreCase("tw")) {
                        locales = new String[]{"tw", "cn"};
                    } else {
                        locales = new String[]{locale, "en"};
                    }
                    // subDir usually holds an e._id without ':', so parseLocalizedEntry first
                    // replaces it with column g of that row before picking the language.
                    final String[] strings = parseLocalizedEntry(db, pathBean.getSubDir(), locales);
                    item = strings == null ? null : strings[0];
                    // Only a positive id leads to a lookup in table a. A non-numeric id throws out
                    // of the whole loop and is reported with code 203, so the beans after it are
                    // not published by this method.
                    if (TextUtils.isEmpty(item) || 0 >= Integer.valueOf(item.trim())) {
                        continue;
                    }
                    Cursor query = null;
                    try {
                        //2.根据缺省项目名称查询描述
                        query = db.rawQuery("select b from a where a = ? ", new String[]{item});
                        if (query != null && query.moveToFirst() && !query.isNull(0)) {
                            pathBean.setCacheJunkDesc(query.getString(0));
                        } else {
                            // A valid id with no text in table a sets an empty description rather
                            // than leaving the old one in place.
                            pathBean.setCacheJunkDesc("");
                        }
                    } catch (Exception e) {
                        if (!silent) {
                            callback.onError(8008, e);
                            e.printStackTrace();
                        }
                    } finally {
                        if (null != query) {
                            query.close();
                        }
                    }
                }
                // Every bean is published, whether or not any of its paths received a description.
                publishProgress(new CacheBeanForOne[]{cacheObj});
            }

        } catch (Exception e) {
            if (!silent) {
                callback.onError(203, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 分解key值的组成
     *
     * @param firstPath 以“+”分割的路径片段字符串
     */
    private void parseNameParts(HashMap<String, String> map, PathBean pathBean, String firstPath) {
        try {
            // The string is split on '+'. One part gives only firstKey; a second part adds
            // secondKey; a third becomes the suffix.
            String[] string = firstPath.split("\\+");
            if (string.length > 0) {
                pathBean.setFirstKey(string[0]);
                // Keys are added with null values, and duplicates simply overwrite, so each
                // fragment id appears once for fillHexValues.
                map.put(string[0], null);
            }
            if (string.length > 1) {
                pathBean.setSecondKey(string[1]);
                map.put(string[1], null);
            }
            if (string.length > 2) {
                pathBean.setSuffix(string[2]);
            }
            // With more than three parts, everything from the third part on is joined without
            // separators; for example, 10+20+a+b gives the suffix ab.
            if (string.length > 3) {
                // 将剩余的路径片段拼接为后缀
                String suffix = "";
                for (int i = 2; i < string.length; i++) {
                    suffix += string[i];
                }
                pathBean.setSuffix(suffix);
            }
        } catch (Exception e) {
            if (!silent) {
                callback.onError(209, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据执行语言解析词条
     *
     * @param db
     * @param entry     缓存描述KEY值
     * @param locales   语言
     * @return
     */
    private String[] parseLocalizedEntry(SQLiteDatabase db, String entry, String[] locales) {
        // null is returned for no languages or an empty entry, and callers treat null as having no
        // usable value.
        if (locales == null || locales.length == 0 || TextUtils.isEmpty(entry)) {
            return null;
        }
        String[] resultValue = null;
        // 不含语言标记时，先按id从e表查出词条
        if (!entry.contains(":")) {
            Cursor query = null;
            try {
                query = db.rawQuery("select g from e where _id = ?;", new String[]{entry});
                if (query != null && query.moveToFirst()) {
                    entry = query.getString(0);
                }
            } catch (Exception e) {
                if (!silent) {
                    callback.onError(8002, e);
                    e.printStackTrace();
                }
            } finally {
                if (null != query) {
                    query.close();
                }
            }
        }

        if (TextUtils.isEmpty(entry)) {
            return null;
        }

        try {
            // Languages are tried in list order, and the first one found decides the result, so
            // the fallback language is used only when the preferred one is absent.
            for (String locale : locales) {
                if (TextUtils.isEmpty(locale)) {
                    continue;
                }

                // 定位语言标记的位置
                int cntTagPos = entry.indexOf(locale);
                if (cntTagPos != -1) {
                    // 字符串定位到首个:
                    int pos = entry.indexOf(':', cntTagPos);
                    if (pos != -1) {
                        // 根据:的位置解析语言标记后的字符串
                        return parseCountPair(entry, pos + 1);
                    }
                }
            }
        } catch (Exception e) {
            if (!silent) {
                callback.onError(207, e);
                e.printStackTrace();
            }
        }
        return resultValue;
    }

    /**
     * 解析以,或|分隔的字符串
     *
     * @param incoming 词条原串
     * @param pos      解析起始位置
     */
    private String[] parseCountPair(String incoming, int pos) {
        // At most two fields are read, separated by ',' or '|'; a '|' ends the scan, and an empty
        // field becomes "0". For example, parsing ,3| gives [0, 3].
        final String[] result = new String[2];
        try {
            int len = incoming.length();
            // sb用来暂存字符串抽建区
            StringBuilder sb = new StringBuilder(10);
            int index = 0;
            boolean end = false;
            // Reading also stops once two fields are filled, even without a '|'.
            for (; pos < len && index < 2 && !end; pos++) {
                char ch = incoming.charAt(pos);
                if (ch == ',' || ch == '|') {
                    if (0 == sb.length()) {
                        result[index++] = "0";
                    } else {
                        result[index++] = sb.toString();
                        sb.delete(0, sb.length());
                    }

                    if (ch == '|') {
                        end = true;
                    }
                } else {
                    sb.append(ch);
                }
            }
            // Text left after the last separator, with no closing '|', is stored when fewer than
            // two fields were filled; for example, 7,8 at the end of the string gives [7, 8].
            if (!end && index < 2) {
                if (0 == sb.length()) {
                    result[index] = "0";
                } else {
                    result[index] = sb.toString();
                }
            }
            sb.delete(0, sb.length());
        } catch (Exception e) {
            if (!silent) {
                callback.onError(208, e);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns language-country such as zh-TW when both are set, the language alone when the
     * country is empty, and en when there is no app context or no language.
     */
    public static String getLocaleTag() {
        if ((CleanTask.getAppContext() == null)) {
            return "en";
        }
        final Locale locale = CleanTask.getAppContext().getResources().getConfiguration().locale;
        final String language = locale.getLanguage();
        final String country = locale.getCountry();
        if (!TextUtils.isEmpty(language)) {
            if (!TextUtils.isEmpty(country)) {
                return language + "-" + country;
            }
            return language;
        }
        return "en";
    }
}
