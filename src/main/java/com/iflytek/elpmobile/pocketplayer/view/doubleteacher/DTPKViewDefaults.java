/*
 * Supplies static, empty bodies for three IDTPKView callbacks (PK info success, PK info failure,
 * PK result), each taking the view as its first argument.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher;

import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKResult;

import java.util.List;

public final class DTPKViewDefaults {
  public static void $default$onGetPKInfoSuccess(IDTPKView _this, List configInfos) {}

  public static void $default$onGetPKInfoFail(IDTPKView _this, int code, String errorMessage) {}

  public static void $default$onShowPkResult(IDTPKView _this, DTPKResult dtpkResult) {}
}
