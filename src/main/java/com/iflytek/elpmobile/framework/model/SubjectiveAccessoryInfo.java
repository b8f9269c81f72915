/*
 * Stores a student's answer to a subjective question as text plus a list of picture URLs. The data
 * lives in the inherited userAnswerModel, which each writer creates on first use. Each
 * setUserAnswerUrl call appends a picture instead of replacing the last one. getUserAnswerUrl
 * reads the first picture and getLastPic reads the newest. The offline marker is stored in the
 * model as the string "1" or "0".
 */
package com.iflytek.elpmobile.framework.model;

import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel.AnswerPic;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 主观题附件，包括问题附件，答案附件
 */
public class SubjectiveAccessoryInfo extends AccessoryInfo {

    private static final long serialVersionUID = 5660134056692481147L;

    /**用户答案，可能是图片地址也可能是文字*/
    private String userAnswerUrl;
    /**真实答案*/
    private String answer;

    /**
     * Defaults to true, so the answer counts as open unless setOpenAnswer(false) is called.
     */
    private boolean isOpenAnswer = true;
    
    
    /**
     * Returns null until a text answer, picture or offline flag has created the model.
     */
    public String getTextUserAnswer() {
        if (this.userAnswerModel != null) {
            return this.userAnswerModel.getText();
        }
        return null;
    }
    
    /**
     * Returns the model's own list, so changes made through it also change the stored answer.
     */
    public List<AnswerPic> getUserAnswerPicList() {
        if (this.userAnswerModel != null) {
            return this.userAnswerModel.getPicList();
        }
        return null;
    }
    /**
     * @param answer the answer to set
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }
    /**
     * @param userAnswerUrl the userAnswerUrl to set
     */
    public void setUserAnswerUrl(String userAnswerUrl) {
        // The field keeps the latest URL, but getUserAnswerUrl reads the picture list instead.
        // After setUserAnswerUrl("a") and then setUserAnswerUrl("b"), getUserAnswerUrl returns "a"
        // and getLastPic returns "b".
        this.userAnswerUrl = userAnswerUrl;
        
        if (this.userAnswerModel == null) {
            this.userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        
        AnswerPic pic = new AnswerPic();
        pic.setUrl(userAnswerUrl);
        // A null list is replaced with a new one. An existing list is appended to in place, and
        // setPicList then stores that same list back.
        List<AnswerPic> picList = this.userAnswerModel.getPicList();
        if (picList == null) {
            picList = new ArrayList<AnswerPic>();
        }
        picList.add(pic);
        this.userAnswerModel.setPicList(picList);
    }

    public void setTextUserAnswer(String text) {
        if (this.userAnswerModel == null) {
            this.userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        
        this.userAnswerModel.setText(text);
    }
    
    /**
     * @return the answer
     */
    public String getAnswer() {
        return answer;
    }

    
    public boolean isOpenAnswer() {
        return isOpenAnswer;
    }
    
    public void setOpenAnswer(boolean isOpenAnswer) {
        Logger.c("SubjectiveAccessoryInfo", 
                "setOpenAnswer isOpenAnswer = " + isOpenAnswer);
        this.isOpenAnswer = isOpenAnswer;
    }
    

    /**
     * Joins ip and path with no separator. For ip "h/" and path "x.jpg" the stored URL is
     * "h/x.jpg", so ip must carry its own trailing slash. The result is appended like the
     * one-argument form.
     */
    public void setUserAnswerUrl(String ip, String userAnswerUrl) {
        this.userAnswerUrl = ip + userAnswerUrl;
        
        if (this.userAnswerModel == null) {
            this.userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        
        AnswerPic pic = new AnswerPic();
        pic.setUrl(ip + userAnswerUrl);
        List<AnswerPic> picList = this.userAnswerModel.getPicList();
        if (picList == null) {
            picList = new ArrayList<AnswerPic>();
        }
        picList.add(pic);
        this.userAnswerModel.setPicList(picList);
    }

    /**
     * @return 最后一张答案图片的url
     */
    public String getLastPic() {
        // All three checks come before get(size - 1), so a missing model, a null list or an empty
        // list returns null instead of throwing.
        if (this.userAnswerModel != null 
                && this.userAnswerModel.getPicList() != null
                && this.userAnswerModel.getPicList().size() > 0) {
            return this.getUserAnswerModel().getPicList().get(this.getUserAnswerModel().getPicList().size() - 1).getUrl();
        }
        return null;
    }
    
    /**
     * @return the userAnswerUrl
     */
    public String getUserAnswerUrl() {
        if (this.userAnswerModel != null 
                && this.userAnswerModel.getPicList() != null
                && this.userAnswerModel.getPicList().size() > 0) {
            return this.userAnswerModel.getPicList().get(0).getUrl();
        }
        return null;
    }
    
    /**
     * 是否是离线答案
     * 
     * @return
     */
    public boolean isOfflineAnswer() {
        if (this.userAnswerModel != null) {
            // Only the exact string "1" counts as offline. "0", null and any other value give
            // false.
            return "1".equals(this.userAnswerModel.getOffline());
        }
        return false;
    }

    /**
     * 设置是否是离线答案
     * 
     * @param isOffline 是否是离线答案
     */
    public void setOfflineAnswer(boolean isOffline) {
        if (this.userAnswerModel == null) {
            this.userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        
        // Creates the model if needed so the flag can be stored before any answer exists.
        this.userAnswerModel.setOffline(isOffline ? "1" : "0");
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
