/*
 * Describes one cleanable junk location: a description, the path to clean, its size and the deep
 * flag, added on top of what JunkItem holds.
 */
package com.cloud.cleanjunksdk.cache;

public class PathBean extends JunkItem {

    // 垃圾描述
    public String junkDesc ="";
    // 垃圾路径
    public String cleanPath ="";
    // 垃圾大小
    public long size;
    // 删除包含目录
    public boolean isDeep;


    /**
     * The fields are public as well as wrapped by these getters and setters, so values can be
     * written either way; the string fields start empty rather than null.
     */
    public String getJunkDesc() {
        return junkDesc;
    }

    public String getCleanPath() {
        return cleanPath;
    }

    public long getSize() {
        return size;
    }

    public boolean isDeep() {
        return isDeep;
    }

    public void setJunkDesc(String junkDesc) {
        this.junkDesc = junkDesc;
    }

    public void setCleanPath(String cleanPath) {
        this.cleanPath = cleanPath;
    }

    public void setDeep(boolean deep) {
        isDeep = deep;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "PathBean{" +
                "cacheJunkDesc='" + junkDesc + '\'' +
                ", cleanPath='" + cleanPath + '\'' +
                ", size=" + size +
                ", isDeep=" + isDeep +
                '}';
    }
}
