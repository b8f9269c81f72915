/*
 * Submits a complaint and checks whether the complaint reminder should be shown. Submission first
 * shows a loading state. If there are images, they are uploaded through ImagePreprocessor and the
 * complaint is submitted with the returned URLs. If the image list is null or empty, the complaint
 * is submitted directly with no URLs. Each end of this chain dismisses the loading state and
 * reports success or failure, but only while a view is still attached. loadComplaintData reads a
 * remind flag from the response and shows the reminder when the flag is true.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint.presenter;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.complaint.contract.ComplaintContract;
import com.iflytek.elpmobile.ailearning.ui.feedback.ImagePreprocessor;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.List;

import org.json.JSONObject;

public class ComplaintPresenter extends ComplaintContract.ComplaintPresenter {

    @Override
    public void submitComplaint(Context context,
                                List<String> images,
                                String desc,
                                String phoneNum,
                                int complaintType) {
        // The loading state is shown before the branch so both paths share it.
        if (isViewAttached()) getView().showLoading("提交中...");
        if (images != null && !images.isEmpty()) {
            uploadImagesThenSubmit(context, images, desc, phoneNum, complaintType);
        } else {
            submitComplaint(context, desc, null, phoneNum, complaintType);
        }
    }

    @Override
    public void loadComplaintData(Context context) {
        // Parse errors and network failures are both ignored here, so in those cases no reminder
        // appears.
        AppEngine.getInstance().getNetworkManager().getRankList(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // A missing or non-boolean remind field reads as false.
                        boolean remind = jsonObject.optBoolean("remind");
                        if (isViewAttached() && remind) {
                            getView().showComplaintRemind();
                        }

                    } catch (Exception e) {
                        // 解析失败时不提醒
                    }
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 先上传图片，再提交投诉
     */
    private void uploadImagesThenSubmit(Context context,
                                        List<String> imagePaths,
                                        String desc,
                                        String phoneNum,
                                        int complaintType) {
        ImagePreprocessor processor = new ImagePreprocessor(
                context, imagePaths, new ImagePreprocessor.PreprocessCallback() {
            @Override
            public void onUploadSuccess(List<String> imageUrls) {
                // The uploaded URLs take the place of the local paths in the submit call.
                submitComplaint(context, desc, imageUrls, phoneNum, complaintType);
            }

            @Override
            public void onFailed() {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().onSubmitFailed("上传失败，请重试");
                }
            }
        });
        // Nothing is submitted until the preprocessor reports back through one of the callbacks
        // above.
        processor.compress();
    }

    /**
     * 调用提交投诉接口
     */
    private void submitComplaint(Context context, String desc, List<String> imageUrls, String phoneNum, int complaintType) {
        AppEngine.getInstance().getNetworkManager().submitComplaint(context, desc, imageUrls, phoneNum, complaintType, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().onSubmitSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    // The server's error message is shown as it is, unlike the fixed text used
                    // when the upload fails.
                    getView().onSubmitFailed(errorMsg);
                }
            }
        });
    }
}
