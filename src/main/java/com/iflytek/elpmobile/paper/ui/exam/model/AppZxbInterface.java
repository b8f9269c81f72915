/*
 * Exposes methods to a web page's JavaScript through a WebViewEx, on top of the shared
 * AppCommonInterface bridge. Calls from the page open the error-practice screen, send action logs
 * enriched with user profile fields, or notify the host app that a card was opened. Action logging
 * needs VIP info in UserConfig and fetches the VIP config first when that info is missing.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppZxbInterface extends AppCommonInterface {
    private Context mContext;
    /**
     * Callback name stored for callers through its getter and setter; no method here reads it.
     */
    private String mJsCallBack;

    public AppZxbInterface(Context cxt, WebViewEx wve) {
        super(cxt, wve);
        this.mContext = cxt;
    }

    public String getmJsCallBack() {
        return mJsCallBack;
    }

    public void setmJsCallBack(String mJsCallBack) {
        this.mJsCallBack = mJsCallBack;
    }

    @JavascriptInterface
    public void jump2ErrorPractice(String paperId, String subjectCode, String topicSetId) {
        // Launches only when all three ids are non-empty; otherwise the call is silently ignored.
        if (!TextUtils.isEmpty(paperId) && !TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(topicSetId)) {
            ErrorTopicConsolidationStudyActivity.launch(mContext, paperId, subjectCode, topicSetId, 32);
        }
    }

    @JavascriptInterface
    public void jump2AnchorPractice(String topicId, String subject, String grade, String jsParams) {

    }

    @JavascriptInterface
    public void blindSpotPractise(String title, String content, String topicId, int consumingMoneyNum, String subjectCode, String probability) {

    }

    @Override
    @JavascriptInterface
    public void saveActionLog(final String moduleName, final String code, final String otherInfo) {
        // printActionLog reads the VIP level, so the log is written at once only when VIP info
        // exists. Otherwise it waits for the VIP config request and is dropped if that request
        // fails.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            printActionLog(moduleName, code, otherInfo);
        } else {
            ConfigGetter.getVipConfig(mContext, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    printActionLog(moduleName, code, otherInfo);
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Builds the report parameters from otherInfo's JSON keys, then adds fixed user fields. The
     * fixed fields are put afterwards, so they replace keys of the same name: otherInfo
     * {"grade":"x","page":"2"} keeps page "2", but grade is replaced by the value from
     * UserManager.
     */
    private void printActionLog(String moduleName, String code, String otherInfo) {
        Map<String, String> othersParams = new HashMap<String, String>();
        int vipLevel = UserConfig.getInstance().getVipInfo().getVipLevel();
        if (!TextUtils.isEmpty(otherInfo)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(otherInfo);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    // Pairs with an empty key or an empty value are skipped. A parse failure keeps
                    // whatever pairs were added before it and goes on to the fixed fields.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        othersParams.put(key, value);
                    }
                }
            } catch (Exception e) {
            }
        }
        othersParams.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        othersParams.put("viplevel", VipType.getVipNameThrouthVipLevel(vipLevel));
        othersParams.put("phase", UserManager.getInstance().getPhase());
        othersParams.put("grade", UserManager.getInstance().getGradeCode());
        othersParams.put("province", UserManager.getInstance().getProvinceID());
        othersParams.put("city", UserManager.getInstance().getCityID());
        // The report is sent only when both the module name and the code are non-empty.
        if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(code)) {
            LogInfoClient.getInstance().report(moduleName, code, othersParams);
        }
    }

    @JavascriptInterface
    public void showVIPAlertWithType(String alertType) {

    }

    @JavascriptInterface
    public void openCardSuccessed() {
        // Only an Activity context sends anything, because the work is posted to its UI thread;
        // JavaScript bridge calls arrive on a WebView background thread.
        if (this.mContext != null) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message is wrapped in a Bundle under "message" and passed through
                        // PlugManager to the host app's "sendMsgToHome" function.
                        Message message = Message.obtain();
                        message.what = 30;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("message", message);
                        PlugManager.getInstance().callFunction(mContext, ProductTag.ZXB.getValue(), ProductTag.APP.getValue(), "sendMsgToHome", null, bundle, null);
                    }
                });
            }
        }
    }

}
