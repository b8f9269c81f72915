package com.iflytek.elpmobile.pocketplayer.video.model;

import android.graphics.Bitmap;

public class DiversionLessionInfo {
    public String name;
    //缩略图
    public String operationPictureUrl;
    /**
     * Holds the loaded image for operationPictureUrl; Bitmap is not Serializable, and neither is
     * this class.
     */
    public Bitmap operationPicture;
    // 观看量
    public int videoViewCounts;
}
