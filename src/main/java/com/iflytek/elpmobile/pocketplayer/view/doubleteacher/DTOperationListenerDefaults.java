/*
 * Supplies static, empty bodies for the two OnDTOperationListener callbacks, each taking the
 * listener itself as its first argument.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher;

public final class DTOperationListenerDefaults {
  public static void $default$onDTLiveInitSuccess(
      KDKTDTOperationPresenter.OnDTOperationListener _this) {}

  public static void $default$onDTLiveInitFailed(
      KDKTDTOperationPresenter.OnDTOperationListener _this, int code, String errorMessage) {}
}
