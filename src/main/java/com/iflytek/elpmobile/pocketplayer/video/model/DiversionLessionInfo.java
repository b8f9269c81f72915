package com.iflytek.elpmobile.pocketplayer.video.model;

import android.graphics.Bitmap;

public class DiversionLessionInfo {
    public String name;
    //缩略图
    public String operationPictureUrl;
    /**
     * Holds the loaded image for operationPictureUrl; Bitmap is not Serializable, and neither is
     * this class. Transient: the image is no launch parameter, so the JSON of the video model
     * (gotoPlayVideo writes it to the log) leaves it out.
     */
    public transient Bitmap operationPicture;
    // 观看量
    public int videoViewCounts;
}
