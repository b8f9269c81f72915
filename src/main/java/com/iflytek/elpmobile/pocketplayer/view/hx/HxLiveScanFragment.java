/*
 * Scan dialog for the live-class photo flow that uploads the taken picture to OSS and reports the
 * outcome. Both show overloads refuse to open a second dialog while one tagged scan_photo exists.
 * upload sends the fixed file picture.jpg, and on success pulls a traceId and a confidence flag
 * from the correction response. It then either reports the photo to the IM manager or marks the
 * current question's video fields, and finally closes the dialog. On failure it shows a toast,
 * closes the dialog, resets the IM manager's take-photo state and logs the error.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.UploadFileHelper;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.CorrectSubjectResponse;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.ScanFragment;

import java.text.MessageFormat;
import java.util.Objects;

public class HxLiveScanFragment extends ScanFragment {

    /**
     * Returns null and shows nothing when a scan_photo fragment is already attached, so repeated
     * calls cannot stack dialogs; otherwise degree and the VideoInfo travel to the fragment
     * through its arguments.
     */
    public static HxLiveScanFragment show(final FragmentManager fragmentManager, VideoInfo data,int degree) {
        if (fragmentManager.findFragmentByTag("scan_photo") != null) {
            return null;
        } else {
            HxLiveScanFragment fragment = new HxLiveScanFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("degree",degree);
            bundle.putSerializable("data", data);
            fragment.setArguments(bundle);
            fragment.show(fragmentManager, "scan_photo");
            return fragment;
        }
    }
    /**
     * Same as above but without VideoInfo, so the data argument is never set.
     */
    public static HxLiveScanFragment show(final FragmentManager fragmentManager,int degree) {
        if (fragmentManager.findFragmentByTag("scan_photo") != null) {
            return null;
        } else {
            HxLiveScanFragment fragment = new HxLiveScanFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("degree",degree);
            fragment.setArguments(bundle);
            fragment.show(fragmentManager, "scan_photo");
            return fragment;
        }
    }

    @Override
    protected void upload(final CorrectSubjectResponse questionsBean) {
        UploadFileHelper uploadFileHelper = new UploadFileHelper();
        // requireNonNull throws NullPointerException when the fragment has no context. The file
        // name is fixed, so each upload sends whatever picture.jpg in the app's external Pictures
        // directory holds at that moment.
        String path = Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picture.jpg";
        uploadFileHelper.asyncHxUploadFileToOSS(path,new UploadFileHelper.UploadFileListener() {
            @Override
            public void finish(OSSUploadResult ossUploadResult) {
                if (ossUploadResult.isSuccess()) {
                    // Defaults sent on when questionsBean is null or carries no usable result.
                    String traceId = "";
                    boolean isConfident = false;
                    if (questionsBean != null) {
                        CorrectSubjectResponse.DataBean data = questionsBean.getData();
                        traceId = questionsBean.getTraceId();
                        if (data != null && data.getResult() != null && !data.getResult().isEmpty()) {
                            // Only the first entry of the result list is consulted.
                            CorrectSubjectResponse.DataBean.ResultBean resultBean = data.getResult().get(0);
                            CorrectSubjectResponse.DataBean.ResultBean.ProcedureScoreInfo procedureScoreInfo = resultBean.getProcedure_score_info();
                            if (procedureScoreInfo != null) {
                                // The flag passed on is the inverse of the server value:
                                // isConfident() true yields false here.
                                isConfident = !procedureScoreInfo.isConfident();
                            }
                        }
                    }
                    // Without a video URL the score, uploaded image URL, flag and traceId go to
                    // the IM manager; with one, takePhotoDone is skipped and videoType becomes "1"
                    // and isWrongVideo 1 instead. If score is a number, MessageFormat applies
                    // locale number formatting, e.g. 1234 becomes "1,234" in an English locale.
                    if (TextUtils.isEmpty(mQuestions.videoUrl)) {
                        KDKTIMManager.getInstance().takePhotoDone(MessageFormat.format("{0}", score), ossUploadResult.getAbsoluteUrl(), isConfident, traceId);
                    } else {
                        mQuestions.videoType = "1";
                        mQuestions.isWrongVideo = 1;
                    }
                    dismissScanAnim();
                    dismissScan(questionsBean);
                    //上传成功
                } else {
                    // Failure path shows the error code to the user, and the error code plus error
                    // info are written to the error log under the AIRECORD module.
                    KDKTCommonToast.showShort("图片上传失败[" + ossUploadResult.getErrorCode() + "],请重试");
                    // dismissAllowingStateLoss avoids the IllegalStateException that dismiss would
                    // throw once the host's state has been saved.
                    dismissAllowingStateLoss();
                    dismissScanAnim();
                    KDKTIMManager.getInstance().resetTakePhoto(false);
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "图片上传失败：" + ossUploadResult.getErrorCode() + "，" + ossUploadResult.getErrorInfo());
                }
            }
        });
    }

}
