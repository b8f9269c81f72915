/*
 * Turns a captured ImageInfo into a JPEG on disk for each entry mode and reports the result back
 * through the matching SearchTopicView callback. QA and error book images are saved on an IO
 * thread through ThreadUtils tasks whose onSuccess calls the view. AI question and live homework
 * images are saved synchronously on the calling thread before the callback. Each path deletes its
 * target file first, fills savePath only when the save succeeds, sends any Exception to both
 * exception aspects and still passes the ImageInfo on. The error book task also requests direction
 * adjustment and may swap in the adjusted bitmap.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.presenter;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.DirectionAdjust;
import com.iflytek.elpmobile.ailearning.correction.api.AIPlatApi;
import com.iflytek.elpmobile.ailearning.correction.api.ImageBase64Util;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.framework.utils.AiImagePaths;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import top.zibin.luban.Luban;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SearchTopicPresenterImpl extends SearchTopicContract.SearchTopicPresenter{

    /**
     * Static parts for the four catch blocks, one per preparation path, built once when the class
     * loads.
     */
    private static JoinPoint.StaticPart aiImageErrorJoinPoint;
    private static JoinPoint.StaticPart liveHomeworkErrorJoinPoint;
    private static JoinPoint.StaticPart adjustTaskErrorJoinPoint;
    private static JoinPoint.StaticPart qaTaskErrorJoinPoint;

    static {
        initJoinPoints();
    }

    // Join points passed to the exception aspects from the catch blocks below.
    private static void initJoinPoints() {
        Factory factory = new Factory("SearchTopicPresenter.java", SearchTopicPresenterImpl.class);
        aiImageErrorJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.presenter.SearchTopicPresenter",
                "java.lang.Exception", "e"), 109);
        liveHomeworkErrorJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.presenter.SearchTopicPresenter",
                "java.lang.Exception", "e"), 128);
        Factory adjustTaskFactory = new Factory("SearchTopicPresenter.java", AdjustImageTask.class);
        adjustTaskErrorJoinPoint = adjustTaskFactory.makeSJP("exception-handler",
                adjustTaskFactory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.presenter.SearchTopicPresenter$1",
                "java.lang.Exception", "e"), 39);
        Factory qaTaskFactory = new Factory("SearchTopicPresenter.java", SaveQuestionPhotoTask.class);
        qaTaskErrorJoinPoint = qaTaskFactory.makeSJP("exception-handler",
                qaTaskFactory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.presenter.SearchTopicPresenter$2",
                "java.lang.Exception", "e"), 66);
    }

    @Override
    public void prepareAiQuestionImage(ImageInfo info) {
        if (getView() != null) {
            try {
                File photoPath = AiImagePaths.getAiImageFile();
                // The old file is deleted first so a failed save cannot leave a previous image at
                // this path.
                FileUtils.delete(photoPath);
                if (ImageUtils.save(info.bitmap,photoPath,Bitmap.CompressFormat.JPEG)) {
                    // Set to the uncompressed path before compressing, so if Luban throws, the
                    // catch keeps this value and the view still opens the uncompressed image.
                    info.savePath = photoPath.getAbsolutePath();
                    // Luban compresses synchronously, and savePath is replaced with the compressed
                    // file's path.
                    info.savePath = Luban.with(Utils.getApp())
                            .get(photoPath.getAbsolutePath())
                            .getAbsolutePath();
                }
                SearchTopicLog.log(String.format("保存ai答疑图片：adjust = %s path = %s",info.hasAdjustDirection,info.savePath));
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(aiImageErrorJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.aspectOf().logException(joinPoint);
                e.printStackTrace();
            }
            // Reached after the catch too, so the view gets its callback and clears its loading
            // state whether or not saving threw an Exception; savePath is left unchanged when the
            // save failed.
            getView().onAiQuestionImageReady(info);
        }
    }

    @Override
    public void prepareQaImage(ImageInfo info) {
        // Saving runs on an IO thread, and the view is checked only when the task finishes.
        ThreadUtils.executeByIo(new SaveQuestionPhotoTask(info));
    }

    @Override
    public void prepareLiveHomeworkImage(ImageInfo info) {
        if(getView() != null){
            try {
                File photoPath = AiImagePaths.getLiveHomeworkImageFile();
                FileUtils.delete(photoPath);
                // No compression here, unlike the AI question path.
                if (ImageUtils.save(info.bitmap, photoPath, Bitmap.CompressFormat.JPEG)) {
                    info.savePath = photoPath.getAbsolutePath();
                }
                SearchTopicLog.log(String.format("保存慧学作业图片：adjust = %s path = %s",info.hasAdjustDirection,info.savePath));
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(liveHomeworkErrorJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.aspectOf().logException(joinPoint);
                e.printStackTrace();
            }
            getView().onLiveHomeworkImageReady(info);
        }
    }

    @Override
    public void prepareErrorBookImage(ImageInfo info) {
        // Runs the adjust-and-save task on an IO thread.
        ThreadUtils.executeByIo(new AdjustImageTask(info));
    }

    /**
     * Inner class so onSuccess can reach the presenter's getView(); the same ImageInfo is mutated
     * in place and returned.
     */
    public class AdjustImageTask extends ThreadUtils.SimpleTask<ImageInfo> {
        private final ImageInfo info;

        public AdjustImageTask(ImageInfo info) {
            this.info = info;
        }

        @Override
        public ImageInfo doInBackground() throws Throwable {
            try {
                File photoPath = AiImagePaths.getSearchTopicPhotoFile();
                FileUtils.delete(photoPath);
                // The bitmap is base64-encoded for the direction request, and 3 is passed to
                // adjustDirectionWithRetry.
                String imageBase64 = ImageBase64Util.encodeBitmap(info.bitmap);
                DirectionAdjust adjust = AIPlatApi.adjustDirectionWithRetry(imageBase64,3);
                // Logs the result code and trace id, or -1 and an empty id when no result came
                // back.
                SearchTopicLog.log(String.format("adjust : %s %s",(null != adjust ? adjust.code : "-1"),(null != adjust ? adjust.traceId : "")));
                // Only a successful adjustment sets hasAdjustDirection and replaces the bitmap
                // with the decoded adjusted image; otherwise the original capture is saved
                // unchanged.
                if(null != adjust && adjust.isAdjustSuccess()){
                    info.hasAdjustDirection = true;
                    String adjustImageByte = adjust.getAdjustImage();
                    info.bitmap = ImageBase64Util.decodeBitmap(adjustImageByte);
                }

                if (ImageUtils.save(info.bitmap,photoPath, Bitmap.CompressFormat.JPEG)) {
                    info.savePath = photoPath.getAbsolutePath();
                }
                SearchTopicLog.log(String.format("保存拍照图片：adjust = %s path = %s",info.hasAdjustDirection,info.savePath));
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(adjustTaskErrorJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.aspectOf().logException(joinPoint);
                e.printStackTrace();
            }

            // Returned even after an Exception so the view's loading state is cleared; savePath
            // then stays as it was, and the view skips the editor if it is empty.
            return info;
        }

        @Override
        public void onSuccess(ImageInfo result) {
            // The view may have detached while the task ran, and in that case the result is
            // dropped.
            if (getView() != null) {
                getView().onErrorBookImageReady(result);
            }
        }
    }

    /**
     * Plain save of the QA image, with no direction adjustment or compression.
     */
    public class SaveQuestionPhotoTask extends ThreadUtils.SimpleTask<ImageInfo> {

        private final ImageInfo info;

        public SaveQuestionPhotoTask(ImageInfo info) {
            this.info = info;
        }

        @Override
        public ImageInfo doInBackground() throws Throwable {
            try {
                File photoPath = AiImagePaths.getQaImageFile();
                FileUtils.delete(photoPath);
                if (ImageUtils.save(info.bitmap,photoPath, Bitmap.CompressFormat.JPEG)) {
                    info.savePath = photoPath.getAbsolutePath();
                }
                SearchTopicLog.log(String.format("保存答疑拍照图片：path = %s", info.savePath));
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(qaTaskErrorJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.aspectOf().logException(joinPoint);
                e.printStackTrace();
            }

            return info;
        }

        @Override
        public void onSuccess(ImageInfo result) {
            if (getView() != null) {
                getView().onQaImageReady(result);
            }
        }


    }
}
