/*
 * Holds the name, absolute path and byte size of one found .apk file, which the scan task copies
 * from a ScannedFile before passing it to the APK callback.
 */
package com.cloud.cleanjunksdk.filescan;

/**
 * Apk 文件描述内容
 */
public class ApkBean {

    /**
     * Fields start as empty strings and zero, so a bean that is never set returns those values
     * rather than null.
     */
    public String path = "";
    public String name = "";
    public long size = 0;

    /**
     * 获取文件名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取文件路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取文件大小
     */
    public long getSize() {
        return size;
    }

    /**
     * 设置文件名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置文件路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置文件大小
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The label reads FileBean, as in the other file records, so the printed text does not show
     * the bean type.
     */
    @Override
    public String toString() {
        return "FileBean{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                '}';
    }
}
