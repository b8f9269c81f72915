/*
 * Integer ids for bindable variables and properties, used by setVariable, notifyPropertyChanged
 * and onFieldChange; _all, which is 0, means every property changed.
 */
package com.iflytek.elpmobile.pocketplayer;

public class BR {
  public static final int _all = 0;

  public static final int info = 1;

  public static final int integral = 2;

  public static final int integralMsg = 3;

  public static final int integralReachLimitMsg = 4;

  public static final int integralScene = 5;

  public static final int isIntegralLimited = 6;

  public static final int isNormal = 7;

  public static final int message = 8;

  public static final int score = 9;

  public static final int submessage = 10;
}
