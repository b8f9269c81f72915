/*
 * Loads the subject list and pages of chat records through the app network manager and parses each
 * JSON reply with Gson. Every reply is delivered only while a view is attached. Record callbacks
 * carry the caller's drop mode back to the view. Transport errors, and replies that fail to parse,
 * both reach the view's failure callback; parse errors use code -1.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public class QaRecordPresenter extends QaRecordContract.QaRecordBasePresenter {
    @Override
    public void loadRecords(Context context, String code, String lastTag, DropdownFreshView.DropMode mode) {
        // code and lastTag are passed through unchanged, so an empty lastTag from the view
        // requests the first page.
        AppEngine.getInstance().getNetworkManager().getSubjectsByTag(context, code, lastTag,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (isViewAttached()) {
                            getView().onRecordsFailed(code, msg, mode);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Replies that arrive after the view has detached, or that carry null or
                        // blank data, produce no callback. The view's loading indicators then stay
                        // as they were.
                        if (isViewAttached() && data != null && !TextUtils.isEmpty(data.toString())) {
                            try {
                                QaChatRecordResponse result = new Gson().fromJson(data.toString(), QaChatRecordResponse.class);
                                getView().onRecordsLoaded(result, mode);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parse failures are reported with code -1 and a fixed message
                                // under the request's mode. For a FOOTER request the view shows
                                // that message as a toast.
                                getView().onRecordsFailed(-1, "解析数据失败", mode);
                            }
                        }
                    }

                    @Override
                    public void onErrorWithData(int i, String s, Object o) {
                        // Errors that carry data are passed to CallbackUtils with this callback as
                        // the target; what the view sees depends on that helper.
                        CallbackUtils.notifyCallback(this, i, s, o);
                    }

                });
    }

    @Override
    public void loadSubjects(Context context) {
        // The subject list comes from getServiceInfo and is read from the reply's grades field.
        AppEngine.getInstance().getNetworkManager().getServiceInfo(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String msg) {
                if (isViewAttached()) {
                    getView().onSubjectsFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (isViewAttached() && data != null && !TextUtils.isEmpty(data.toString())) {
                    try {
                        QaSubjectsResponse result = new Gson().fromJson(data.toString(), QaSubjectsResponse.class);
                        // A null parse result sends no callback. A null grades list still reaches
                        // onSubjectsLoaded, which treats it like an empty list and shows the
                        // failure prompt.
                        if (result != null) {
                            getView().onSubjectsLoaded(result.getGrades());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures reach onSubjectsFailed, so the screen shows its retry
                        // prompt.
                        getView().onSubjectsFailed(-1, "解析数据失败");
                    }
                }
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

        });
    }
}
