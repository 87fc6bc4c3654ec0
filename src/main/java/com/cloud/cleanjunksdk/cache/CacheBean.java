/*
 * Holds the junk found for one app: its package and app names, a description, a cache directory,
 * raw junk path strings, PathBean entries and a size total. The size is stored as given; nothing
 * here sums it from the path entries. String fields start as empty strings and both lists start
 * empty rather than null.
 */
package com.cloud.cleanjunksdk.cache;

import java.util.ArrayList;
import java.util.Collections;

public class CacheBean {
    /**包名 **/
    public String packageName ="";
    /** app名 **/
    public String appName="";
    /** 垃圾路径 **/
    public ArrayList<String> paths =new ArrayList<>();
    /** 垃圾描述  **/
    public String description="";;
    /** 缓存文件路径 **/
    public String cacheDir="";
    /**
     * getPathBeans and getPaths return these list objects themselves, so a caller's changes show
     * up in this bean; setPathBeans replaces the list reference.
     */
    public ArrayList<PathBean>pathBeans=new ArrayList<>();

    public long size;

    public String getAppName() {
        return appName;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getPackageName() {
        return packageName;
    }

    public ArrayList<PathBean> getPathBeans() {
        return pathBeans;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return size;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPathBeans(ArrayList<PathBean> pathBeans) {
        this.pathBeans = pathBeans;
    }

    public void addPaths(String[] sPaths) {
        // Appends each element in array order, keeping duplicates and leaving existing entries in
        // place.
        Collections.addAll(paths, sPaths);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "CacheBeanForOne{" +
                "PackageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", size=" + size +
                '}';
    }
}
