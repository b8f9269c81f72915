/*
 * Every public entry point passes its arguments to write, which varies only in the kind word.
 * logEvent and trackEvent both write "event", and logError and trackError both write "error". Each
 * record goes to the search topic log, and error records also go to Logger.error. bitmapSize,
 * describeBitmap and countTopics format values that callers pass in params.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.stagephoto;

import android.graphics.Bitmap;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AISegmentationResult;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 * 分步拍照答题的埋点日志：拍照页与编辑页的每一步写入搜题日志，错误另写一份错误日志。
 * 一条记录为 "kind event fromType requestId key=value ..."，params 按键、值成对给出。
 */
final class StageEventTracker {

    /**
     * The same tag is used for both the search topic log and Logger.
     */
    private static final String TAG = "StagePhoto";

    private StageEventTracker() {
    }

    static void logEvent(String event, SearchTopicFromType fromType, String requestId, String... params) {
        write("event", event, fromType, requestId, params);
    }

    static void logKeyEvent(String event, SearchTopicFromType fromType, String requestId, String... params) {
        write("key", event, fromType, requestId, params);
    }

    static void logError(String event, SearchTopicFromType fromType, String requestId, String... params) {
        write("error", event, fromType, requestId, params);
    }

    static void trackEvent(String event, SearchTopicFromType fromType, String requestId, String... params) {
        write("event", event, fromType, requestId, params);
    }

    static void trackAction(String event, SearchTopicFromType fromType, String requestId, String... params) {
        write("action", event, fromType, requestId, params);
    }

    static void trackSegmentation(String event, SearchTopicFromType fromType, String requestId, String... params) {
        write("segmentation", event, fromType, requestId, params);
    }

    static void trackError(String event, SearchTopicFromType fromType, String requestId, String... params) {
        write("error", event, fromType, requestId, params);
    }

    /**
     * 宽x高，空图为 "null"，已回收为 "recycled"
     */
    static String bitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return "null";
        }
        if (bitmap.isRecycled()) {
            return "recycled";
        }
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /**
     * 宽x高与占用字节数
     */
    static String describeBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmapSize(bitmap);
        }
        // For example, a 1080x1920 ARGB_8888 bitmap gives "1080x1920/8294400B", at 4 bytes per
        // pixel.
        return bitmapSize(bitmap) + "/" + bitmap.getByteCount() + "B";
    }

    /**
     * 切题结果中的题目数，无结果为 0
     */
    static int countTopics(AISegmentationResult result) {
        // A null anywhere along the chain counts as zero topics instead of throwing.
        if (result == null || result.data == null || result.data.region == null) {
            return 0;
        }
        return result.data.region.size();
    }

    private static void write(String kind, String event, SearchTopicFromType fromType, String requestId, String... params) {
        StringBuilder record = new StringBuilder();
        // fromType and requestId are appended as objects, so null values print as "null".
        record.append(kind).append(' ').append(event)
                .append(" fromType=").append(fromType)
                .append(" requestId=").append(requestId);
        if (params != null) {
            // Params are read in pairs. An odd trailing key has no value and is dropped, so ("a",
            // "1", "b") writes only a=1. A null params array writes just the head of the record.
            for (int i = 0; i + 1 < params.length; i += 2) {
                record.append(' ').append(params[i]).append('=').append(params[i + 1]);
            }
        }
        String line = record.toString();
        SearchTopicLog.log(TAG, line);
        // Only the "error" kind, written by logError or trackError, is also copied to
        // Logger.error.
        if ("error".equals(kind)) {
            Logger.error(TAG, line);
        }
    }
}
