/*
 * Holds one image's id and file path, plus an isSelected flag that starts false and can be changed
 * directly.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.mode;

/**
 * 图片信息
 */
public class ImageInfo {

    public String id;
    public String path;
    public boolean isSelected;

    public ImageInfo(String id, String path) {
        this.id = id;
        this.path = path;
    }
}
