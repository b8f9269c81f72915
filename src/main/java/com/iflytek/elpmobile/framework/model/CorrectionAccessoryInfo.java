/*
 * A free-answer item whose user answer lives in the shared answer model. The model holds the text,
 * an offline flag kept as "1" or "0", and a one-picture list built from the answer image path.
 * Each setter creates userAnswerModel on first use, so setters can run in any order. Getters
 * return null or false when nothing has been set.
 */
package com.iflytek.elpmobile.framework.model;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CorrectionAccessoryInfo extends AccessoryInfo {
    private static final long serialVersionUID = 5660134056692481147L;

    private boolean isOpenAnswer = true;

    private String answer;

    // 用户回答的图片
    private String userAnswerUrl;

    /**
     * 批改实例ID
     */
    private String pigaiInstanceId;


    // 是否离线答题
    public boolean isOfflineAnswer() {
        // Only the exact string "1" counts as offline; "0", any other value or a missing model
        // gives false.
        if (userAnswerModel != null) {
            return "1".equals(userAnswerModel.getOffline());
        }
        return false;
    }


    public String getAnswer() {
        return answer;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    /**
     * Returns null when no answer model exists yet.
     */
    public String getTextUserAnswer() {
        if (userAnswerModel != null) {
            return userAnswerModel.getText();
        }
        return null;
    }

    public String getUserAnswerUrl() {
        return userAnswerUrl;
    }

    public boolean isOpenAnswer() {
        return isOpenAnswer;
    }


    public void setOfflineAnswer(boolean isOffline) {
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        userAnswerModel.setOffline(isOffline ? "1" : "0");
    }


    public void setAnswer(String value) {
        this.answer = value;
    }


    public void setOpenAnswer(boolean isOpenAnswer) {
        Logger.log("SubjectiveAccessoryInfo", "setOpenAnswer isOpenAnswer = " + isOpenAnswer);
        this.isOpenAnswer = isOpenAnswer;
    }


    public void setPigaiInstanceId(String instanceId) {
        pigaiInstanceId = instanceId;
    }


    public void setTextUserAnswer(String value) {
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        userAnswerModel.setText(value);
    }


    /**
     * Replaces any earlier picture list with a list holding just this image, so only the latest
     * picture is kept.
     */
    public void setUserAnswerUrl(String value) {
        userAnswerUrl = value;

        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        // 根据图片路径补充图片对象
        VacationHomeworkSavaOneAnswerModel.AnswerPic pic = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        pic.setUrl(value);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> list = new ArrayList<VacationHomeworkSavaOneAnswerModel.AnswerPic>();
        list.add(pic);

        userAnswerModel.setPicList(list);
    }

    /**
     * userAnswerUrl stores the joined path, while the picture object keeps only value. For
     * example, baseUrl "img/" and value "a.png" give userAnswerUrl "img/a.png" but a picture url
     * of "a.png". Like the one-argument form, it replaces the whole picture list.
     */
    public void setUserAnswerUrl(String baseUrl, String value) {
        userAnswerUrl = baseUrl + value;

        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        // 根据图片路径补充图片对象
        VacationHomeworkSavaOneAnswerModel.AnswerPic pic = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        pic.setUrl(value);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> list = new ArrayList<VacationHomeworkSavaOneAnswerModel.AnswerPic>();
        list.add(pic);

        userAnswerModel.setPicList(list);
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
