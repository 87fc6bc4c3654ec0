package com.file.explorer.foundation.bean;

/**
 * Glide model for an app icon: an installed package (path holds its package name) or an apk file
 * on storage (path holds the file path). ApkLoaderFactory turns it into the icon drawable.
 */
public class ApkInfo {
    public final String path;
    public final boolean installed;

    public ApkInfo(String path, boolean installed) {
        this.path = path;
        this.installed = installed;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApkInfo)) return false;
        ApkInfo other = (ApkInfo) o;
        return installed == other.installed && java.util.Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(path, installed);
    }
}
