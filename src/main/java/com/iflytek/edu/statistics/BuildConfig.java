package com.iflytek.edu.statistics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.iflytek.edu.statistics";
  public static final String BUILD_TYPE = "release";
  public static final String EDULOGSTAS_SDK_VERSION = "2.2.1.0";
  public static final String VERSION_NAME = "2.2.1.0.2324";
  public static final int VERSION_CODE = 2324;
}
