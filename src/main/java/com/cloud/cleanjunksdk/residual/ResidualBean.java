/*
 * Extends ResidualItem with the fields ResidualScanTask fills for one residual entry: type and
 * category come from the database row, then path and size are set once the entry's path is
 * resolved and measured.
 */
package com.cloud.cleanjunksdk.residual;

/**
 * desc:  应用残余bean类
 */
public class ResidualBean extends ResidualItem {

    public int type;
    public String category;
    /**
     * path stays "" and size stays 0 until the scan sets them; size also stays 0 when the path
     * does not exist.
     */
    public String path = "";
    public long size = 0L;

    public int getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }


    @Override
    public String toString() {
        return "ResidualBean{" +
                "desc='" + category + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                '}';
    }
}
