package com.iflytek.utils;

import org.jetbrains.annotations.NotNull;

/**
 * The SDK's file helpers under their older name; an offline read here passes raw chunks.
 */
public class FileUtils extends EduAIAudioFileUtils {

    public static void readOfflineDelay(int localTransmission, String path, long interval,
                                        @NotNull OnReadBytesListener listener) {
        readOfflineDelay(localTransmission, path, interval, null, 0, listener);
    }
}
