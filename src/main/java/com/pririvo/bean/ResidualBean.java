package com.pririvo.bean;

/**
 * One folder left behind by an uninstalled app, reported through
 * JunkScanCallback.onResidualFound: its name, path and size.
 */
public class ResidualBean {

    public String name = "";
    public String path = "";
    public long size;

    public String g() {
        return name;
    }

    public String b() {
        return path;
    }

    public long c() {
        return size;
    }
}
