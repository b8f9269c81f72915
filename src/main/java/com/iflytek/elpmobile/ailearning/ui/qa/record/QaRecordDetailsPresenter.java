/*
 * Fetches one page of a conversation's messages through the app network manager and parses the
 * JSON reply with Gson into a QaChatMsgResponse. Results go to the attached view with the caller's
 * drop mode, so the view knows whether it asked for a reload or a further page. Transport failures
 * and parse failures both end in onDetailsFailed.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public class QaRecordDetailsPresenter extends QaRecordDetailsContract.QaRecordDetailsBasePresenter {

    /**
     * Number of messages requested per page from getCidPage.
     */
    private static final int PAGE_SIZE = 30;

    @Override
    public void loadDetails(Context context, int current, String cid, DropdownFreshView.DropMode mode) {
        AppEngine.getInstance().getNetworkManager().getCidPage(context, cid, current,
                PAGE_SIZE, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (isViewAttached()) {
                            getView().onDetailsFailed(code, msg, mode);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // If the view has detached, or the data is null or blank, the view gets
                        // neither a loaded nor a failed callback.
                        if (isViewAttached() && data != null && !TextUtils.isEmpty(data.toString())) {
                            try {
                                QaChatMsgResponse result = new Gson().fromJson(data.toString(), QaChatMsgResponse.class);
                                getView().onDetailsLoaded(result, mode);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A Gson parse failure is reported as code -1 with a fixed
                                // message, under the same mode as the request.
                                getView().onDetailsFailed(-1, "解析数据失败", mode);
                            }
                        }
                    }

                    @Override
                    public void onErrorWithData(int i, String s, Object o) {
                        // Errors that carry data are passed to CallbackUtils with this callback as
                        // the target, so what the view receives depends on that helper.
                        CallbackUtils.notifyCallback(this, i, s, o);
                    }

                });
    }
}
