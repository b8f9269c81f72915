package com.iflytek.elpmobile.framework;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APK_PACKAGENAME = "com.iflytek.elpmobile.ailearning";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "41010003";
  public static final int VERSION_CODE = 1997;
  public static final String VERSION_NAME = "1.0.1997";
  public static final String LIBRARY_PACKAGE_NAME = "com.iflytek.elpmobile.framework";
}
