/*
 * Exposes the app's version name to JavaScript running in a WebViewEx, keeping its own reference
 * to the Context it was given.
 */
package com.iflytek.elpmobile.ailearning.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;

@AOPIntercept
public class AppVersionInterface extends AppInterface {

  private Context context;

  public AppVersionInterface(Context context, WebViewEx webview) {
    super(context, webview);
    this.context = context;
  }

  /**
   * The annotation is what lets page script call this method through the bridge.
   */
  @JavascriptInterface
  public String getVersionName() {
    return AppInfoUtils.getAppVersionName(context);
  }

}
