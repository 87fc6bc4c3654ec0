/*
 * Turns the hashed path keys stored in the cache database back into storage-relative paths. A key
 * is a '+'-joined list of per-component hashes; resolvePath walks it from the storage root, and at
 * each level collectEntries lists the current directory under every storage root and records each
 * child's accumulated hashed key against its relative path. The key map and the set of listed
 * directories sit behind SoftReferences, so they persist across calls until memory pressure clears
 * them. One shared instance is built when the class loads, and its map and set are guarded by
 * locking on it.
 */
package com.cloud.cleanjunksdk.ad;

import android.os.Environment;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.cache.CacheIndex;
import com.cloud.cleanjunksdk.cache.CacheIndexReader;
import com.cloud.cleanjunksdk.tools.SDCardTools;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 文件路径管理
 */
public final class FileIndex {

    /**
     * Built eagerly at class load, so its storage roots are those seen at that moment.
     */
    public static FileIndex instance = new FileIndex();

    // 路径缓存
    public SoftReference<HashMap<String, String>> pathCache = null;
    // 已访问路径
    public SoftReference<HashSet<String>> visitedCache = null;
    // 存储器
    public ArrayList<String> storageRoots = null;

    public FileIndex() {
        pathCache = new SoftReference<HashMap<String, String>>(
                new HashMap<String, String>());
        visitedCache = new SoftReference<HashSet<String>>(new HashSet<String>());
        // If SDCardTools gives no roots, primary external storage is used when mounted; otherwise
        // the list stays null, making resolvePath return null, or empty, so no entries are ever
        // found.
        storageRoots = SDCardTools.getSdCardPaths();
        if (null == storageRoots || storageRoots.isEmpty()) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                storageRoots = new ArrayList<String>();
                storageRoots.add(Environment.getExternalStorageDirectory()
                        .getPath());
            } else
                return;
        }
    }

    /**
     * 获取
     */
    public static FileIndex getInstance() {
        return instance;
    }

    /**
     * 列出 currentPath 在各存储器下的文件，记录 哈希路径 -> 相对路径
     */
    private HashMap<String, String> collectEntries(final String currentPath,
            final String currentHashedPath,
            final HashMap<String, String> hashedPathMap,
            final HashSet<String> visitedPathSet) {
        boolean visited = false;
        // The visited check and the inserts share one lock on the instance; the directory listing
        // itself runs outside the lock.
        synchronized (FileIndex.this) {
            visited = visitedPathSet.contains(currentPath);
            // A directory is listed at most once while the caches live, so files added later are
            // not seen until the soft references are cleared.
            if (visited) {
                return hashedPathMap;
            }
            visitedPathSet.add(currentPath);

            // Maps the directory's own key to its path; for the root this is "" to "/".
            hashedPathMap.put(currentHashedPath, currentPath);
        }

        // Entries from all roots merge into one map; the same name on two roots gives the same key
        // and the same relative path.
        for (String storage : storageRoots) {
            String realPath = storage + currentPath;

            CacheIndexReader.CacheIndexEntry index = CacheIndex.open(realPath);
            // When open returns null this root contributes nothing for the directory.
            if (index != null) {
                CacheIndexReader.CacheEntryList entries = index.listEntries();
                if (entries != null) {
                    int count = entries.size();
                    File entry = null;
                    for (int i = 0; i < count; ++i) {
                        entry = new File(realPath, entries.getName(i));
                        String rawPath = entry.getAbsolutePath();
                        String rawhashedPath = currentHashedPath;
                        // Children of the root get a bare hash; deeper children get parent key +
                        // '+' + hash, e.g. "h1" then "h1+h2".
                        if (rawhashedPath.length() > 0) {
                            rawhashedPath += '+';
                        }
                        // Only the child's name is hashed, so each key segment stands for one path
                        // component.
                        rawhashedPath += PathHasher
                                .toHashedPath(entry.getName());
                        // Stripping the root prefix leaves a storage-relative path; e.g. root
                        // "/storage/emulated/0" and child "Android" of "/" give
                        // "/storage/emulated/0/Android", then "/Android".
                        rawPath = rawPath.substring(storage.length(),
                                rawPath.length());

                        synchronized (FileIndex.this) {
                            hashedPathMap.put(rawhashedPath, rawPath);
                        }

                    }
                    entries.close();
                }
                index.close();
            }

        }
        return hashedPathMap;
    }

    /**
     * path -> file/file/
     */
    public final String resolvePath(final String path) {

        // Blank keys and missing storage roots resolve to null.
        if (path == null || path.trim().length() == 0) {
            return null;
        }
        if (storageRoots == null) {
            return null;
        }

        // If either soft reference was cleared both are replaced, since a visited set without its
        // entries would stop directories from being listed again.
        if (pathCache.get() == null || visitedCache.get() == null) {
            pathCache = new SoftReference<HashMap<String, String>>(
                    new HashMap<String, String>());
            visitedCache = new SoftReference<HashSet<String>>(
                    new HashSet<String>());
        }

        HashMap<String, String> hashedPathMap = pathCache.get();
        HashSet<String> visitedPathSet = visitedCache.get();
        // Covers a reference cleared between the check above and these reads; the fresh objects
        // then serve this call only.
        if (hashedPathMap == null) {
            hashedPathMap = new HashMap<String, String>();
        }
        if (visitedPathSet == null) {
            visitedPathSet = new HashSet<String>();
        }

        String hashedPathKey = null;
        // A key already in the map, from this or an earlier walk, is answered without touching the
        // disk.
        synchronized (FileIndex.this) {
            if (hashedPathMap != null) {
                hashedPathKey = hashedPathMap.get(path);
                if (!TextUtils.isEmpty(hashedPathKey)) {
                    return hashedPathKey;
                }
            }
        }

        // Splitting on '+' gives one hash per path component; e.g. "h1+h2" needs two levels.
        String[] hashedPathArray = path.split("\\+");
        String currentPath = "/";
        String currentHashedPath = "";
        String nextHashedPath = "";
        String currentRealPath = currentPath;

        // Each step lists currentPath, then looks up the key prefix through segment i; a miss at
        // any level means the path does not exist and null is returned.
        for (int i = 0, l = (hashedPathArray.length - 1); i <= l; ++i) {
            // Empty segments, as in "h1++h2", are skipped without extending the prefix.
            if (TextUtils.isEmpty(hashedPathArray[i]))
                continue;
            if (i == 0) {
                nextHashedPath = hashedPathArray[i];
            } else {
                nextHashedPath = nextHashedPath + '+'
                        + hashedPathArray[i];
            }

            hashedPathMap = collectEntries(currentPath, currentHashedPath,
                    hashedPathMap, visitedPathSet);

            currentRealPath = hashedPathMap.get(nextHashedPath);
            if (TextUtils.isEmpty(currentRealPath)) {
                return null;
            }
            // At the last segment the walk stops without descending and returns the path just
            // found.
            if (i == l)
                break;

            // Descend: the found path and its key become the directory and prefix for the next
            // level.
            currentPath = currentRealPath;
            currentHashedPath = nextHashedPath;
        }

        if (TextUtils.isEmpty(currentRealPath)) {
            return null;
        }

        return currentRealPath;
    }
}
