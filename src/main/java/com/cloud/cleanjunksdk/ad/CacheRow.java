/*
 * One row of table a: row id, hashed path key, default name, label id.
 */
package com.cloud.cleanjunksdk.ad;

/**
 *SDCard 垃圾扫描，缓存数据
 * 
 */
public final class CacheRow {

    public int rowId;
    public String key;
    public String name;
    public int langId;

}
