package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * 知识图谱中的一个锚点（anchorPointDatas 中的一项）。
 */
public class KnowledgeMapInfo implements Serializable {

    private String anchorPointId;
    private String anchorTopicId;

    public String getAnchorPointId() {
        return anchorPointId;
    }

    public String getAnchorTopicId() {
        return anchorTopicId;
    }
}
