/*
 * Menu entry that extends MenuInfo with a name, extra info text, a local image resource id and a
 * selected-image string. As a SectionEntity, its header flag decides whether it is a section
 * heading or a normal row.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.iflytek.app.zxcorelib.model.menu.MenuInfo;

public class SelfLearnMenuInfo extends MenuInfo implements SectionEntity {
    private String selectedImage;
    private int localImage;
    private String name;
    private String otherInfo;
    /**
     * Starts false, so every entry is a normal row until setHead(true) is called, and isHeader
     * reports this flag as it stands.
     */
    private boolean isHead = false;

    public int getLocalImage() {
        return localImage;
    }

    public String getName() {
        return name;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    @Override
    public boolean isHeader() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public void setLocalImage(int localImage) {
        this.localImage = localImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
    }
}
