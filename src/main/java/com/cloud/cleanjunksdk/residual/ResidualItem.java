/*
 * Bean for one residual database row. packageName is the row's key into the SD card path map, and
 * packages is a comma-separated id list that ResidualScanTask checks against installed apps.
 */
package com.cloud.cleanjunksdk.residual;

/**
 * desc:  残余数据库列表bean类
 */

public class ResidualItem {
    public String packageName;
    public int count;
    public String packages;

    public String getPackageName() {
        return packageName;
    }

    public int getCount() {
        return count;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }
}
