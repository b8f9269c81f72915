/*
 * Runs the delayed prompt job enqueued by AudioPlayerUtils.playPromptCallBackVideo. It reads
 * localResName and url from its input data and passes them to AudioPlayerUtils.playAudio with the
 * application context.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.Utils;

public class BackgroundTaskWorker extends Worker {
    private static final String TAG = "BackgroundTaskWorker";

    public BackgroundTaskWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            String text = getInputData().getString("localResName");
            String url = getInputData().getString("url");
            playBackgroundAudio(text,url);
            // playBackgroundAudio swallows its own exceptions, so failure is returned only if
            // reading the input throws.
            return Result.success();
        } catch (Exception e) {
            return Result.failure();
        }
    }

    private void playBackgroundAudio(String localResName,String url) {
        try {
            AudioPlayerUtils.playAudio(Utils.getApp(),localResName,url);
        } catch (Exception e) {
        }
    }
}
