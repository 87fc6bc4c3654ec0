/*
 * Mutable holder that pairs a package name, app name and label with descriptions, a size and a
 * list of PathBean entries. All fields are public and start as empty values rather than null, so
 * callers may use either the fields or the accessors.
 */
package com.cloud.cleanjunksdk.cacheforone;

import java.util.ArrayList;
import java.util.Collections;

public class CacheBeanForOne {
    public String packageName = "";
    public String appName = "";
    public ArrayList<String> descs = new ArrayList<>();
    public String desc = "";
    public long size;

    public String label = "";

    public ArrayList<PathBean> paths = new ArrayList<>();

    public String getAppName() {
        return appName;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the live list, so changes made by callers alter this bean.
     */
    public ArrayList<PathBean> getPaths() {
        return paths;
    }

    public ArrayList<String> getDescs() {
        return descs;
    }

    public String getDesc() {
        return desc;
    }

    public long getSize() {
        return size;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Replaces the list reference instead of copying, and a null argument is stored as is.
     */
    public void setPaths(ArrayList<PathBean> paths) {
        this.paths = paths;
    }

    /**
     * Appends after existing entries and keeps duplicates; a null array throws
     * NullPointerException.
     */
    public void addDescs(String[] descs) {
        Collections.addAll(this.descs, descs);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Leaves out label, descs, desc and paths.
     */
    @Override
    public String toString() {
        return "CacheBeanForOne{" +
                "PackageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", size=" + size +
                '}';
    }
}
