/*
 * Callback contract from RecExerciseUrlLoader to its owner. onReady receives a batch of exercises
 * whose download URLs are ready, and onRetryExhausted receives a batch that was given up without a
 * URL.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseDownloadInfo;

import java.util.ArrayList;

public interface RecExerciseDownloadListener {
    /**
     * 当下载链接准备好时回调
     */
    void onReady(ArrayList<RecExerciseDownloadInfo> downloadInfos);

    /**
     * 重试次数用尽或请求失败，仍无下载链接
     */
    void onRetryExhausted(ArrayList<RecExerciseDownloadInfo> downloadInfos);
}
