/*
 * Reads a video's duration, width and height from a URL or local path with MediaMetadataRetriever.
 * It returns them in a new QaVideoModel, or null if any read or parse step throws.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.media.MediaMetadataRetriever;

import com.iflytek.elpmobile.ailearning.ui.qa.record.video.QaVideoModel;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class QaVideoUtils {

    public static QaVideoModel loadVideoModel(String url) {
        QaVideoModel videoModel = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // With a null url no data source is set, so the metadata reads fail and the method returns
        // null.
        try {
            //根据视频网络地址或者本地文件的绝对路径来读取视频信息
            if (url != null) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mediaMetadataRetriever.setDataSource(url, headers);
            }

            String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Milliseconds are cut down to whole seconds: "65500" gives 65. A missing or
            // non-numeric value throws here or on the width and height lines, and videoModel stays
            // null.
            long duration = TimeUnit.MILLISECONDS.toSeconds(Long.valueOf(durationStr));
            int width = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            String info = "durationStr:" + durationStr + "---duration:" + duration + "--width:" + width + "--height:" + height;

            videoModel = new QaVideoModel();
            videoModel.setVideoUrl(url);
            videoModel.setVideoDuration((int) duration);
            videoModel.setWidth(width);
            videoModel.setHeight(height);
        } catch (Exception e) {
        } finally {
            try {
                // The retriever is released on both the success and the failure path.
                mediaMetadataRetriever.release();
            } catch (java.io.IOException e) {
            }
        }
        return videoModel;
    }

}
