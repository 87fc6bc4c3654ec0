package com.pririvo.bean;

/**
 * One .tmp file found by FileTask: its name, path and size. The SDK reads and writes it through its
 * short member names.
 */
public class TmpBean {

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

    public void d(String name) {
        this.name = name;
    }

    public void e(String path) {
        this.path = path;
    }

    public void f(long size) {
        this.size = size;
    }
}
