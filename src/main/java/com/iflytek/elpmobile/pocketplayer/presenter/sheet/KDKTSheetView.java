/*
 * Callbacks a screen implements to receive answer-sheet results; KDKTSheetPresenter calls
 * setupAnswerSheet, submitSuccess and onError.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.sheet;

import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;

public interface KDKTSheetView {

	void showAnswerCommit();

	void showMultiAnswerResult(int arra, String questionID);

	void setupAnswerSheet(AnswerSheet map);

    void submitSuccess(int status,String subMessage,String message);

    void onError(String content);
}
