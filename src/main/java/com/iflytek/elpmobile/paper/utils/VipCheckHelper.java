/*
 * Asks the server for grade info through the network manager. Depending on the answer it shows
 * either the new VIP dialog or a plain membership reminder with the caller's content text. A
 * failed request ends in a toast carrying the server's message.
 */
package com.iflytek.elpmobile.paper.utils;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.paper.widget.PaperVipNewDialog;

public class VipCheckHelper {

    private Context context;

    public VipCheckHelper(Context context){
        this.context = context;
    }

    public void checkVipAndShowDialog(String operateSource, String clickType, String content, String subject){
        EngineManager.getInstance().getNetworkManager().getGradeInfo(operateSource, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {

                    // Boolean.valueOf is true only for "true", ignoring case, so any other text
                    // takes the reminder branch. A null result throws inside the try and is only
                    // printed.
                    if (Boolean.valueOf(result.toString())) {
                        // No bean JSON is passed here, unlike the calls in VipRenewCheckHelper.
                        PaperVipNewDialog.createNormal(context,subject,clickType,null);

                    } else {
                        PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder),
                                content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorWithData(int errorId, String message, Object data) {
                // Errors that carry data are handed to CallbackUtils together with this callback.
                CallbackUtils.notifyCallback(this, errorId, message, data);
            }

            @Override
            public void onFailed(int errorId, String message) {
                ToastUtils.show(context, message, 0);
            }
        }, "checkUserSellVip");
    }
}
