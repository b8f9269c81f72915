/*
 * Leaf of the resource tree: one resource with code, id, name, level, VIP and update-time strings,
 * two integer status fields and an expand flag. The fields are protected, so subclasses can read
 * and write them directly without the setters. The int fields default to 0 and the boolean to
 * false until set. toString prints every field and quotes the string ones.
 */
package com.iflytek.elpmobile.pocketplayer.model.noobguide;

import java.io.Serializable;

public class LmsResourcesModel implements Serializable{

    protected String code;
    protected String id;

    protected String name;
    protected String modelLevel;
    /**
     * Kept as a string, so it is null when unset rather than a default number.
     */
    protected String vipStatus;

    /**
     * 更新时间
     */
    protected String upTime;
    /**
     * Kept as an int, unlike the string status field, so it defaults to 0 rather than null.
     */
    protected int completeStatus;
    /**
     * 掌握状态
     */
    protected int graspStatus;

    /**
     * 展开状态
     */
    protected boolean expandStatus;

    public String getCode() {
        return code;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public int getGraspStatus() {
        return graspStatus;
    }

    public String getId() {
        return id;
    }

    public String getModelLevel() {
        return modelLevel;
    }

    public String getName() {
        return name;
    }

    public String getUpTime() {
        return upTime;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public boolean isExpandStatus() {
        return expandStatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public void setExpandStatus(boolean expandStatus) {
        this.expandStatus = expandStatus;
    }

    public void setGraspStatus(int graspStatus) {
        this.graspStatus = graspStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModelLevel(String modelLevel) {
        this.modelLevel = modelLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Null strings appear as null inside the quotes, because string concatenation turns a null
     * reference into that text.
     */
    @Override
    public String toString() {
        return "LmsResourcesModel{" +
                "code='" + code + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", modelLevel='" + modelLevel + '\'' +
                ", vipStatus='" + vipStatus + '\'' +
                ", upTime='" + upTime + '\'' +
                ", completeStatus=" + completeStatus +
                ", graspStatus=" + graspStatus +
                ", expandStatus=" + expandStatus +
                '}';
    }
}
