/*
 * Receives WeChat payment results. The IWXAPI created in onCreate parses each launching intent and
 * calls back onResp, which forwards a pay result's error code to the app's activities as a Message
 * and then closes.
 */
package com.iflytek.elpmobile.ailearning.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("WXPayEntryActivity", "onCreate run");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handed to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * finish sits in finally, so the activity closes for every response type. It closes even when
     * logging or broadcasting throws, for example a ClassCastException if getManager returns
     * something other than an ActivityStack.
     */
    @Override
    public void onResp(BaseResp resp) {

        try{
            Logger.log("WXPayEntryActivity", "onResp getType = " + resp.getType());
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

                Logger.log("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode + " errStr = " + resp.errStr);
                LogWriter.code("wecaht pay result:errCode " + resp.errCode + " errStr " + resp.errStr);
                Message msg = Message.obtain();
                msg.what = 25;
                // arg1 carries the SDK's errCode unchanged, so receivers read the pay outcome from
                // it.
                msg.arg1 = resp.errCode;
                ((ActivityStack) AppEngine.getInstance().getManager((byte) 0)).broadcastMessage(msg);
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            finish();
        }
    }
}
