/*
 * Holds one preprocessing result: the rotation angle, a reject flag with its type, the detected
 * regions and the image as base64 text. toString builds a log line from these but leaves out the
 * base64 image, and it passes the region list through BaseUtils.getJson instead of printing it
 * directly.
 */
package com.iflytek.mode.response.teaching;

import com.iflytek.utils.BaseUtils;

import java.util.List;

public class EduAIPhotoPreprocessResult {
    /*图片旋转角度*/
    private int directionAngle;
    /*是否拒识*/
    private boolean isReject;
    /*拒识类型*/
    private String rejectType;
    /*检测区域列表*/
    private List<EduAIDetectRegion> detectRegionList;
    /*图片base64*/
    private String imageBase64;

    public List<EduAIDetectRegion> getDetectRegionList() {
        return detectRegionList;
    }

    /**
     * The angle is an int and reads 0 when unset, so an unset value and a zero angle look the
     * same.
     */
    public int getDirectionAngle() {
        return directionAngle;
    }


    public String getImageBase64() {
        return imageBase64;
    }

    public String getRejectType() {
        return rejectType;
    }

    /**
     * The field is isReject, but the accessors are isReject and setReject, so on the accessor side
     * the name is reject.
     */
    public boolean isReject() {
        return isReject;
    }


    public void setDetectRegionList(List<EduAIDetectRegion> detectRegionList) {
        this.detectRegionList = detectRegionList;
    }

    public void setDirectionAngle(int directionAngle) {
        this.directionAngle = directionAngle;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setReject(boolean reject) {
        isReject = reject;
    }

    public void setRejectType(String rejectType) {
        this.rejectType = rejectType;
    }

    @Override
    public String toString() {
        return "EduAIPhotoPreprocessResult{" +
                "detectRegionList=" + BaseUtils.getJson(detectRegionList) +
                ", isReject=" + isReject +
                ", rejectType='" + rejectType +
                ", directionAngle=" + directionAngle +
                '}';
    }
}
