package com.cloud.cleanjunksdk.bigfile;

/**
 * Description:  此类用于更新当前扫描进度
 */

public class BigFileScanStatus {

    /**
     * 当前已经扫描过的垃圾文件大小
     **/
    public static long scannedBytes=0;

    /**
     * 当前扫描的文件路径
     **/
    public static String currentPath ="";


}
