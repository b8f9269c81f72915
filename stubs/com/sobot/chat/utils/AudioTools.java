// Stand-in for the Sobot SDK's AudioTools (com.sobot.chat.utils): one shared android MediaPlayer for
// voice messages; stop() is safe in any state.
package com.sobot.chat.utils;

import android.media.MediaPlayer;

public class AudioTools extends MediaPlayer {

    private static AudioTools sInstance;

    public static synchronized AudioTools getInstance() {
        if (sInstance == null) {
            sInstance = new AudioTools();
        }
        return sInstance;
    }

    public boolean getIsPlaying() {
        return isPlaying();
    }

    @Override
    public boolean isPlaying() {
        try {
            return super.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void stop() {
        try {
            super.stop();
        } catch (IllegalStateException e) {
            reset();
        }
    }
}
