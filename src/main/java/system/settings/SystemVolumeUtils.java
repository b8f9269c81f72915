/*
 * Reads and changes the music stream volume through AudioManager: two steps down, two steps up,
 * straight to the maximum, or down to zero. Each setter first writes the level with flags 0. It
 * then makes an ADJUST_SAME call with FLAG_PLAY_SOUND so the change is heard as a feedback tone.
 * Only getVolume lets the caller choose the stream type.
 */
package system.settings;

import android.content.Context;
import android.media.AudioManager;

/**
 * 系统音量相关帮助类
 */
public class SystemVolumeUtils {
    private static final String tag = "SystemVolumeUtils";

    /**
     * Returns the current index of the given stream; its range runs from 0 to that stream's own
     * maximum.
     */
    public static int getVolume(Context context, int streamType) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(streamType);
    }

    public static void decreaseVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The step is not clamped here: at level 1 this asks for -1.
        int setVolume = currentVolume - 2;

        String message = "maxVolume=" + maxVolume + "currentVolume = " + currentVolume + " setVolume =" + setVolume;

        // Flags 0 set the level without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
        // ADJUST_SAME leaves the level unchanged, so this call only plays the feedback sound.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
                AudioManager.FLAG_PLAY_SOUND);
    }

    public static void setMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Uses the stream's own maximum, so the target fits whatever range the device reports.
        int setVolume = maxVolume;

        String message = "maxVolume=" + maxVolume + "currentVolume = " + currentVolume + " setVolume =" + setVolume;

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
        // Plays the feedback tone at the new level without changing it.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
                AudioManager.FLAG_PLAY_SOUND);
    }

    public static void mute(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int setVolume = 1;

        String message = "maxVolume=" + maxVolume + "currentVolume = " + currentVolume + " setVolume =" + setVolume;

        // Writes 0, the bottom of the range, again without showing the volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
                AudioManager.FLAG_PLAY_SOUND);
    }
    public static void increaseVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The step is not clamped here: at 14 of a maximum of 15 this asks for 16.
        int setVolume = currentVolume + 2;

        String message = "maxVolume=" + maxVolume + "currentVolume = " + currentVolume + " setVolume =" + setVolume;

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
                AudioManager.FLAG_PLAY_SOUND);
    }
}
