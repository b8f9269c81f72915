/*
 * Static methods that take a CameraControl for flash mode and a single capture; both return
 * without acting on it.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

public final class CameraControlHelper {
    public static void setFlashMode(final CameraControl control, boolean isFlashOn) {
    }

    public static void takePhotoOnce(final CameraControl control) {
    }
}
