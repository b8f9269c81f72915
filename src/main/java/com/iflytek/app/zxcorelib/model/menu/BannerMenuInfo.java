/*
 * Banner menu entry that adds a landscape image, app link, resource tag id and a show flag to
 * MenuInfo, including its module and tab-tag derivation.
 */
package com.iflytek.app.zxcorelib.model.menu;

public class BannerMenuInfo extends MenuInfo {

    private String landscapeImage;

    private String appLink;

    private String resourceTagId;

    /**
     * Starts false and changes only through setShow. The getter is named isShow after the boolean
     * bean convention, matching the field name.
     */
    private boolean isShow = false;

    public String getAppLink() {
        return appLink;
    }

    public String getLandscapeImage() {
        return landscapeImage;
    }

    public String getResourceTagId() {
        return resourceTagId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setLandscapeImage(String landscapeImage) {
        this.landscapeImage = landscapeImage;
    }

    public void setResourceTagId(String resourceTagId) {
        this.resourceTagId = resourceTagId;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
