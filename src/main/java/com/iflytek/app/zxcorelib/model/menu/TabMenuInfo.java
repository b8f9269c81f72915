/*
 * Tab menu entry that adds a title and a selected-state image to MenuInfo, inheriting its module
 * and tab-tag derivation from internalLink.
 */
package com.iflytek.app.zxcorelib.model.menu;

public class TabMenuInfo extends MenuInfo {

    private String title;

    private String selectedImage;

    public String getSelectedImage() {
        return selectedImage;
    }

    public String getTitle() {
        return title;
    }

    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
