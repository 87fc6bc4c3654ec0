package com.lorlebex.sdk.ngsescan;

public class ApkParser {
	
 
  /**
   * Native call implemented in the apkparser library loaded below; the class must be initialized
   * before it is used.
   */
  public static native float[] parseApk(String path);

  static {
    // Loads the native apkparser library.
    System.loadLibrary("apkparser");
  }

}
