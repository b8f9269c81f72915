/*
 * Serializable bean of a section's descriptive fields: several strings, three ints, one boolean
 * flag and a group of Object-typed fields. It has no logic. Each field has one getter and one
 * setter that read or replace it directly. Unset references stay null, the ints stay 0 and needOrg
 * stays false.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;

public class HomeHeadViewSectionInfo implements Serializable {

    /**
     * Typed as Object, so it accepts any value, and readers must check or cast the runtime type
     * before use. The same holds for customInfo, group, icon, needOpenPage, preMenu and subMenu.
     */
    private Object appName;
    private String creator;
    private Object customInfo;
    private String desc;
    private Object group;
    private Object icon;
    /**
     * Primitive, so it reads 0 when never set rather than null.
     */
    private int id;
    private String linkUrl;
    private String name;
    private Object needOpenPage;
    /**
     * Defaults to false; its getter is isNeedOrg rather than getNeedOrg.
     */
    private boolean needOrg;
    /**
     * Primitive int like id and status, defaulting to 0; nothing in this class sorts by it.
     */
    private int order;
    private String otherInfo;
    private Object preMenu;
    private int status;
    private Object subMenu;
    private String tag;
    private String title;

    public Object getAppName() {
        return appName;
    }

    public String getCreator() {
        return creator;
    }

    public Object getCustomInfo() {
        return customInfo;
    }

    public String getDesc() {
        return desc;
    }

    public Object getGroup() {
        return group;
    }

    public Object getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public Object getNeedOpenPage() {
        return needOpenPage;
    }

    public int getOrder() {
        return order;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public Object getPreMenu() {
        return preMenu;
    }

    public int getStatus() {
        return status;
    }

    public Object getSubMenu() {
        return subMenu;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedOrg() {
        return needOrg;
    }

    /**
     * Accepts any object and replaces whatever was stored before; passing null clears the field.
     */
    public void setAppName(Object appName) {
        this.appName = appName;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCustomInfo(Object customInfo) {
        this.customInfo = customInfo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGroup(Object group) {
        this.group = group;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedOpenPage(Object needOpenPage) {
        this.needOpenPage = needOpenPage;
    }

    public void setNeedOrg(boolean needOrg) {
        this.needOrg = needOrg;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setPreMenu(Object preMenu) {
        this.preMenu = preMenu;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubMenu(Object subMenu) {
        this.subMenu = subMenu;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
