/*
 * Holder class that cannot be instantiated and has no other members.
 */
package com.iflytek.aixue.video.server;

public final class VideoServerUtils {
    private VideoServerUtils() {
    }
}
