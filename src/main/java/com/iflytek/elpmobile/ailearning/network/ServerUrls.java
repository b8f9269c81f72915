/*
 * Sets the base URLs for each backend and H5 host once, when the class is first loaded, according
 * to CommonConfig.serverAddress. The fields are public, static and not final, so other code reads
 * them directly. Changing serverAddress after the class has loaded does not change them.
 */
package com.iflytek.elpmobile.ailearning.network;

import com.iflytek.elpmobile.framework.config.CommonConfig;

public class ServerUrls {
  public static String MAIN_BASE_URL;
  public static String APPPOCKET_BASE_URL;
  public static String CONTAINER_BASE_URL;
  public static String STUDY_BASE_URL;
  public static String APP_BASE_URL;
  public static String ACTIVITY_BASE_URL;
  public static String APPCOMMON_BASE_URL;
  public static String OPEN_SSO_URL;


  public static String API_BASE_URL;

  public static String H5_CONTAINER_URL;
  public static String H5_BASE_URL;

  static {
    // TEST and ALITEST set identical values for the first eight fields and differ only in
    // API_BASE_URL, H5_CONTAINER_URL and H5_BASE_URL.
    switch (CommonConfig.serverAddress) {
      // 测试环境
      case TEST:
        APP_BASE_URL = "https://apptest.studyportal.example/app/";
        MAIN_BASE_URL = "https://test.studyportal.example/";
        STUDY_BASE_URL = "https://apptest.studyportal.example/study/";
        CONTAINER_BASE_URL = "https://test.studyportal.example/container/";
        APPPOCKET_BASE_URL = "https://test.studyportal.example/apppocket/";
        ACTIVITY_BASE_URL = "https://test.studyportal.example/rqactivity/";
        APPCOMMON_BASE_URL = "https://test.studyportal.example/appcommon/";
        OPEN_SSO_URL = "https://test-open.openplatform.example/sso/v1/api";
        API_BASE_URL = "http://test.mobile.studyportal.example/";
        H5_CONTAINER_URL = "http://test.mobile.studyportal.example/h5/appcontainer/#/";
        H5_BASE_URL = "http://test.mobile.studyportal.example/h5/";
        break;
      // 阿里云测试环境
      case ALITEST:
        APP_BASE_URL = "https://apptest.studyportal.example/app/";
        MAIN_BASE_URL = "https://test.studyportal.example/";
        STUDY_BASE_URL = "https://apptest.studyportal.example/study/";
        CONTAINER_BASE_URL = "https://test.studyportal.example/container/";
        APPPOCKET_BASE_URL = "https://test.studyportal.example/apppocket/";
        ACTIVITY_BASE_URL = "https://test.studyportal.example/rqactivity/";
        APPCOMMON_BASE_URL = "https://test.studyportal.example/appcommon/";
        OPEN_SSO_URL = "https://test-open.openplatform.example/sso/v1/api";
        API_BASE_URL = "https://apitest.classroom.example/";
        H5_CONTAINER_URL = "https://h5test.classroom.example/appcontainer/#/";
        H5_BASE_URL = "https://h5test.classroom.example/";
        break;
      // 预发布环境
      case ONPRE:
        // 正式环境
      case RELEASE:
        // ONPRE has no statements of its own and falls through to here, so pre-release and release
        // use the same values.
        APP_BASE_URL = "https://app.studyportal.example/app/";
        MAIN_BASE_URL = "https://www.studyportal.example/";
        STUDY_BASE_URL = "https://app.studyportal.example/study/";
        APPPOCKET_BASE_URL = "https://www.studyportal.example/apppocket/";
        CONTAINER_BASE_URL = "https://www.studyportal.example/container/";
        ACTIVITY_BASE_URL = "https://static.studyportal.example/rqactivity/";
        APPCOMMON_BASE_URL = "https://www.studyportal.example/appcommon/";
        OPEN_SSO_URL = "https://open.openplatform.example/sso/v1/api";
        API_BASE_URL = "https://api.classroom.example/";
        H5_CONTAINER_URL = "https://h5.classroom.example/mobile/appcontainer/#/";
        H5_BASE_URL = "https://h5.classroom.example/mobile/";
        break;
      // Any other serverAddress leaves every field null, and concatenating a null field later
      // produces the text "null" inside the string.
      default:
        break;
    }
  }
}
