package com.iflytek.elpmobile.framework.ui.widget.nineGirdImage;

import java.io.Serializable;

/**
 * One picture of an image grid or preview: the address of its full-size image.
 */
public class ImageInfo implements Serializable {

    private String bigImageUrl;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
