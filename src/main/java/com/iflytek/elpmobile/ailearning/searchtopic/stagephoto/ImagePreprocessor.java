/*
 * Picks the target file by source and replaces it with a JPEG of the bitmap. For AI questions the
 * file then goes through Luban, whose output path becomes savePath.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.stagephoto;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.utils.AiImagePaths;

import java.io.File;
import java.io.IOException;

import top.zibin.luban.Luban;

/**
 * 在工作线程把工作图存成编辑页要读的文件：AI 答疑存 AI 图片文件并再压缩一份，在线作业存作业图片文件。
 */
final class ImagePreprocessor {

    private ImagePreprocessor() {
    }

    /**
     * 返回带原图与 savePath 的 ImageInfo；保存失败时 savePath 为空。
     */
    static ImageInfo preprocess(Bitmap bitmap, SearchTopicFromType fromType, String requestId) throws IOException {
        ImageInfo info = new ImageInfo(bitmap);
        boolean aiQuestion = fromType == SearchTopicFromType.AI_QUESTION;
        // Any source other than AI_QUESTION is written to the live homework file.
        File photoFile = aiQuestion ? AiImagePaths.getAiImageFile() : AiImagePaths.getLiveHomeworkImageFile();
        // 先删旧文件，保存失败时不会留下上一张图
        FileUtils.delete(photoFile);
        // Returning here also skips the log line, so a failed save leaves no search topic record.
        if (!ImageUtils.save(bitmap, photoFile, Bitmap.CompressFormat.JPEG)) {
            return info;
        }
        info.savePath = photoFile.getAbsolutePath();
        // For AI questions, savePath first names the saved JPEG and is then replaced by the path
        // Luban returns. An IOException from Luban leaves the method, and no ImageInfo is
        // returned.
        if (aiQuestion) {
            info.savePath = Luban.with(Utils.getApp()).get(photoFile.getAbsolutePath()).getAbsolutePath();
        }
        SearchTopicLog.log(String.format("保存分步拍照图片：fromType = %s requestId = %s path = %s",
                fromType, requestId, info.savePath));
        return info;
    }
}
