package com.iflytek.xrtcsdk.camera;

/**
 * Receives the camera's frames and errors.
 */
public interface CameraCallback {

    void onData(byte[] data, int width, int height, int orientation, int format);

    void onError(int code, String msg);
}
