package com.iflytek.xrtcsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.iflytek.xrtcsdk";
  @Deprecated
  public static final String APPLICATION_ID = "com.iflytek.xrtcsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "4.4.2";
}
