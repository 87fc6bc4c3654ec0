package com.pririvo.bean;

/**
 * One ad cache folder reported through JunkScanCallback.onAdFound: its name, path and size.
 */
public class AdBean {

    public String name = "";
    public String path = "";
    public long size;

    public String a() {
        return name;
    }

    public String b() {
        return path;
    }

    public long c() {
        return size;
    }
}
