package com.iflytek.utils;

import org.jetbrains.annotations.NotNull;

/**
 * The SDK's file helpers under their older name; an offline read here passes raw chunks.
 */
public class FileUtils extends EduAIAudioFileUtils {
    /** Chunk size of an offline read when the caller names none (the offline evaluation default). */
    private static final int DEFAULT_TRANSMISSION = 3840;

    public static void readOfflineDelay(String path, long interval, @NotNull OnReadBytesListener listener) {
        readOfflineDelay(DEFAULT_TRANSMISSION, path, interval, listener);
    }

    public static void readOfflineDelay(int localTransmission, String path, long interval,
                                        @NotNull OnReadBytesListener listener) {
        readOfflineDelay(localTransmission, path, interval, null, 0, listener);
    }
}
