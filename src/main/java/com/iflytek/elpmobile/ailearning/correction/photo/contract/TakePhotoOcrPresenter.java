/*
 * Runs a captured photo through three remote steps on an IO thread (a reject check, then direction
 * correction, then OCR) and hands the outcome to the attached view. Each step feeds the next: the
 * bitmap is Base64-encoded once, the check and the correction use that string, and OCR runs on the
 * corrected string. The recognizing flag drops new calls while a run is in flight and is cleared
 * only in onSuccess. After a successful OCR the bitmap is also saved to the cache, so the result
 * carries a file path.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.contract;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.ailearning.correction.AiCorrectLog;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.DirectionAdjust;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.OcrResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.Reject;
import com.iflytek.elpmobile.ailearning.correction.api.AIPlatApi;
import com.iflytek.elpmobile.ailearning.correction.api.ImageBase64Util;
import com.iflytek.elpmobile.ailearning.correction.photo.PhotoOcrResult;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

import java.io.File;
import java.util.HashMap;

public class TakePhotoOcrPresenter extends TakePhotoContract.TakePhotoPresenter {

    /**
     * Set on entry to recognize and cleared in onSuccess; while it is true, further recognize
     * calls return at once without touching the view.
     */
    private boolean recognizing;

    @Override
    public void recognize(final Bitmap bitmap) {
        if (recognizing) {
            return;
        }

        recognizing = true;

        if (getView() != null) {
            getView().showLoading();
        }


        // The network calls run in doInBackground, and whatever it returns is what onSuccess
        // passes on to the view.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<PhotoOcrResult>() {
            @Override
            public PhotoOcrResult doInBackground() {
                String imageBase64;//图片编码
                String newImageBase64;//校正后的图片编码
                PhotoOcrResult photoOcrResult = new PhotoOcrResult();

                try {
                    imageBase64 = ImageBase64Util.encodeBitmap(bitmap);
                    //拒识判断
                    boolean isPass = passesRejectCheck(imageBase64);
                    AiCorrectLog.log(String.format("拒识判断 ：%s", isPass));

                    // Returning null here means the view receives null from showResult, not an
                    // empty result, for a rejected photo.
                    if (!isPass) {
                        return null;
                    }

                    //方向矫正
                    newImageBase64 = straightenImage(imageBase64);
                    AiCorrectLog.log(String.format("方向矫正 ：%s", !TextUtils.isEmpty(newImageBase64)));

                    // An empty string stands for a failed correction, so the run ends with a null
                    // result, the same as a rejection.
                    if (TextUtils.isEmpty(newImageBase64)) {
                        return null;
                    }

                    //ocr
                    OcrResult ocrResult = AIPlatApi.enCompositionOcrWithRetry(newImageBase64, 3);
                    // The OCR response is stored even when it failed, so a failed OCR still gives
                    // the view a non-null result, with no imagePath set.
                    photoOcrResult.ocrResult = ocrResult;

                    if (ocrResult == null || !ocrResult.isSuccess()) {
                        AiCorrectLog.log(String.format("ocr fail : %s %s %s", ocrResult != null ? ocrResult.code : "-1", ocrResult != null ? ocrResult.desc : "", ocrResult != null ? ocrResult.traceId : ""));

                        HashMap<String,String> map = new HashMap<>();
                        map.put("traceId",ocrResult != null ? ocrResult.traceId : "-1");

                        LogInfoClient.getInstance().report("ax_ebgComp_ai_ocr","1001", map);

                    } else {
                        AiCorrectLog.log("ocr result success");
                        // The bitmap that was passed in is saved, not the corrected image;
                        // imagePath is an empty string if saving fails.
                        String path = saveImageToCache(bitmap);
                        photoOcrResult.imagePath = path;
                    }
                } catch (Exception e) {
                    // Any exception, including one from encoding, is only printed, and the partly
                    // filled result is still returned to the view.
                    e.printStackTrace();
                }

                return photoOcrResult;
            }

            @Override
            public void onSuccess(PhotoOcrResult photoOcrResult) {
                if (getView() != null) {
                    getView().showResult(photoOcrResult);
                }
                // Cleared after the view update, so a second recognize cannot start until this
                // result has been delivered.
                recognizing = false;

            }
        });

    }

    /**
     * Writes the bitmap as JPEG to one fixed file name in the app cache directory, so each
     * successful run overwrites the previous image. Returns the absolute path, or an empty string
     * if saving fails or throws.
     */
    private String saveImageToCache(Bitmap bitmap) {
        try {
            File file = new File(Utils.getApp().getCacheDir(), "ai_learning_correct_ocr.jpg");
            if (!ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG)) {
                return "";
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 拒识
     */
    private boolean passesRejectCheck(String imageBase64) {
        Reject reject = AIPlatApi.checkPhotoWithRetry(imageBase64, 3);
        AiCorrectLog.log(String.format("reject : %s %s", reject != null ? reject.code : "-1", reject != null ? reject.traceId : ""));
        // A null response counts as a rejection, and every rejection is reported to analytics with
        // its trace id.
        boolean isPass = reject != null && reject.isCheckSuccess();

        if (!isPass) {
            HashMap<String,String> map = new HashMap<>();
            map.put("traceId",reject != null ? reject.traceId : "-1");

            LogInfoClient.getInstance().report("ax_engComp_ai_reject","1001", map);
        }

        return isPass;
    }

    /**
     * 拍照图片方向矫正
     */
    private String straightenImage(String imageBase64) {
        DirectionAdjust directionAdjust = AIPlatApi.adjustDirectionWithRetry(imageBase64, 3);
        AiCorrectLog.log(String.format("adjust : %s %s",
                directionAdjust != null ? directionAdjust.code : "-1",
                directionAdjust != null ? directionAdjust.traceId : ""));

        // Only a response that exists and reports success yields an image; every other case
        // returns an empty string, which recognize treats as failure.
        if (directionAdjust != null && directionAdjust.isAdjustSuccess()) {
            String newImageBase64 = directionAdjust.getAdjustImage();
            return newImageBase64;
        } else {
            return "";
        }
    }
}
