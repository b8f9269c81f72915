/*
 * Fetches one course's detail through the app's network manager and reports the result to the
 * callback given at construction. On success the response is cast to a String, parsed with Gson
 * into SpecialRecordCourseInfo and passed on. A network failure forwards the server message, and
 * any exception during the cast or parse is reported as a parse failure instead. Every call to the
 * callback is skipped when it is null.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.contract.RecordCourseMainContract;

public class RecordCourseMainModel implements RecordCourseMainContract.IRecordCourseHomePageModel {
    private String json = "[{\"avatar\":\"https:\\/\\/cdn.example\\/pocket\\/default\\/avatar_1.png\",\"id\":\"2000000020000078209\",\"name\":\"示例讲师一\",\"type\":\"lecture\"},{\"avatar\":\"http:\\/\\/cdn.example\\/pocket\\/default\\/avatar_2.jpg\",\"id\":\"2000000020000078210\",\"name\":\"示例讲师二\",\"type\":\"lecture\"},{\"avatar\":\"https:\\/\\/cdn.example\\/pocket\\/default\\/avatar_3.jpg\",\"id\":\"2000000020000337929\",\"name\":\"示例讲师三\",\"type\":\"lecture\"},{\"avatar\":\"http:\\/\\/cdn.example\\/pocket\\/default\\/avatar_4.jpg\",\"id\":\"2000000020000338273\",\"name\":\"示例讲师四\",\"type\":\"lecture\"}]";

    public RecordCourseMainModel(OnRecordCourseHomepageCallback callback) {
        this.mCallback = callback;
    }


    /**
     * Set once in the constructor and may be null, so every use checks it first.
     */
    private OnRecordCourseHomepageCallback mCallback;


    @Override
    public void requestCourseDetail(Context context, String courseId) {
        // The result comes back through the callback methods below, not as a return value.
        AppEngine.getInstance().getNetworkManager().requestRecordCourseDetail(context, courseId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorType, String msg) {
                if (mCallback != null) {
                    mCallback.OnRequestCourseDetailFail(msg);
                }

            }

            @Override
            public void onSuccess(Object obj) {
                try {
                    // The cast throws if the response is not a String. That case, like malformed
                    // JSON, lands in the catch below.
                    com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo data = new Gson().fromJson((String) obj, com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo.class);
                    if (mCallback != null) {
                        mCallback.OnRequestCourseDetailSuccess(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.OnRequestCourseDetailFail("数据解析失败");
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorType, String msg, Object obj) {
                // Errors that carry data are passed to CallbackUtils along with this callback
                // object.
                CallbackUtils.notifyCallback(this, errorType, msg, obj);
            }
        });
    }


    /**
     * Receives the parsed course on success or a message on failure.
     */
    public interface OnRecordCourseHomepageCallback {
        void OnRequestCourseDetailFail(String msg);

        void OnRequestCourseDetailSuccess(com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo data);
    }
}
