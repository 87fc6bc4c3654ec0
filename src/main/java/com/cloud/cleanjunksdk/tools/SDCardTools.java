package com.cloud.cleanjunksdk.tools;

import android.content.Context;
import android.os.Environment;

import com.cloud.cleanjunksdk.cache.LowerCaseUtil;
import com.cloud.cleanjunksdk.task.CleanTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Storage roots (the primary external storage and any other mounted volume), the folders directly
 * under them, and deleting what a clean removes.
 */
public final class SDCardTools {

    /**
     * Deletes a file, or a folder with everything under it; true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Absolute paths of the mounted storage roots, without a trailing slash, the primary one
     * first. Other volumes are found from the app's external files folders on them.
     */
    public static ArrayList<String> getSdCardPaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        Context context = CleanTask.getAppContext();
        if (context != null) {
            for (File dir : context.getExternalFilesDirs(null)) {
                int end = dir == null ? -1 : dir.getAbsolutePath().indexOf("/Android/data/");
                if (end > 0 && !paths.contains(dir.getAbsolutePath().substring(0, end))) {
                    paths.add(dir.getAbsolutePath().substring(0, end));
                }
            }
        }
        return paths;
    }

    /**
     * The folders directly under each storage root: the lower-cased folder name, the key the
     * residual database uses, mapped to the folder's absolute path.
     */
    public static HashMap<String, String> getPathMap() {
        HashMap<String, String> map = new HashMap<>();
        for (String root : getSdCardPaths()) {
            File[] children = new File(root).listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        map.put(LowerCaseUtil.toLowerCase(child.getName()), child.getAbsolutePath());
                    }
                }
            }
        }
        return map;
    }
}
