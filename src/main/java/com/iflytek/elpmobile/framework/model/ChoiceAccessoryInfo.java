/*
 * A single-choice answer item. It keeps the chosen and the correct option index, with -1 meaning
 * none, and mirrors the user's choice into the answer model as the chosen option's id.
 */
package com.iflytek.elpmobile.framework.model;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;

public class ChoiceAccessoryInfo extends AccessoryInfo {

	private static final long serialVersionUID = -8922570226873722907L;
	private int userAnswerIndex = -1;
	private int answerIndex = -1;
	private ArrayList<OptionInfo> options;
	private boolean isOpenAnswer = true;

	public int getAnswerIndex() {
		return answerIndex;
	}

	public ArrayList<OptionInfo> getOptions() {
		return options;
	}

	public int getUserAnswerIndex() {
		return userAnswerIndex;
	}

	public boolean isOpenAnswer() {
		return isOpenAnswer;
	}

	public void setAnswerIndex(int answerIndex) {
		this.answerIndex = answerIndex;
	}

	public void setOpenAnswer(boolean isOpenAnswer) {
		Logger.log("ChoiceAccessoryInfo", "setOpenAnswer isOpenAnswer = " + isOpenAnswer);
		this.isOpenAnswer = isOpenAnswer;
	}

	public void setOptions(ArrayList<OptionInfo> options) {
		this.options = options;
	}

    /**
     * options must be set first for the id to be recorded. -1 clears the text to "". An index at
     * or past options.size() updates the index but leaves the previous text. Example: with four
     * options, index 2 stores the id of the third option.
     */
    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;

        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        if (userAnswerIndex == -1) {
            userAnswerModel.setText("");
        } else if (options != null && options.size() > userAnswerIndex) {
            // 记录所选选项的ID
            userAnswerModel.setText(options.get(userAnswerIndex).getId());
        }
    }


}
