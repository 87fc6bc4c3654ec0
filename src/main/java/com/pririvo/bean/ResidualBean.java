package com.pririvo.bean;

/**
 * One folder left behind by an uninstalled app, reported through
 * JunkScanCallback.onResidualFound: its name, path and size.
 */
public class ResidualBean {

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
