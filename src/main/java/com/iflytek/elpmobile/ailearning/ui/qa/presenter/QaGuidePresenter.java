/*
 * Fetches the Q&A guide data with one request and passes the parsed result, or an error, to the
 * attached view. The response text is parsed from JSON into QaGuideInfo. Empty text, a null parse
 * result and any exception during parsing all end in the same failure callback with code -1, while
 * a network failure passes its own code through. Every view call is guarded by isViewAttached, so
 * a response that arrives after the view has detached is dropped.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.ui.qa.QaGuideContract;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.ApiUrls;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.qa.QaGuideInfo;

public class QaGuidePresenter extends QaGuideContract.QaGuidePresenter {

    @Override
    public void loadGuide() {
        AppCore.getInstance().getNetworkManager().enqueueSimple(ApiUrls.guidePageInitUrl, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // A detached view means nothing more should be shown, so the callback returns
                    // before parsing.
                    if (!isViewAttached()) {
                        return;
                    }
                    // The cast assumes the body arrives as a String; a different type throws
                    // ClassCastException, which the catch below turns into the -1 failure.
                    if (!TextUtils.isEmpty((String) data)) {
                        QaGuideInfo guideInfo = GsonUtils.fromJson((String) data, QaGuideInfo.class);

                        if (guideInfo != null) {
                            getView().onGuideLoaded(guideInfo);
                        } else {
                            if (isViewAttached()) getView().onGuideFail(-1, "答疑引导信息异常");
                        }
                    } else {
                        if (isViewAttached()) getView().onGuideFail(-1, "答疑引导信息异常");
                    }
                } catch (Exception e) {
                    if (isViewAttached()) getView().onGuideFail(-1, "答疑引导信息异常");
                }

            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                // Only the numeric code goes into the message text; errorDescription is not passed
                // to the view.
                if (isViewAttached()) getView().onGuideFail(errorCode, "引导信息请求失败：" + errorCode);
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDescription, Object data) {
                // Callbacks that carry error data are handed to CallbackUtils together with this
                // callback object.
                CallbackUtils.notifyCallback(this, errorCode, errorDescription, data);
            }
        });
    }
}
