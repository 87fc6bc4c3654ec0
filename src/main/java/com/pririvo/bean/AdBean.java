package com.pririvo.bean;

/**
 * One ad cache folder reported through JunkScanCallback.onAdFound: its name, path and size.
 */
public class AdBean {

    public String name = "";
    public String path = "";
    public long size;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
