package com.pririvo.utils;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.pririvo.constant.UriConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the junk scan: folder sizes, the walk over external storage and the check for
 * the granted Android/data document tree.
 */
public class FileUtils {

    /**
     * Size in bytes of a file, or of everything under a folder.
     */
    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Size in bytes of a document, or of everything under a document folder.
     */
    public static long sizeOf(DocumentFile file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (DocumentFile child : file.listFiles()) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Whether the user has granted this app read access to the Android/data document tree.
     */
    public static boolean hasDataTreeGrant(Context context) {
        Uri tree = Uri.parse(UriConstants.ANDROID_DATA_TREE_URI);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isReadPermission() && tree.equals(permission.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every file under root, at any depth. Folders that cannot be listed (those that need the
     * user's grant, such as Android/data from Android 11) go to authList.
     */
    public static List<File> listFilesRecursively(File root, ArrayList<String> authList) {
        List<File> files = new ArrayList<>();
        File[] children = root.listFiles();
        if (children == null) {
            authList.add(root.getAbsolutePath());
            return files;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                files.addAll(listFilesRecursively(child, authList));
            } else {
                files.add(child);
            }
        }
        return files;
    }
}
