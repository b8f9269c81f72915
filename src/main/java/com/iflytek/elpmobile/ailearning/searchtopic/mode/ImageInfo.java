/*
 * Holds one captured image as it is processed: the working bitmap, a clipped full bitmap, local
 * save and origin paths, an anchor image path, and the URL each of these got once uploaded. It
 * also keeps a direction-adjusted flag and a request id. It only stores values and does not load
 * files, upload or scale, so callers fill the fields in whatever order their flow needs.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.mode;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String savePath;
    public String originPath;
    public Bitmap bitmap;
    public Bitmap allClipBitmap;
    public boolean hasAdjustDirection;
    private String allAnchorImagePath;

    private String uploadOriginUrl;
    private String uploadImageUrl;
    private String uploadAllAnchorImageUrl;
    private String stagePhotoRequestId;

    public ImageInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageInfo() {
    }

    public String getAllAnchorImagePath() {
        return allAnchorImagePath;
    }

    public Bitmap getAllClipBitmap() {
        return allClipBitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Size is read from the bitmap itself, so both size getters return 0 while the bitmap is null,
     * such as before setBitmap or after release().
     */
    public int getImageHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public int getImageWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUploadAllAnchorImageUrl() {
        return uploadAllAnchorImageUrl;
    }

    public String getUploadImageUrl() {
        return uploadImageUrl;
    }

    public String getUploadOriginUrl() {
        return uploadOriginUrl;
    }

    public void setAllAnchorImagePath(String allAnchorImagePath) {
        this.allAnchorImagePath = allAnchorImagePath;
    }

    public void setAllClipBitmap(Bitmap allClipBitmap) {
        this.allClipBitmap = allClipBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setUploadAllAnchorImageUrl(String uploadAllAnchorImageUrl) {
        this.uploadAllAnchorImageUrl = uploadAllAnchorImageUrl;
    }

    public void setUploadImageUrl(String uploadImageUrl) {
        this.uploadImageUrl = uploadImageUrl;
    }

    public void setUploadOriginUrl(String uploadOriginUrl) {
        this.uploadOriginUrl = uploadOriginUrl;
    }

    public void setStagePhotoRequestId(String stagePhotoRequestId) {
        this.stagePhotoRequestId = stagePhotoRequestId;
    }

    public boolean isHasAdjustDirection() {
        return hasAdjustDirection;
    }

    public void setHasAdjustDirection(boolean hasAdjustDirection) {
        this.hasAdjustDirection = hasAdjustDirection;
    }

    /**
     * Only drops this object's reference to the main bitmap. The bitmap is not recycled and
     * allClipBitmap is kept, so other holders of either one can still use them.
     */
    public void release() {
        bitmap = null;
    }
}
