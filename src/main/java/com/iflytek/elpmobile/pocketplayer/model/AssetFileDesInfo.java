/*
 * Bean that pairs an asset file descriptor with its original resource id and the id of its copy,
 * using plain getters and setters.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.content.res.AssetFileDescriptor;

/**
 * asset/ 目录下文件描述信息
 */
public class AssetFileDesInfo {


    /**
     * assert 目录下文件描述信息
     */
    private AssetFileDescriptor assetFileDescriptor;

    /**
     * asset 目录下文件原始 res id
     */
    private int originResId;

    /**
     * 拷贝到sd目录下的 res id
     */
    private int targetResId = 0;

    //get and set
    public AssetFileDescriptor getAssetFileDescriptor() {
        return assetFileDescriptor;
    }

    public int getOriginResId() {
        return originResId;
    }

    /**
     * Returns 0 until setTargetResId is called, because targetResId is initialised to 0.
     */
    public int getTargetResId() {
        return targetResId;
    }

    public void setAssetFileDescriptor(AssetFileDescriptor assetFileDescriptor) {
        this.assetFileDescriptor = assetFileDescriptor;
    }

    public void setOriginResId(int originResId) {
        this.originResId = originResId;
    }

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }
}
