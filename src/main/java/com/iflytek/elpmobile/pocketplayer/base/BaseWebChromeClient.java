/*
 * Web chrome client that supplies the app logo as the video poster when the base class has none,
 * and shows JavaScript alert and confirm as native dialogs that can't be dismissed by back or
 * outside taps.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class BaseWebChromeClient extends WebChromeClient {

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Falls back to the bundled logo bitmap only when the parent returns no poster; otherwise
        // the parent's poster is returned.
        if (super.getDefaultVideoPoster() == null) {
            return BitmapFactory.decodeResource(Utils.getApp().getResources(), R.drawable.kdkt_icon_logo);
        } else {
            return super.getDefaultVideoPoster();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("提示");
        builder.setMessage(message);
        // The JsResult must be confirmed for the page's alert call to return, and with cancel
        // disabled this button is the only way out.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm());
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the web view the dialog is handled here, so it shows no default
        // one.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm());
        // Cancel makes confirm() return false in the page and OK makes it return true.
        builder.setNeutralButton(android.R.string.cancel, (dialog, which) -> result.cancel());
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }
}
