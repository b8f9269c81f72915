/*
 * Fetches a recorded course's detail through the app's network manager and turns the reply into a
 * SpecialRecordCourseInfo. The caller supplies an OnRecordCourseHomepageCallback at construction,
 * and requestCourseDetail reports back through it asynchronously. A successful parse reports the
 * info, while a network failure or a parse failure reports a message. Replies that come with error
 * data are handed to a shared helper instead.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.contract.RecordCourseMainContract;

public class RecordCourseMainModel implements RecordCourseMainContract.IRecordCourseHomePageModel {

    public interface OnRecordCourseHomepageCallback {
        void OnRequestCourseDetailSuccess(SpecialRecordCourseInfo course);
        void OnRequestCourseDetailFail(String errMsg);
    }

    /**
     * May be null; every use checks it, so a model built with null still sends the request but
     * reports nothing.
     */
    private OnRecordCourseHomepageCallback mCallback;
    public RecordCourseMainModel(OnRecordCourseHomepageCallback callback) {
        mCallback = callback;
    }


    private String json = "[{\"avatar\":\"https:\\/\\/cdn.example\\/pocket\\/default\\/2019\\/04\\/24\\/1556094427656\\/权限划分图.png\",\"id\":\"2000000020000078209\",\"name\":\"测试讲师甲\",\"type\":\"lecture\"},{\"avatar\":\"http:\\/\\/cdn.example\\/pocket\\/default\\/2018\\/05\\/25\\/1527207268544_59eebab000013cce05400300.jpg\",\"id\":\"2000000020000078210\",\"name\":\"测试讲师乙\",\"type\":\"lecture\"},{\"avatar\":\"https:\\/\\/cdn.example\\/pocket\\/default\\/2019\\/02\\/25\\/1551089805177\\/微信图片_20180411191506(1).jpg\",\"id\":\"2000000020000337929\",\"name\":\"测试讲师丙\",\"type\":\"lecture\"},{\"avatar\":\"http:\\/\\/cdn.example\\/pocket\\/default\\/2018\\/05\\/12\\/1526095739825_59b8a486000107fb05400300.jpg\",\"id\":\"2000000020000338273\",\"name\":\"高二班主任四班\",\"type\":\"lecture\"}]";

    @Override
    public void requestCourseDetail(Context context, String courseId) {
        AppEngine.getInstance().getNetworkManager().requestRecordCourseDetail(context, courseId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i, String data) {
                if (mCallback != null) {
                    mCallback.OnRequestCourseDetailFail(data);
                }
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    // Assumes the success payload is a JSON string; Gson fills fields by their
                    // names, so the keys must match the field names of SpecialRecordCourseInfo.
                    SpecialRecordCourseInfo info = new Gson().fromJson((String) o, SpecialRecordCourseInfo.class);

                    if (mCallback != null) {
                        mCallback.OnRequestCourseDetailSuccess(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.OnRequestCourseDetailFail("数据解析失败");
                    }
                }

            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                // Hands the code, message and data together with this callback to
                // CallbackUtils.notifyCallback rather than handling them here.
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        });
    }
}
