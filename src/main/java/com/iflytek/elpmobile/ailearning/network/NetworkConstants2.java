/*
 * Shared constants: RESULT_UNKNOWN at -1, numeric result codes each named after its own value, and
 * four dotted string keys for login, forgotten-account and return-to-source callbacks. The class
 * holds no logic, only these values.
 */
package com.iflytek.elpmobile.ailearning.network;

public class NetworkConstants2 {
  public static final int RESULT_UNKNOWN = -1;

  public static final int RESULT_CODE_2018 = 2018;
  public static final int RESULT_CODE_2003 = 2003;
  public static final int RESULT_CODE_2007 = 2007;
  public static final int RESULT_CODE_2008 = 2008;
  public static final int RESULT_CODE_2009 = 2009;
  public static final int RESULT_CODE_1005 = 1005;
  public static final int RESULT_CODE_11025 = 11025;
  public static final int RESULT_CODE_1001 = 1001;



  public static final String CALLBACK_TO_LOGIN_FORGET_ACCOUNT = "callback.to.login.forgetAccount";
  public static final String USER_REQUIRE_LOGIN = "user.require.login";
  public static final String CALLBACK_TO_SOURCE = "callback.to.source";
  public static final String CALLBACK_FROM_FORGET_ACCOUNT = "callback.from.forgetAccount";


}
