/*
 * Holds an image as a Base64 string together with an int direction angle, both set and read
 * directly.
 */
package com.iflytek.mode.request.teaching;

public class EduAIImageOptimData {
    private String imageBase64;
    /**
     * No range check is applied; the angle is 0 until set and accepts any int.
     */
    private int directionAngle;
    public int getDirectionAngle() {
        return directionAngle;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setDirectionAngle(int directionAngle) {
        this.directionAngle = directionAngle;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }
}
