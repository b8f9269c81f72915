/*
 * Plays chat voice messages one at a time through the shared AudioTools player. The audio is
 * downloaded into the cache directory on first use and the cached file is played after that.
 * togglePlay is the entry point: tapping the message that is playing stops it, and tapping another
 * stops the old one and starts the new one. currentMsg records the message that is playing, and
 * listener is the one from the latest togglePlay call. The view is refreshed through it with
 * onChatMsgLongClick when playback starts and onChatMsgClick when a message stops or fails, while
 * each message's voideIsPlaying flag is kept in step.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.sobot.chat.core.HttpUtils;
import com.sobot.chat.utils.AudioTools;

import java.io.File;

public class QaAudioPlayPresenter {

    private final Context context;
    private QaChatMsg.ChatMsg currentMsg;
    private ChatMsgListener listener;

    public QaAudioPlayPresenter(Context context) {

        this.context = context;
    }

    /**
     * Common failure path: it shows a toast, clears the message's playing flag, stops the player
     * and notifies the listener so the item redraws as idle.
     */
    private void showPlayFailure(QaChatMsg.ChatMsg msg){
        ToastUtils.showToast(context, "播放失败", 2000);
        msg.setVoideIsPlaying(false);
        AudioTools.getInstance().stop();
        if (listener != null) {
            listener.onChatMsgClick(msg);
        }
    }

    /**
     * Playback is asynchronous: prepareAsync returns at once and the actual start happens in
     * onPrepared. Any exception while setting up the player goes to showPlayFailure.
     */
    private void startPlayback(final QaChatMsg.ChatMsg msg, File file) {
        try {
            if (AudioTools.getInstance().getIsPlaying()) {
                AudioTools.getInstance().stop();
            }
            AudioTools.getInstance().setAudioStreamType(AudioManager.STREAM_MUSIC);
            AudioTools.getInstance().reset();
            AudioTools.getInstance().setDataSource(file.toString());
            AudioTools.getInstance().prepareAsync();
            AudioTools.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    msg.setVoideIsPlaying(true);
                    if (listener != null) {
                        // currentMsg is recorded only when a listener exists, so without one a
                        // second toggle on the same message starts it again instead of stopping
                        // it.
                        currentMsg = msg;
                        listener.onChatMsgLongClick(msg);
                    }
                }
            });
            AudioTools.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    msg.setVoideIsPlaying(false);
                    AudioTools.getInstance().stop();
                    // currentMsg is cleared only if it still points at this message, so finishing
                    // an old clip does not erase a newer message that has since started.
                    if (currentMsg == msg) {
                        currentMsg = null;
                    }
                    if (listener != null) {
                        listener.onChatMsgClick(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showPlayFailure(msg);
        }
    }

    /**
     * An empty URL returns silently. Otherwise the cache file is named after the URL's file name,
     * so two URLs ending in the same name share one cached file.
     */
    private void downloadAndPlay(final QaChatMsg.ChatMsg msg) {
        final String audioUrl = msg.getUrl();
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        String fileName = FileUtils.getFileName(audioUrl);
        boolean dirExists = FileUtils.createOrExistsDir(AudioCacheManager.getInstance().getAudioDir());
        // If the cache directory can't be created, the message is shown as a play failure.
        if (!dirExists) {
            showPlayFailure(msg);
            return;
        }
        final String filePath = AudioCacheManager.getInstance().getAudioDir() + fileName;
        File audioFile = new File(filePath);
        if (!audioFile.exists()) {
            // Only URLs starting with "http", which includes https, are downloaded; anything else
            // gets an address-error toast and no playback.
            if (TextUtils.isEmpty(audioUrl) || !audioUrl.startsWith("http")) {
                ToastUtils.showToast(context, "语音地址错误", 2000);
                return;
            }
            // After the download, playback uses the file handed back by the callback.
            HttpUtils.getInstance().download(audioUrl, audioFile, null, new HttpUtils.FileCallBack() {
                @Override
                public void onResponse(File response) {
                    startPlayback(msg, response);
                }

                @Override
                public void onError(Exception e, String errorCode, int what) {
                    showPlayFailure(msg);
                    LogWriter.code("Qa 文件下载失败：" + audioUrl);
                    LogWriter.throwable(e);
                }

                @Override
                public void inProgress(int progress) {

                }
            });
        } else {
            startPlayback(msg, audioFile);
        }
    }

    /**
     * synchronized keeps two taps from interleaving their changes to currentMsg and listener.
     */
    public synchronized void togglePlay(QaChatMsg.ChatMsg msg, ChatMsgListener listener) {
        if (AudioTools.getInstance().isPlaying()) {
            AudioTools.getInstance().stop();
        }
        this.listener = listener;
        // Messages are compared by reference, so an equal but different object counts as another
        // message.
        if (!(currentMsg == msg)) {
            if (currentMsg != null) {
                currentMsg.setVoideIsPlaying(false);
                if (this.listener != null) {
                    this.listener.onChatMsgClick(currentMsg);
                    // currentMsg is reset only when a listener is present, and the same holds in
                    // the stop branch below.
                    currentMsg = null;
                }
            }
            downloadAndPlay(msg);
        } else {
            AudioTools.getInstance().stop();
            msg.setVoideIsPlaying(false);
            if (this.listener != null) {
                this.listener.onChatMsgClick(msg);
                currentMsg = null;
            }
        }
    }
}
