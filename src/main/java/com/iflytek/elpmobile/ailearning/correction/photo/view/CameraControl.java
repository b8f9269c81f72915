/*
 * Contract for a camera surface: switch the flash on or off, and capture one picture.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

public interface CameraControl {

    void setFlashEnabled(boolean enabled);

    void takePhoto();
}
