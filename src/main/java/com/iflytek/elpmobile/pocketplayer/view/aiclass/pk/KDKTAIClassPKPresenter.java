/*
 * Requests the opponent class for a PK from the server and passes the parsed AIClassPKInfo to an
 * attached view. attachView must come before getPKClass for the result to arrive. After
 * detachView, responses are dropped. An unparseable body and a failed request both reach the view
 * as null, so the view must handle a missing match.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

public class KDKTAIClassPKPresenter {

    public static final String GET_PK_CLASS = "/aiv3/learningPkClazz/getPkClazz";

    public interface IAIClassPKView {
        void onShowPKInfo(AIClassPKInfo pkInfo);
    }

    private IAIClassPKView mView;

    public void attachView(IAIClassPKView view) {
        this.mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void getPKClass(String resId, int type) {
        // Records the PK start with the type as a string before the request is sent.
        OperateRecordUtils.aiRecordStartPk(type + "");
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("resourceId", resId);
        // Study route and package ids are only sent when aiRecord exists. extendInfo itself is
        // dereferenced without a check.
        if (KDKTManager.getInstance().aiRecord != null) {
            params.put("studyRouteId", KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId);
            params.put("packageId", KDKTManager.getInstance().aiRecord.extendInfo.packageId);
        }
        // The URL is the configured host followed by GET_PK_CLASS.
        KdktSdkPluginManager.getInstance().getNetworkManager().get(String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), GET_PK_CLASS), params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
                AIClassPKInfo pkInfo = null;
                try {
                    // A malformed body throws inside Gson, the exception is caught, and pkInfo
                    // stays null.
                    pkInfo = new Gson().fromJson(body, AIClassPKInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The view is checked when the response arrives, not when the request is sent, so
                // a view detached in between receives nothing.
                if (mView != null)
                    mView.onShowPKInfo(pkInfo);
            }

            @Override
            public void onFailed(int errorNo, String failReason) {
                if (mView != null)
                    mView.onShowPKInfo(null);
            }
        });
    }
}
