/*
 * Mutable record of an AI learning session with public fields, which StudyRouteLoader fills from
 * JSON with Gson. It implements Serializable. Its only logic is isSchool, which tests packageType.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.model.AIRecord;

import java.io.Serializable;

public class AIRecordInfo implements Serializable {

    public String resourceId;
    public String userHeaderUrl;
    public String userName;
    public String assistantHeaderUrl;
    public String assistantName;
    public String roomName;
    public String beginTimeStampV2;
    public String graphResult;
    public boolean isReport = false;
    public boolean hasLearning = false;

    public String assistantId;
    public String resourceKeyId;
    /**
     * Typed as AIRecord.ExtendInfo from the player module, not the nested ExtendInfo declared
     * below.
     */
    public AIRecord.ExtendInfo extendInfo;
    public String userId;
    private String subjectCode;
    public String packageType;

    public String getSubjectCode() {
        return subjectCode;
    }

    /**
     * True only for packageType "5", the value StudyRouteLoader.requestSubjectRecord sets; a null
     * packageType gives false.
     */
    public boolean isSchool() {
        return TextUtils.equals(packageType, "5");
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public static class ExtendInfo implements Serializable {
        public String packageId;
        public String studyRouteId;
        public String areaId;
        public String cityId;
        public String provinceId;
        public String extendUserId;
    }
}
