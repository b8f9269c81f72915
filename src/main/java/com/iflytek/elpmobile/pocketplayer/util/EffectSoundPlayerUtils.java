/*
 * Plays short sound effects and skin audio through Android AsyncPlayer instances that are created
 * lazily and held in static fields. Most play methods share one player, so a new sound stops the
 * one still playing on it; playNewAudio uses a second player so its sound can overlap. Paths are
 * either android.resource URIs built from a raw id or skin-file paths from SkinUtils or SkinImp,
 * chosen by KDKTManager's module and class type. stopSoundPlay halts only the shared player, while
 * release stops both and clears them so the next play call builds fresh ones.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTPartnerSkinManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.AudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.skin.SkinImp;

public class EffectSoundPlayerUtils {

    /**
     * Shared player for every play method except playNewAudio; null until first use and again
     * after release.
     */
    private static AsyncPlayer mAsyncPlayer;
    private static AsyncPlayer mNewAsyncPlayer;


    private static String getRawFilePath(int audioRes) {
        if (audioRes == -1) return "";
        return "android.resource://" + Utils.getApp().getPackageName() + "/" + audioRes;
    }

    /**
     * 获取音频路径（AI学习模块或REPOSITORY课型时取皮肤资源）
     */
    public static String getSkinAudioPath(String audioJson) {
        if (TextUtils.isEmpty(audioJson)) return null;
        AIAudioInfo info = new AIAudioInfo(audioJson);
        // Skin audio is used in the AI learning module or a REPOSITORY class; any other case plays
        // the raw resource bundled in the app.
        if (KDKTManager.getInstance().isAILearningModule() || KDKTManager.getInstance().classType == ClassType.REPOSITORY)
            return SkinUtils.getRawFilePath(info.getAudioRes(), "mp3");
        else  return getRawFilePath(info.getAudioRes());
    }

    /**
     * 获取音频对应的文本（AI学习模块或REPOSITORY课型时取皮肤资源）
     */
    public static String getSkinAudioTextPath(String audioJson) {
        if (TextUtils.isEmpty(audioJson)) return null;
        AIAudioInfo info = new AIAudioInfo(audioJson);
        // Same branch as getSkinAudioPath, but the text comes either from the skin strings or from
        // the app's string resources by id.
        if (KDKTManager.getInstance().isAILearningModule() || KDKTManager.getInstance().classType == ClassType.REPOSITORY)
            return SkinUtils.getTargetString(info.getAudioTextRes());
        else return Utils.getApp().getResources().getString(info.getAudioTextRes());
    }

    /**
     * 播放AI音频
     */
    public static void playAIAudio(String audioJson) {
        if (TextUtils.isEmpty(audioJson)) return;
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }
        AIAudioInfo info = new AIAudioInfo(audioJson);
        // Only positive resource ids are played; zero or negative ids do nothing, though the
        // player has already been created.
        if (info.getAudioRes() > 0) {
            try {
                String path;
                if (KDKTManager.getInstance().isAILearningModule() || KDKTManager.getInstance().classType == ClassType.REPOSITORY)
                    path = SkinUtils.getRawFilePath(info.getAudioRes(), "mp3");
                else path = getRawFilePath(info.getAudioRes());
                // 播放音频
                mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放音频特效
     */
    public static void playAudio(String audioJson) {
        if (TextUtils.isEmpty(audioJson)) return;
        AudioInfo bean = new Gson().fromJson(audioJson, AudioInfo.class);
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }

        try {
            String rightPath;
            // A null parse result or any isRightAudio other than 1 plays the wrong-answer sound.
            if (bean != null && bean.isRightAudio == 1) {
                // 正确音频特效
                if (KDKTManager.getInstance().isAILearningModule())
                    rightPath = SkinUtils.getRawFilePath(R.raw.kdkt_answer_right, "mp3");
                else rightPath = getRawFilePath(R.raw.kdkt_answer_right);

            } else {
                // 错误音频特效
                if (KDKTManager.getInstance().isAILearningModule())
                    rightPath = SkinUtils.getRawFilePath(R.raw.kdkt_answer_wrong, "mp3");
                else  rightPath = getRawFilePath(R.raw.kdkt_answer_wrong);
            }
            // 播放音频
            mAsyncPlayer.play(Utils.getApp(), Uri.parse(rightPath), false, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放伙伴皮肤音频
     */
    public static void playPartnerAudio(int rawId) {
        // Zero is treated as no resource and skips playback.
        if (rawId == 0) return;
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }

        try {
            // Resolved through the SkinImp instance for the partner skin path instead of
            // SkinUtils.
            String path = SkinImp.getInstance(KDKTPartnerSkinManager.PARTNER_SKIN_PATH).getRawFilePath(rawId, "mp3");
            // 播放音频
            mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用新的播放器播放皮肤音频
     */
    public static void playNewAudio(int rawId) {
        if (rawId == 0) return;
        // A second player, so this sound plays alongside the shared one; stopSoundPlay never
        // stops it, release does.
        if (mNewAsyncPlayer == null) {
            mNewAsyncPlayer = new AsyncPlayer("new_sound");
        }

        try {
            String path = SkinUtils.getRawFilePath(rawId, "mp3");
            // 播放音频
            mNewAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音频
     */
    public static void playAudio(int rawId) {
        // Plays a skin mp3 by raw id on the shared player, replacing any sound still playing
        // there; 0 is ignored.
        if (rawId == 0) return;
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }

        try {
            String path = SkinUtils.getRawFilePath(rawId, "mp3");
            // 播放音频
            mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在线音频
     */
    public static void playOnline(String path) {
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }

        try {
            // 在线音频
            mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the shared player is stopped; a sound from playNewAudio keeps playing.
     */
    public static void stopSoundPlay() {
        try {
            if (mAsyncPlayer != null) mAsyncPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        stopSoundPlay();
        // Nulling the fields makes the next play call create a new player.
        mAsyncPlayer = null;
        if (mNewAsyncPlayer != null) mNewAsyncPlayer.stop();
        mNewAsyncPlayer = null;
    }
}
