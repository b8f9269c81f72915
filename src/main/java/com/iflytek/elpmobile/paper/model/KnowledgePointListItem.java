/*
 * Groups a subject's knowledge point cards. parserInfoFromJson reads the subject name, subject
 * code and paper id from one JSON object, then hands the same object to
 * KnowledgePointCardItem.parserListFormJson, which reads its "missions" array.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class KnowledgePointListItem implements Serializable {

    private static final long serialVersionUID = -8273916077492108738L;

    /**
     * 科目名称
     */
    private String mSubjectName;

    /**
     * 科目代码
     */
    private String mSubjectCode;

    /**
     * 试卷ID
     */
    private String mPaperId;

    /**
     * 卡片列表
     */
    private List<KnowledgePointCardItem> mCardItemList;

    /**
     * Returns null only for null input; otherwise it always returns an item. The item's card list
     * may be null when missions are absent, empty or malformed, so getmCardItemList needs a null
     * check.
     */
    public static KnowledgePointListItem parserInfoFromJson(JSONObject jsonObject) {
        if(jsonObject == null){
            return null;
        }
        KnowledgePointListItem knowledgePointListItem = new KnowledgePointListItem();
        knowledgePointListItem.setmSubjectName(jsonObject.optString("subjectName"));
        knowledgePointListItem.setmSubjectCode(jsonObject.optString("subjectCode"));
        knowledgePointListItem.setmPaperId(jsonObject.optString("paperId"));
        // Passes the whole object, not a sub-object, so "missions" must sit beside the subject
        // fields.
        knowledgePointListItem.setmCardItemList(KnowledgePointCardItem.parserListFormJson(jsonObject));
        return knowledgePointListItem;
    }

    public List<KnowledgePointCardItem> getmCardItemList() {
        return mCardItemList;
    }

    public String getmPaperId() {
        return mPaperId;
    }

    public String getmSubjectCode() {
        return mSubjectCode;
    }

    public String getmSubjectName() {
        return mSubjectName;
    }

    public void setmCardItemList(List<KnowledgePointCardItem> mCardItemList) {
        this.mCardItemList = mCardItemList;
    }

    public void setmPaperId(String mPaperId) {
        this.mPaperId = mPaperId;
    }

    public void setmSubjectCode(String mSubjectCode) {
        this.mSubjectCode = mSubjectCode;
    }

    public void setmSubjectName(String mSubjectName) {
        this.mSubjectName = mSubjectName;
    }
}
