/*
 * Holds the data for one entry of the mine page menu, with a getter and a setter for each String
 * field. Serializable lets instances be written with Java serialization, for example into an
 * Android Bundle.
 */
package com.iflytek.elpmobile.ailearning.ui.mine.model;

import java.io.Serializable;

public class MineSectionModelInfo implements Serializable {

    /**
     * The menu adapter passes this value to ImageLoadUtils.displayImage3 as the image to load into
     * the row icon.
     */
    private String icon;
    /**
     * Shown as the row text and used as the key into the adapter's title-to-drawable map, so any
     * change in wording also changes the fallback icon.
     */
    private String title;
    private String name;
    private String style;
    private String image;
    private String group;
    /**
     * Start and end times are kept as raw strings; nothing here parses or compares them.
     */
    private String startTime;
    private String endTime;
    private String internalLink;
    private String externalLink;
    private String productId;
    private String desc;

    public String getDesc() {
        return desc;
    }

    /**
     * No setter validates its input; each one stores whatever it is given, including null.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
