/*
 * Five public static, non-final name slots that all hold the same value, "AppInterface".
 */
package com.iflytek.elpmobile.ailearning.jsbridge;

public class JsInterfaceNames {

  public static String INTERFACE_NAME_1 = "AppInterface";
  public static String INTERFACE_NAME_2 = "AppInterface";
  public static String INTERFACE_NAME_3 = "AppInterface";
  public static String INTERFACE_NAME_4 = "AppInterface";
  public static String INTERFACE_NAME_5 = "AppInterface";

}
