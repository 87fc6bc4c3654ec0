package com.pririvo.bean;

import android.net.Uri;

/**
 * One app's cache folder found by CacheTask: the package, its label, the folder's path (and its
 * document URI when it was found through the Android/data document tree) and its size.
 */
public class CacheBean {

    public String packageName = "";
    public String label = "";
    public String path = "";
    public long size;
    public Uri uri;

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
