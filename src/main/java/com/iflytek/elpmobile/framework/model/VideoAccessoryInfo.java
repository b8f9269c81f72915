/*
 * Stores a text answer for a video attachment in the inherited userAnswerModel, creating the model
 * on first write. Answers of this type are always reported as not open.
 */
package com.iflytek.elpmobile.framework.model;

public class VideoAccessoryInfo extends AccessoryInfo{

	public VideoAccessoryInfo() {
		super();
	}

	/**答题时使用的回答内容url**/
	private String userAnswerUrl;
	
	
	public String getTextUserAnswer() {
        if (this.userAnswerModel != null) {
            return this.userAnswerModel.getText();
        }
        return null;
    }
	
	public void setTextUserAnswer(String text) {
        if (this.userAnswerModel == null) {
            this.userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        
        this.userAnswerModel.setText(text);
    }
	
	public String getUserAnswerUrl() {
		return userAnswerUrl;
	}

    /**
     * Always returns false, whatever state the object is in.
     */
    public boolean isOpenAnswer() {
        return false;
    }

}
