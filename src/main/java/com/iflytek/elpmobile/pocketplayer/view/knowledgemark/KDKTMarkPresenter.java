/*
 * Submits a mark in two steps: the snapshot is scaled, compressed and uploaded to object storage
 * on an IO thread, then the mark is posted to the server with the image URL. isMarking blocks new
 * marks from the first step until the chain ends: it is cleared when the upload gives no URL and
 * on either outcome of the post. Results go to the attached IMarkView, which is null after
 * detachView, so late results are then dropped. AI-record classes use their own endpoint, file
 * name and extra fields.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;

import java.io.ByteArrayOutputStream;

public class KDKTMarkPresenter {

    //创建批注
    public static final String SET_MARK = "/keyMark/setMark";

    //AI 批注
    public static final String AI_CLASS_MARK = "/aiKeyMark/saveKeyMark";

    /**
     * Read and written on the main thread: in mark, in the task's onSuccess and in the request
     * callbacks.
     */
    private boolean isMarking;

    private IMarkView mView;

    public void attachView(IMarkView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void mark(int type, String mark, KDKTMarkPopupWindow.SnapShotInfo snapShotInfo) {
        // A second call while a mark is in progress is dropped without any callback.
        if (isMarking) {
            return;
        }
        isMarking = true;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                // A null snapshot or an already released bitmap gives an empty URL, which
                // onSuccess reports as a failure.
                if (snapShotInfo == null || snapShotInfo.bitmap == null) {
                    return "";
                }
                // Example: user u1 and timestamp 5000 give "u1_5000.png"; in an AI-record class
                // with resource r7 it becomes "u1_r7_5000.png".
                String pathName = String.format("%s_%s.png", KDKTManager.getInstance().userId, snapShotInfo.timeStamp);
                if (KDKTManager.getInstance().classType == ClassType.AIRECORD && KDKTManager.getInstance().aiRecord != null) {
                    pathName = String.format("%s_%s_%s.png", KDKTManager.getInstance().userId, KDKTManager.getInstance().aiRecord.resourceId, snapShotInfo.timeStamp);
                }
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                Bitmap scaleBitmap = null;
                try {
                    // Always scaled to 480x360 whatever the source aspect ratio, then compressed
                    // as JPEG at quality 60.
                    scaleBitmap = Bitmap.createScaledBitmap(snapShotInfo.bitmap, 480, 360, true);
                    scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                    // Scene 6 is set before the upload; AI-record classes outside AI learning use
                    // the variant without a token.
                    if (KDKTManager.getInstance().classType == ClassType.AIRECORD && !KDKTConfig.isAiLearning) {
                        KdktSdkPluginManager.getInstance().setSceneWithoutToken(6);
                    } else {
                        KdktSdkPluginManager.getInstance().setScene(6);
                    }
                    OSSUploadResult ossUploadResult = OSSUtil.getInstance(Utils.getApp()).synchPutObjectFromByteArray(OSSAppId.ZX_APP, OSSPathType.KDKT, pathName, outputStream.toByteArray());
                    // A null result or empty URL falls through the finally block to the empty
                    // return.
                    if (ossUploadResult != null && !TextUtils.isEmpty(ossUploadResult.getAbsoluteUrl())) {
                        return ossUploadResult.getAbsoluteUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // createScaledBitmap can return the source bitmap itself when the size already
                    // matches, so that case is skipped to keep the snapshot's own bitmap, which
                    // the popup recycles on dismiss.
                    if (scaleBitmap != null && !scaleBitmap.isRecycled() && scaleBitmap != snapShotInfo.bitmap) {
                        scaleBitmap.recycle();
                    }
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                }
                return "";
            }

            @Override
            public void onSuccess(String result) {
                // With a URL the flag stays set until the post completes; with none the view is
                // told of failure and the flag is cleared here.
                if (!TextUtils.isEmpty(result)) {
                    mark(type, mark, snapShotInfo, result);
                } else {
                    if (mView != null) {
                        mView.onMarkResult(false);
                    }
                    isMarking = false;
                }
            }
        });
    }

    /**
     * Second step; needs the uploaded image URL and the same snapshot for its timestamp.
     */
    public void mark(int type, String mark, KDKTMarkPopupWindow.SnapShotInfo snapShotInfo, String url) {
        if (snapShotInfo == null) {
            return;
        }
        boolean isAIRecord = KDKTManager.getInstance().classType == ClassType.AIRECORD;
        // The configured host followed by the AI-record path or the general path.
        String postUrl = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), isAIRecord ? AI_CLASS_MARK : SET_MARK);
        RequestParams params = new RequestParams();
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("markType", type);
        params.put("markDesc", mark);
        // Sent as a string, unlike markType, which goes in as an int.
        params.put("markSiteTime", String.valueOf(snapShotInfo.timeStamp));
        params.put("snapshotUrl", url);
        // The AI-record fields are added only when the record and its extendInfo both exist, and
        // exerciseId only when it is not empty.
        if (isAIRecord && KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            params.put("resourcesId", KDKTManager.getInstance().aiRecord.resourceId);
            params.put("studyRouteId", KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId);
            params.put("packageId", KDKTManager.getInstance().aiRecord.extendInfo.packageId);
            params.put("isWrong", Boolean.valueOf(snapShotInfo.isWrong));
            if (!TextUtils.isEmpty(snapShotInfo.exerciseId)) {
                params.put("exerciseId", snapShotInfo.exerciseId);
            }
        }
        params.setUseJsonStreamer(true);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(postUrl, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                // Cleared before the callback so the view can start another mark from within
                // onMarkResult.
                isMarking = false;
                if (mView != null) {
                    mView.onMarkResult(true);
                }
            }

            @Override
            public void onFailed(int status, String errorInfo) {
                isMarking = false;
                if (mView != null) {
                    mView.onMarkResult(false);
                }
            }
        });
    }

    /**
     * Implemented by the popup, which shows a toast and closes its windows on success.
     */
    public interface IMarkView {
        void onMarkResult(boolean success);
    }
}
