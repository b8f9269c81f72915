/*
 * Uploads an image file and reports where it was uploaded, through one lazily created shared
 * instance. uploadImage skips empty paths and passes the path to CommonUtils2.uploadJson, then
 * handles the result in a callback. On success the absolute URL is reported together with the
 * isNoTopic flag and logged; on failure the error code and message are logged. An exception thrown
 * while starting the upload goes to ExceptionAspectJ and LoggerAspectJ, using a join point built
 * from static descriptors that are prepared when the class loads.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.image;

import android.text.TextUtils;

import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.upload.model.UploadResult;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class SingleTopicImageManager {

    private static JoinPoint.StaticPart joinPointBeforeUpload;

    private static JoinPoint.StaticPart joinPointUpload;

    private static SingleTopicImageManager instance;

    static {
        // Runs when the class loads, so both join-point descriptors exist before any catch block
        // in uploadImage uses them.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Each descriptor marks a catch clause for Exception in this class, and the two are built
        // with the same arguments.
        Factory factory = new Factory("SingleTopicImageManager.java", SingleTopicImageManager.class);
        joinPointBeforeUpload = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageManager", "java.lang.Exception", "e"), 59);
        joinPointUpload = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageManager", "java.lang.Exception", "e"), 59);
    }

    /**
     * Creates the instance on the first call; the second null check inside the class lock stops
     * two threads that both saw null from each creating one.
     */
    public static SingleTopicImageManager getInstance() {
        if (instance == null) {
            synchronized (SingleTopicImageManager.class) {
                if (instance == null) {
                    instance = new SingleTopicImageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once for a null or empty path. The upload finishes later in the callback, so this
     * method returns nothing, and isNoTopic is only carried into the success report.
     */
    public void uploadImage(String path, boolean isNoTopic) {
        try {
            try {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
            } catch (Exception ex) {
                // Reported here first, then passed on to the outer handler
                JoinPoint joinPoint = Factory.makeJP(joinPointBeforeUpload, this, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                throw ex;
            }
            CommonUtils2.uploadJson(path, result -> {
                // Success needs both a non-null result and isSuccess(). A null result goes to the
                // failure branch, which writes the code and message as the text null instead of
                // reading them.
                if (result != null && result.isSuccess()) {
                    EmbeddingPointReporter.reportAiQuestionSegment(result.getAbsoluteUrl(), isNoTopic);
                    SearchTopicLog.log(String.format("kdkt上传原图片结果 : %s", result.getAbsoluteUrl()));
                } else {
                    SearchTopicLog.log(String.format("kdkt上传原图片失败 : errorCode = %s errorMsg = %s", result != null ? Integer.valueOf(result.getErrorCode()) : "null", result != null ? result.getErrorInfo() : "null"));
                }
            });
        } catch (Exception ex) {
            // Reports the failure to both handlers and prints the trace; the exception is not
            // rethrown, so callers never see it.
            JoinPoint joinPoint = Factory.makeJP(joinPointUpload, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
        }
    }


    /**
     * Callback type that receives a single UploadResult.
     */
    public interface UploadCallback {

        void onUploadResult(UploadResult result);

    }

}
