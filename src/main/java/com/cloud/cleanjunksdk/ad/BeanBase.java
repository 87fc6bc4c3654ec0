/*
 * Base for result beans, carrying a mutable label that defaults to empty.
 */
package com.cloud.cleanjunksdk.ad;

/**
 * Bean 对象的基类
 * 
 */
public class BeanBase {

    public String label = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
