package com.iflytek.elpmobile.utils.media;

import android.media.MediaPlayer;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Players that are playing app sounds, so a float can silence them all at once.
 */
public class PlayerUtils {

    private static final Set<MediaPlayer> PLAYERS = new CopyOnWriteArraySet<>();

    private PlayerUtils() {
    }

    public static void stopAll() {
        for (MediaPlayer player : PLAYERS) {
            try {
                player.stop();
                player.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        PLAYERS.clear();
    }
}
