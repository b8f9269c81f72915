/*
 * A multiple-choice answer item that holds the user's and the correct option indexes as lists. It
 * turns the user's picks into answer text by concatenating the ids of the chosen options.
 */
package com.iflytek.elpmobile.framework.model;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MutiChoiceAccessoryInfo extends AccessoryInfo {

	private static final long serialVersionUID = 2527749699199736787L;

	private List<Integer> userAnswerIndexArray = new ArrayList<Integer>();

	private List<Integer> answerIndexArray = new ArrayList<Integer>();

	private ArrayList<OptionInfo> options;

	private boolean isOpenAnswer = true;

	public List<Integer> getAnswerIndexArray() {
		return answerIndexArray;
	}

	public ArrayList<OptionInfo> getOptions() {
		return options;
	}

	public List<Integer> getUserAnswerIndexArray() {
		return userAnswerIndexArray;
	}

	public boolean isOpenAnswer() {
		return isOpenAnswer;
	}

	public void setAnswerIndexArray(List<Integer> answerIndexArray) {
		this.answerIndexArray = answerIndexArray;
	}

	public void setOpenAnswer(boolean isOpenAnswer) {
		Logger.log("SubjectiveAccessoryInfo", "setOpenAnswer isOpenAnswer = " + isOpenAnswer);
		this.isOpenAnswer = isOpenAnswer;
	}

    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }

	/**
	 * Keeps the caller's list and sorts it in place, so the caller sees it reordered. Picks [2, 0]
	 * become [0, 2], and the text is the first option's id followed by the third option's id.
	 * Every index must be below options.size(). If options is null or empty, the text is left as
	 * it was.
	 */
	public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
		this.userAnswerIndexArray = userAnswerIndexArray;
		// 升序列表
		Collections.sort(userAnswerIndexArray);

        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }

        if (options != null && options.size() > 0) {
            StringBuilder answer = new StringBuilder();
            for (int index : userAnswerIndexArray) {
                answer.append(options.get(index).getId());
            }
            userAnswerModel.setText(answer.toString());
        }

	}
}
