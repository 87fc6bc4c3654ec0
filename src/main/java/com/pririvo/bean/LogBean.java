package com.pririvo.bean;

/**
 * One .log file found by FileTask: its name, path and size.
 */
public class LogBean {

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

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
