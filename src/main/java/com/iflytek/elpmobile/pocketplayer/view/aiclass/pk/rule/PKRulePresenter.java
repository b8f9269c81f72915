/*
 * Fetches the contest rules with a GET request to the platform host joined with GET_PK_RULE, using
 * the SDK network manager. It parses the JSON reply into AIClassPKRuleInfo with Gson and delivers
 * it to the attached view. Views attach and detach, and each callback checks mView when the
 * response arrives, so detaching before then drops the result.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rule;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

/**
 * 班班PK-规则
 */
public class PKRulePresenter {

    /** 获取PK规则 */
    public static final String GET_PK_RULE = "/aiv3/learningPkClazz/getPkRuleInfo";

    private PKRulePresenter.IPKRuleView mView;

    public void attachView(IPKRuleView view){
        mView = view;
    }

    public void detachView(){
        mView = null;
    }

    /**
     * 获取PK规则
     */
    public void getPkRuleInfo(){
        RequestParams params = new RequestParams();
        // The request is retried up to 3 times before failing.
        params.setRetryCount(3);
        KdktSdkPluginManager.getInstance().getNetworkManager()
                .get(String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), GET_PK_RULE),
                        params,
                        new ResponseHandler.CommonHandler() {

            @Override
            public void onFailed(int code, String message) {
                // A failure still calls the view, with null, so the caller always gets an answer
                // while attached.
                if(mView != null){
                    mView.onShowRule(null);
                }
            }

            @Override
            public void onSuccess(String message) {
                AIClassPKRuleInfo ruleInfo = null;
                try {
                    // If parsing throws, the exception is caught and ruleInfo stays null, so the
                    // view sees it the same way as a failure.
                    ruleInfo = new Gson().fromJson(message, AIClassPKRuleInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // mView is read when the response arrives, not when the request was made.
                if(mView != null){
                    mView.onShowRule(ruleInfo);
                }
            }
        });
    }

    public interface IPKRuleView{
        void onShowRule(AIClassPKRuleInfo ruleInfo);
    }
}
