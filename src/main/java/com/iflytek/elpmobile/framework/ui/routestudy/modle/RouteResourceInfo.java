/*
 * Leaf node for one study resource inside a ChapterInfo, which lists these as its children in the
 * tree list. It holds identifiers linking it to its chapter, two flags and a recommend time, all
 * set through setters. It offers a shallow copy through getCloneRouteResourceInfo.
 */
package com.iflytek.elpmobile.framework.ui.routestudy.modle;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

public class RouteResourceInfo extends BaseNode implements Serializable, Cloneable {
    private String id;
    private String chapterId;
    private String resourceName;
    private String specificId;
    private String sourceId;
    private long recommendTime;
    private boolean defaultSign;
    private boolean weeklyProgressSign;

    public String getChapterId() {
        return chapterId;
    }

    /**
     * Delegates to the inherited clone. Because the class implements Cloneable, Object.clone makes
     * a field-by-field copy, so the copy shares the same String references. The result is typed
     * Object, so callers must cast it back to RouteResourceInfo.
     */
    public Object getCloneRouteResourceInfo() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getId() {
        return id;
    }

    public long getRecommendTime() {
        return recommendTime;
    }

    public String getResourceName() {
        return resourceName;
    }
    
    public String getSourceId() {
        return sourceId;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returns null because a resource has no children and is a leaf of the tree.
        return null;
    }

    public String getSpecificId() {
        return specificId;
    }

    public boolean isDefaultSign() {
        return defaultSign;
    }

    public boolean isWeeklyProgressSign() {
        return weeklyProgressSign;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setDefaultSign(boolean defaultSign) {
        this.defaultSign = defaultSign;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecommendTime(long recommendTime) {
        this.recommendTime = recommendTime;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setSpecificId(String specificId) {
        this.specificId = specificId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setWeeklyProgressSign(boolean weeklyProgressSign) {
        this.weeklyProgressSign = weeklyProgressSign;
    }
}
