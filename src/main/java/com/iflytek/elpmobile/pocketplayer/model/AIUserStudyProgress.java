/*
 * Plain serializable record of a user's study progress: user, resource, package, item and route
 * ids, a progress number and a revised flag. Each field has a getter and a setter, with no checks
 * and no derived values.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class AIUserStudyProgress implements Serializable {

    private String userId;

    /**
     * 当前的进度
     */
    private int progress;

    private String resourceId;

    /**
     * 切换加载同一个资源包id
     */
    private String packageId;

    /**
     * 资源真实id 根据subjectId 来取
     */
    private String itemId;

    private String itemType;


    /**
     * 学习路线id=>从路由端获取
     */
    private String studyRouteId;

    /**
     * Stays false until setRevised is called.
     */
    private boolean revised;

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Returns whatever was last set; no range is enforced on progress.
     */
    public int getProgress() {
        return progress;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getStudyRouteId() {
        return studyRouteId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRevised() {
        return revised;
    }

    /**
     * Setters accept any value, including null; nothing here validates the ids.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setRevised(boolean revised) {
        this.revised = revised;
    }

    public void setStudyRouteId(String studyRouteId) {
        this.studyRouteId = studyRouteId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
