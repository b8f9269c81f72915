/*
 * Lists the VIP feature types, each pairing the string value sent to the server as the type
 * parameter with a Chinese label, and maps values back to constants. The values also make up
 * VipManager.VIP_TYPE.
 */
package com.iflytek.elpmobile.framework.vip;

import android.text.TextUtils;

import java.io.Serializable;

public enum VipType implements Serializable {
    SECRETPAPER_DOWNLOAD("paper_count", "精品密卷-试卷下载"),
    AILEARN_VIDEO("aiLearn_video", "AI个性学-视频"),
    AILEARN_CHECK("aiLearn_check", "AI个性学-诊"),
    AILEARN_STUDY("aiLearn_study", "AI个性学-学"),
    AILEARN_PRACTISE("aiLearn_exercise", "AI个性学-练"),
    AILEARN_TEST("aiLearn_exam", "AI个性学-测"),
    ERRORBOOK_IMPORT("errorBook_import", "错题本-导入"),
    ERRORBOOK_DOWNLOAD("errorBook_download", "错题本-下载"),
    ERRORBOOK_PRINT("errorBook_print", "错题本-打印"),
    QA_OUTER("qa_peerLearning", "答疑-伴学答疑"),
    QA_INNER("qa_duringLearning", "答疑-学中答疑"),
    QA_PAPERANALYSE("qa_examinationAnalyse", "试卷分析"),
    QA_COMPOSITION("qa_compositionCheck", "作文批改");

    /**
     * Has a setter, so a change made through one reference is seen by every user of that constant.
     */
    private String value;
    private String describe;

    VipType(String value, String describe) {
        this.value = value;
        this.describe = describe;
    }

    /**
     * Linear scan with exact, case-sensitive matching; null, empty or unknown values give null,
     * e.g. "aiLearn_exam" gives AILEARN_TEST.
     */
    public static VipType getTypeByValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            for (VipType type : VipType.values()) {
                if (type.getValue().equals(value)) {
                    return type;
                }
            }
        }

        return null;
    }

    public String getDescribe() {
        return describe;
    }

    public String getValue() {
        return value;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Changing a value affects later getTypeByValue lookups but not VipManager.VIP_TYPE, which is
     * built when that class loads.
     */
    public void setValue(String value) {
        this.value = value;
    }

}
