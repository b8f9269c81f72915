/*
 * Requests PK score info for a pkId and stage from the ZBPT host. The token, class code and room
 * id are taken from the KDKTManager singleton. A successful response is parsed into SmallPkInfo,
 * tagged with the requested stage, passed to the ISmallClassPk callback, and its integral is added
 * through IntegralInterceptor. After detachView, or when built without a callback, responses are
 * still parsed but nothing is delivered and no integral is added. Failures are only logged.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.pk;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.SmallPkInfo;
import com.iflytek.elpmobile.pocketplayer.util.IntenetUtil;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInterceptor;

public class KDKTPkPresenter {

    /**
     * The application context, not the caller's; it is used only to read the network state for
     * failure logs.
     */
    private Context mContext;

    private ISmallClassPk mCallback;

    public static final String URL_LIVE_SMALLCLASSPKDETAIL = "/pk/getScoreInfo";

    /**
     * Leaves the callback null, so fetched results are discarded, and no integral is recorded.
     */
    public KDKTPkPresenter(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public KDKTPkPresenter(Context context, ISmallClassPk callback) {
        this.mContext = context.getApplicationContext();
        this.mCallback = callback;
    }

    public void detachView() {
        mCallback = null;
    }

    /**
     * The type is sent as the stage parameter and later copied into the result's innerType.
     */
    public void getSmallClassPkDetail(String pkId, final int type) {

        RequestParams requestParams = new RequestParams();

        requestParams.put("token", KDKTManager.getInstance().mToken);

        requestParams.put("pkId", pkId);

        // Sends an empty class code when no class info is loaded.
        requestParams.put("classCode",
                KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "");

        requestParams.put("roomId", KDKTManager.getInstance().roomId);

        requestParams.put("stage", type);

        requestParams.getParamString();
        requestParams.setUseJsonStreamer(true);

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_LIVE_SMALLCLASSPKDETAIL);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    SmallPkInfo smallPkInfo = GsonUtils.fromJson(response, SmallPkInfo.class);
                    // The integral is added only when a result is actually delivered to a
                    // callback.
                    if (smallPkInfo != null && mCallback != null) {
                        // Set before the callback runs so the receiver can tell which stage the
                        // data belongs to.
                        smallPkInfo.innerType = type;
                        mCallback.setupPkInfo(smallPkInfo);
                        IntegralInterceptor.addIntegralToAiXue(smallPkInfo.integral);
                    }
                } catch (Exception e) {
                    // Catches parse errors as well as exceptions from the callback or integral
                    // step; only the message is logged.
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "获取pk详情接口失败", e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {

                // The log text is the network state string concatenated directly with the request
                // URL, followed by code, message, room id and user id.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, IntenetUtil.getNetworkState(mContext) +
                                KDKTStaticConfig.getZBPTHostUrl() + URL_LIVE_SMALLCLASSPKDETAIL, code, message,
                        KDKTManager.getInstance().roomId, KDKTManager.getInstance().userId);
            }
        });
    }

}
