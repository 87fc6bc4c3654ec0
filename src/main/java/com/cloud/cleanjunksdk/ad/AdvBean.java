/*
 * Holds one scanned cache result: the directory path where it was found, its size as computed by
 * FileSizeCalc, and its display name, plus the label inherited from BeanBase. CacheScanTask fills
 * one per found directory and passes it to the callback.
 */
package com.cloud.cleanjunksdk.ad;

/**
 * 缓存扫描出来的结果
 *
 */
public class AdvBean extends BeanBase {

    public String path = "";
    public long size = 0l;
    public String name = "";

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AdvBean");
        sb.append("{path='").append(this.path).append('\'');
        sb.append(", size=").append(this.size);
        sb.append(", name='").append(this.name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
