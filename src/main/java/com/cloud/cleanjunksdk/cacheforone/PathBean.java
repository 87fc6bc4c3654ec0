/*
 * Describes one cleanable path with its location, a junk description, a size and a deep flag, on
 * top of whatever BaseBean provides. CacheBeanForOne keeps these in its paths list.
 */
package com.cloud.cleanjunksdk.cacheforone;

public class PathBean extends BaseBean {
    public String cacheJunkDesc = "";//垃圾描述
    public String cleanPath = "";
    /**
     * Set independently of CacheBeanForOne.size, since nothing here sums the path sizes into it.
     */
    public long size;
    public boolean isDeep;

    public String getCacheJunkDesc() {
        return cacheJunkDesc;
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

    public void setCacheJunkDesc(String cacheJunkDesc) {
        this.cacheJunkDesc = cacheJunkDesc;
    }

    public void setCleanPath(String cleanPath) {
        this.cleanPath = cleanPath;
    }

    /**
     * Writes the isDeep field, matching the isDeep() getter rather than a getDeep name.
     */
    public void setDeep(boolean deep) {
        isDeep = deep;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Prints all four of its own fields but nothing from BaseBean.
     */
    @Override
    public String toString() {
        return "PathBean{" +
                "cacheJunkDesc='" + cacheJunkDesc + '\'' +
                ", cleanPath='" + cleanPath + '\'' +
                ", size=" + size +
                ", isDeep=" + isDeep +
                '}';
    }
}
