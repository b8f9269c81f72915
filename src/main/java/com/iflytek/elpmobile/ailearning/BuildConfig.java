package com.iflytek.elpmobile.ailearning;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.elpmobile.ailearning";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "41010003";
  public static final int VERSION_CODE = 1661;
  public static final String VERSION_NAME = "1.0.1661";
  public static final boolean LOG_DEBUG = false;
}
