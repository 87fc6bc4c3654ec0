/*
 * The record the scan task publishes for each matching file, with its name, absolute path and
 * length in bytes. onProgressUpdate reads it on the main thread and copies its values into an apk,
 * tmp or log bean, chosen by extension.
 */
package com.cloud.cleanjunksdk.filescan;

/**
 * 文件信息
 */
public final class ScannedFile {

    /**
     * Fields start as empty strings and zero. The scan task sets all three before publishing.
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
     * Prints under the FileBean label, the same as the other file records.
     */
    @Override
    public final String toString() {
        return "FileBean{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                '}';
    }
}
