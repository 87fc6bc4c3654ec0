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

    public String b() {
        return path;
    }

    public long c() {
        return size;
    }

    public void e(String path) {
        this.path = path;
    }

    public void f(long size) {
        this.size = size;
    }

    public String g() {
        return label;
    }

    public String h() {
        return packageName;
    }

    public void k(String label) {
        this.label = label;
    }

    public void l(String packageName) {
        this.packageName = packageName;
    }

    public void n(Uri uri) {
        this.uri = uri;
    }
}
