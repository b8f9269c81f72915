/*
 * Wraps four requests made through the host-supplied IAILearningListener obtained from
 * KDKTManager, each sent with the application context. Three of them parse the response into a
 * ZhixueDiversionDialogInfo and store it on KDKTManager's shared mVideoModel.diversionInfo, so
 * later readers see whichever response arrived last. pullActivePlayTime only forwards the body.
 * Every request reports through an OnRequestListener that may be null. Exceptions thrown in
 * onSuccess map to onFail(0, ""). Network failures pass code and error through after the
 * interface's default onFailed runs.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.videoplay;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.AILearningResponseCallback;
import com.iflytek.elpmobile.pocketplayer.main.IAILearningListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskInfo;
import com.iflytek.elpmobile.pocketplayer.video.model.ZhixueDiversionDialogInfo;

import java.util.HashMap;

public class VideoPlayPresenter {
    /**
     * Needs the learning listener, the video model and its diversionInfo. If any of them is null,
     * no request is sent and the listener is never called.
     */
    public void getVideoActiveStatus(final OnRequestListener listener) {
        IAILearningListener iaiLearningListener = KDKTManager.getInstance().getAILearningListener();
        VideoModel mVideoModel = KDKTManager.getInstance().mVideoModel;
        if (iaiLearningListener != null && mVideoModel != null && mVideoModel.diversionInfo != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("infoId", mVideoModel.diversionInfo.infoId);
            iaiLearningListener.get(Utils.getApp(), NetworkConstants.URL_VIDEO_ACTIVE_STATUS, params, new AILearningResponseCallback() {
                @Override
                public void onSuccess(String content) {
                    try {
                        // The model is read again from KDKTManager instead of the local captured
                        // above. If it or diversionInfo has since become null, the exception is
                        // caught like a Gson parse error and reported as onFail(0, "").
                        KDKTManager.getInstance().mVideoModel.diversionInfo.dialogInfo = GsonUtils.fromJson(content, ZhixueDiversionDialogInfo.class);
                        if (listener != null) {
                            // An exception thrown by the listener's own onSuccess is caught as
                            // well, leading to a further call to onFail.
                            listener.onSuccess(content);
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onFail(0, "");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    // Runs the interface's default handling first, then forwards code and error
                    // unchanged.
                    AILearningResponseCallback.super.onFailed(code, error);
                    if (listener != null) {
                        listener.onFail(code, error);
                    }
                }
            });
        }
    }

    /**
     * Same guard and parsing as getVideoActiveStatus but for the finish-resources URL. Its result
     * overwrites the same dialogInfo field.
     */
    public void getVideoFinishResources(final OnRequestListener listener) {
        IAILearningListener iaiLearningListener = KDKTManager.getInstance().getAILearningListener();
        VideoModel mVideoModel = KDKTManager.getInstance().mVideoModel;
        if (iaiLearningListener != null && mVideoModel != null && mVideoModel.diversionInfo != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("infoId", mVideoModel.diversionInfo.infoId);
            iaiLearningListener.get(Utils.getApp(), NetworkConstants.URL_VIDEO_FINISH_RESOURCES, params, new AILearningResponseCallback() {
                @Override
                public void onSuccess(String content) {
                    try {
                        // Replaces any dialog info stored by the other requests; a parse failure
                        // leaves the previous value in place.
                        KDKTManager.getInstance().mVideoModel.diversionInfo.dialogInfo = GsonUtils.fromJson(content, ZhixueDiversionDialogInfo.class);
                        if (listener != null) {
                            listener.onSuccess(content);
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onFail(0, "");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    AILearningResponseCallback.super.onFailed(code, error);
                    if (listener != null) {
                        listener.onFail(code, error);
                    }
                }
            });
        }
    }

    /**
     * Posts the watched duration for the current video task. It returns without notifying the
     * listener when the learning listener or the task info is null.
     */
    public void pullActivePlayTime(long duration, final OnRequestListener listener) {
        IAILearningListener iaiLearningListener = KDKTManager.getInstance().getAILearningListener();
        if (iaiLearningListener == null) {
            return;
        }
        VideoTaskInfo videoTaskInfo = KDKTManager.getInstance().getVideoTaskInfo();
        if (videoTaskInfo == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", videoTaskInfo.getId());
        // Sent as given, boxed to a Long. There is no range check, so zero or negative values go
        // out unchanged.
        params.put("duration", duration);
        // Unlike the other three requests, this one uses POST.
        iaiLearningListener.post(Utils.getApp(), NetworkConstants.URL_VIDEO_ACTIVE_SAVE_TIME, params, new AILearningResponseCallback() {
            @Override
            public void onSuccess(String content) {
                // The body is neither parsed nor stored, so the catch only sees exceptions from
                // the listener's own onSuccess.
                try {
                    if (listener != null) {
                        listener.onSuccess(content);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFail(0, "");
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                AILearningResponseCallback.super.onFailed(code, error);
                if (listener != null) {
                    listener.onFail(code, error);
                }
            }
        });
    }

    /**
     * Sends the phone number with GET. Before sending it checks only the learning listener, not
     * mVideoModel.
     */
    public void saveActivePhone(String phoneNumber, final OnRequestListener listener) {
        IAILearningListener iaiLearningListener = KDKTManager.getInstance().getAILearningListener();
        if (iaiLearningListener == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // No format check is made, and a null number goes into the map as is.
        params.put("mobile", phoneNumber);
        iaiLearningListener.get(Utils.getApp(), NetworkConstants.URL_VIDEO_ACTIVE_SAVE_PHONE, params, new AILearningResponseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    // A null mVideoModel or diversionInfo is noticed only after the response
                    // arrives, and the resulting exception is reported as onFail(0, "").
                    KDKTManager.getInstance().mVideoModel.diversionInfo.dialogInfo = GsonUtils.fromJson(content, ZhixueDiversionDialogInfo.class);
                    if (listener != null) {
                        listener.onSuccess(content);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFail(0, "");
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                AILearningResponseCallback.super.onFailed(code, error);
                if (listener != null) {
                    listener.onFail(code, error);
                }
            }
        });
    }

    /**
     * Shared by all four requests. onSuccess receives the raw response body. onFail receives
     * either the transport's code and error, or 0 and an empty string for local errors.
     */
    public interface OnRequestListener {
        void onSuccess(String content);

        void onFail(int code, String error);
    }
}
