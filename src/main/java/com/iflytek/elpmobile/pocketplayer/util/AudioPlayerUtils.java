/*
 * Plays short prompt sounds and schedules a delayed follow-up prompt. A raw resource is played
 * through an AsyncPlayer and a URL through a MediaPlayer. Both players are static and created on
 * first use, and the synchronized static methods lock on the class, so play, stop and destroy
 * calls from the UI and from the worker run one at a time. playPauseVideo plays the pause prompt
 * at once, then enqueues a BackgroundTaskWorker that calls playAudio 60 seconds later with the
 * background prompt name and the callback URL. stopWork cancels those queued jobs by tag and
 * releases both players.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayerUtils {
    /**
     * Every job enqueued here carries this tag, so stopWork can cancel them as a group.
     */
    public static final String WORK_TAG = "background_audio_task";

    private static AsyncPlayer mAsyncPlayer;//用于播放本地音频

    private static MediaPlayer mMediaPlayer;//用于播放网络链接音频



    public static synchronized void playAudio(Context context, String localResName, String url)
    {
        try {
            // localResName must be non-empty even when a URL is given, because this check runs
            // first.
            if (TextUtils.isEmpty(localResName) || context == null)
                return;
            // Stopping first resets the MediaPlayer to its idle state. setDataSource in
            // playUrlAudio needs that state when the player has been used before.
            stopPlayAudio();
            // A non-empty url wins, and the resource name is played only when url is empty.
            if (TextUtils.isEmpty(url)){
                playLocalAudio(context,localResName,false);
            }else {
                playUrlAudio(url,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void playLocalAudio(Context context,String audioResName,boolean isLooping){
        String audioPath = SkinUtils.getRawFilePath(context.getResources().getIdentifier(audioResName, "raw", context.getPackageName()), "mp3");
        try {
            if (mAsyncPlayer != null) {
                mAsyncPlayer.stop();
            }
            // Playback happens only when the resolved path is non-empty. An earlier sound has
            // already been stopped either way.
            if (!TextUtils.isEmpty(audioPath)) {
                if (mAsyncPlayer == null)
                    mAsyncPlayer = new AsyncPlayer("sound");
                // Plays through the application context from Utils.getApp, not the caller's
                // context.
                mAsyncPlayer.play(Utils.getApp(), Uri.parse(audioPath), isLooping, AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playPauseVideo(Context context, String url, String callBackUrl){
        playAudio(context,"kdkt_ax_live_pause_prompt_audio",url);
        playPromptCallBackVideo(context,callBackUrl);
    }

    private static synchronized void playUrlAudio(String url,boolean isLooping){
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            if (isLooping) {
                mMediaPlayer.setLooping(true);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(url);
            // Playback starts only in the prepared callback, once prepareAsync finishes in the
            // background.
            mMediaPlayer.setOnPreparedListener(mp -> {
                mMediaPlayer.start();
            });
            mMediaPlayer.prepareAsync();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public static void playPromptCallBackVideo(Context context,String callBackUrl){
        Data data = new Data.Builder()
                .putString("localResName", "kdkt_ax_live_background_prompt")
                .putString("url",callBackUrl)
                .build();

        // The job runs no sooner than 60 seconds after it is enqueued and carries the two keys
        // BackgroundTaskWorker reads.
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(BackgroundTaskWorker.class)
                .setInputData(data)
                .addTag(WORK_TAG)
                .setInitialDelay(60, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance().enqueue(oneTimeWorkRequest);
    }

    public static synchronized void stopPlayAudio()
    {
        try {
            if (mAsyncPlayer != null)
            {
                mAsyncPlayer.stop();
            }
            if (mMediaPlayer != null)
            {
                // stop can throw IllegalStateException in some player states. Catching it lets
                // reset still run.
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void destroyPlayAudio()
    {
        try {
            if (mAsyncPlayer != null)
            {
                mAsyncPlayer.stop();
                // Setting the fields to null makes the next play call create new players.
                mAsyncPlayer = null;
            }
            if (mMediaPlayer != null)
            {
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopWork(){
        // When HostManger reports isZHIXUE, queued prompts stay scheduled and the players are
        // kept.
        if (HostManger.getInstance().isZHIXUE()){
            return;
        }
        WorkManager.getInstance().cancelAllWorkByTag(WORK_TAG);
        destroyPlayAudio();
    }
}
