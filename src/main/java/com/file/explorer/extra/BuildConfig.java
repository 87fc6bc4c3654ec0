package com.file.explorer.extra;

/**
 * 模块的编译配置。
 * 每个模块在编译配置里定义了模块的包名、ID
 *
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.file.explorer.extra";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 124;
  public static final String VERSION_NAME = "1.2.4";
}
