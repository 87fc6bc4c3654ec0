package com.cloud.cleanjunksdk.cacheforone;

/**
 * One cache rule of the one-app cache scan as read from the rule database: its flag (1, 2, 5 and 6
 * mark folders), the ids of its first and second folder, the path after them (suffix), whether it
 * is split into keys and a file-name pattern (sub path), its category (dir name), description key
 * (sub dir), id, raw path text and package.
 */
public class BaseBean {

    public int flag;
    public String firstKey = "";
    public String secondKey = "";
    public String suffix = "";
    public boolean split;
    public String subPath = "";
    public String dirName = "";
    public String subDir = "";
    public int id;
    public String rawPath = "";
    public String packageName = "";

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = secondKey;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public boolean isSplit() {
        return split;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    public String getSubPath() {
        return subPath;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getSubDir() {
        return subDir;
    }

    public void setSubDir(String subDir) {
        this.subDir = subDir;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRawPath() {
        return rawPath;
    }

    public void setRawPath(String rawPath) {
        this.rawPath = rawPath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
