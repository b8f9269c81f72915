package com.iflytek.utils;

import com.iflytek.api.grpc.recite.EduAIIstResult;
import com.iflytek.api.grpc.recite.EduAIReciteScoreBean;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sums up a recitation: each evaluation result of a segment carries its scores on the element
 * that has total_score; the recitation's score in each dimension is the mean over its segments.
 */
public class EduAIScoreManager {
    private static final Pattern SCORED_TAG = Pattern.compile("<\\w+[^>]*\\btotal_score=\"[^\"]*\"[^>]*>");
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final Map<String, Float> sums = new HashMap<>();
    private int segments;
    private String language;
    private EduAIIstResult istResult;

    public void cleanData() {
        sums.clear();
        segments = 0;
        istResult = null;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** Adds the scores of one segment's evaluation result; a result without scores is skipped. */
    public void parse(String iseResult) {
        if (BaseUtils.isEmptyStr(iseResult)) {
            return;
        }
        Matcher tag = SCORED_TAG.matcher(iseResult);
        if (!tag.find()) {
            return;
        }
        Matcher attr = ATTRIBUTE.matcher(tag.group());
        while (attr.find()) {
            if (attr.group(1).endsWith("_score")) {
                try {
                    float value = Float.parseFloat(attr.group(2));
                    Float sum = sums.get(attr.group(1));
                    sums.put(attr.group(1), (sum == null ? 0f : sum) + value);
                } catch (NumberFormatException ignored) {
                    // a score the engine left empty counts as none
                }
            }
        }
        segments++;
    }

    /** Keeps the latest recognition result of the recitation. */
    public void istResultFromJson(String istJson) {
        if (!BaseUtils.isEmptyStr(istJson)) {
            istResult = EduAIGsonUtils.fromJson(istJson, EduAIIstResult.class);
        }
    }

    public EduAIReciteScoreBean getReciteScore() {
        EduAIReciteScoreBean bean = new EduAIReciteScoreBean();
        bean.setFluencyScore(mean("fluency_score"));
        bean.setIntegrityScore(mean("integrity_score"));
        bean.setPhoneScore(mean("phone_score"));
        bean.setEmotionScore(mean("emotion_score"));
        bean.setToneScore(mean("tone_score"));
        bean.setAccuracyScore(mean("accuracy_score"));
        bean.setStandardScore(mean("standard_score"));
        bean.setTotalScore(mean("total_score"));
        return bean;
    }

    private float mean(String name) {
        Float sum = sums.get(name);
        return sum == null || segments == 0 ? 0f : sum / segments;
    }
}
