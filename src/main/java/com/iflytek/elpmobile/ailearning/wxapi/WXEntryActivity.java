/*
 * Receives callbacks from the WeChat SDK through the Umeng WXCallbackActivity base class and
 * handles requests in which WeChat opens the app with a message. The message's extra field is
 * Base64-decoded, reported and passed to ReceiveUtils, after which the activity closes.
 */
package com.iflytek.elpmobile.ailearning.wxapi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.elpmobile.ailearning.receiver.ReceiveUtils;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Portrait is requested on every API level except 26 (Android O), where the orientation is
        // left unset.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Any other request type returns here without calling finish.
        if (baseReq.getType() != ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX || !(baseReq instanceof ShowMessageFromWX.Req)) {
            return;
        }
        ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
        WXMediaMessage wxMsg = showReq.message;
        String extInfo = wxMsg.messageExt;
        if (!TextUtils.isEmpty(extInfo)) {
            try {
                // Decoding uses the platform default charset. Invalid Base64 throws
                // IllegalArgumentException, which the catch logs, and the activity still finishes
                // below.
                String data = new String(Base64.decode(extInfo.getBytes(), Base64.DEFAULT));
                EmbeddingPointReporter.reportWxOpenApp(data);
                //处理来自微信的启动包
                ReceiveUtils.handleCooperationString(this, data,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

}
