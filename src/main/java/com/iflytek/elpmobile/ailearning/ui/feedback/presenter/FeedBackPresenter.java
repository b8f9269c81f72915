/*
 * Submits user feedback with optional images and checks whether a reminder about submitting too
 * often should be shown. submit() shows a loading dialog, then either posts the text directly or
 * runs the images through ImagePreprocessor, which compresses and uploads them, and posts the
 * returned URLs. Each end path dismisses the loading dialog and shows either success or an error.
 * View calls are made only while a view is attached.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback.presenter;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackContract;
import com.iflytek.elpmobile.ailearning.ui.feedback.ImagePreprocessor;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.List;

import org.json.JSONObject;

public class FeedBackPresenter extends FeedBackContract.Presenter {

    /**
     * The network step shared by both submit paths; imageUrls is null when there were no images.
     */
    private void submitFeedback(Context context, String content, List<String> imageUrls, String contact) {
        AppEngine.getInstance().getNetworkManager().submitFeedback(context, content, imageUrls, contact , new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                // If the view has detached before the response arrives, it gets no update.
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().onSubmitSuccess();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().showErrorMessage(s);
                }
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        });
    }

    /**
     * A compression or upload failure ends here with a generic retry message, and the feedback is
     * posted only after all images have uploaded.
     */
    private void submitWithImages(Context context, List<String> images, String content, String contact) {
        new ImagePreprocessor(context, images, new ImagePreprocessor.PreprocessCallback() {
            @Override
            public void onUploadSuccess(List<String> uploadedUrls) {
                submitFeedback(context, content, uploadedUrls, contact);
            }



            @Override
            public void onFailed() {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().showErrorMessage("上传失败，请重试");
                }
            }
        }).compress();
    }




    @Override
    public void submit(Context context, List<String> list, String description, String contact) {
        // Loading is shown before either branch runs, so that every callback path can dismiss it.
        if (isViewAttached()) {
            getView().showLoading("提交中...");
        }

        // 如果没有图片直接提交
        if (list == null || list.isEmpty()) {
            submitFeedback(context, description, null, contact);
            return;
        }

        submitWithImages(context, list, description, contact);
    }

    @Override
    public void checkRemind(Context context) {
        // Reads the boolean "remind" field of the response; optBoolean gives false when the field
        // is missing, so no dialog is shown.
        AppEngine.getInstance().getNetworkManager().getProgressList(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    try {
                        JSONObject json = new JSONObject(o.toString());
                        boolean isShow = json.optBoolean("remind");
                        if (isViewAttached() && isShow) {
                            getView().showRemindDialog();
                        }
                    } catch (Exception e) {
                        // 解析失败时不提醒
                    }
                }
            }

            // A failed request is ignored, as a parse failure is, and the reminder is simply not
            // shown.
            @Override
            public void onFailed(int i, String s) {

            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        });
    }
}
