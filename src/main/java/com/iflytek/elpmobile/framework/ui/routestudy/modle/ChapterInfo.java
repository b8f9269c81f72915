/*
 * Chapter entry in an expandable tree list built on the BaseNode library. Its child nodes are the
 * chapter's RouteResourceInfo items, and it adds a ChapterFooterNode footer after them. Fields are
 * filled through the setters, and Serializable lets the whole object be passed along.
 */
package com.iflytek.elpmobile.framework.ui.routestudy.modle;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterInfo extends BaseExpandNode implements Serializable, NodeFooterImp {
    private String id;
    private String chapterName;
    private String specificId;
    private boolean weeklyProgressSign;
    private List<RouteResourceInfo> resources;

    public String getChapterName() {
        return chapterName;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Builds a new list on each call, so adding to or removing from the result does not change
        // resources. A null resources list yields an empty list rather than null.
        ArrayList<BaseNode> nodeList = new ArrayList<>();
        if (resources != null) {
            nodeList.addAll(resources);
        }
        return nodeList;
    }

    @Nullable
    @Override
    public BaseNode getFooterNode() {
        // A new footer object is made on every call, so two calls return different instances.
        return new ChapterFooterNode();
    }

    public String getId() {
        return id;
    }

    public List<RouteResourceInfo> getResources() {
        return resources;
    }

    public String getSpecificId() {
        return specificId;
    }

    public boolean isWeeklyProgressSign() {
        return weeklyProgressSign;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResources(List<RouteResourceInfo> resources) {
        this.resources = resources;
    }

    public void setSpecificId(String specificId) {
        this.specificId = specificId;
    }

    public void setWeeklyProgressSign(boolean weeklyProgressSign) {
        this.weeklyProgressSign = weeklyProgressSign;
    }
}
