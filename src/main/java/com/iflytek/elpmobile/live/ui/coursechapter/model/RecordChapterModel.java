/*
 * Fetches a course's chapter detail through the app network manager and parses the string reply
 * with Gson into RecordChapterInfo. It reports the outcome to the callback given at construction.
 * Data that cannot be parsed becomes a failure with a fixed message. A network failure passes the
 * server's message on. Every report is skipped when the callback is null.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.live.ui.coursechapter.contract.RecordChapterContract;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

public class RecordChapterModel implements RecordChapterContract.IRecordChapterModel {

    private String json = "[{\"avatar\":\"https:\\/\\/files.example\\/pocket\\/default\\/2019\\/04\\/24\\/1556094427656\\/权限划分图.png\",\"id\":\"2000000020000078209\",\"name\":\"示例讲师一\",\"type\":\"lecture\"},{\"avatar\":\"http:\\/\\/files.example\\/pocket\\/default\\/2018\\/05\\/25\\/1527207268544_59eebab000013cce05400300.jpg\",\"id\":\"2000000020000078210\",\"name\":\"示例讲师二\",\"type\":\"lecture\"},{\"avatar\":\"https:\\/\\/files.example\\/pocket\\/default\\/2019\\/02\\/25\\/1551089805177\\/微信图片_20180411191506(1).jpg\",\"id\":\"2000000020000337929\",\"name\":\"示例讲师三\",\"type\":\"lecture\"},{\"avatar\":\"http:\\/\\/files.example\\/pocket\\/default\\/2018\\/05\\/12\\/1526095739825_59b8a486000107fb05400300.jpg\",\"id\":\"2000000020000338273\",\"name\":\"高二班主任四班\",\"type\":\"lecture\"}]";

    private OnRecordChapterCallback mCallback;

    /**
     * The callback may be null, in which case every result below is silently dropped.
     */
    public RecordChapterModel(OnRecordChapterCallback callback) {
        mCallback = callback;
    }

    @Override
    public void requestChapterDetail(Context context, String courseId) {
        AppEngine.getInstance().getNetworkManager().requestRecordChapterDetail(context, courseId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The reply data is cast to String. A non-String reply throws
                    // ClassCastException, which the catch below turns into the same parse-failure
                    // message as malformed JSON.
                    RecordChapterInfo chapterDetail = new Gson().fromJson((String) data, RecordChapterInfo.class);
                    if (mCallback != null) {
                        mCallback.OnRequestRecordChapterSuccess(chapterDetail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.OnRequestRecordChapterFail("数据解析失败");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (mCallback != null) {
                    mCallback.OnRequestRecordChapterFail(message);
                }
            }

            @Override
            public void onErrorWithData(int resultCode, String msg, Object data) {
                // Error replies that carry data are handed, together with this callback object, to
                // the shared CallbackUtils helper instead of being reported to mCallback here.
                CallbackUtils.notifyCallback(this, resultCode, msg, data);
            }

        });
    }

    public interface OnRecordChapterCallback {
        void OnRequestRecordChapterSuccess(RecordChapterInfo chapterDetail);

        void OnRequestRecordChapterFail(String message);
    }

}
