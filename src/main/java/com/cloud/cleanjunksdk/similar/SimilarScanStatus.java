/*
 * Static holder of the picture path PicSimilarityTask is currently hashing or comparing.
 */
package com.cloud.cleanjunksdk.similar;

/**
 * desc: 相似照片查询状态
 */
public class SimilarScanStatus {
    public static String currentPath = "";
}
