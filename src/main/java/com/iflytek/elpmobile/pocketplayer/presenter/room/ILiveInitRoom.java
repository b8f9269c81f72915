/*
 * Callbacks a live room receives while it sets up: the login outcome, the answer status, a single
 * answer sheet or a multi-sheet serial number, and the room info.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;

public interface ILiveInitRoom {
	void onKDKTLoginSuccess();

	void onKDKTLoginFailed(int statusCode, String errorMsg);

	void setup(KDKTStudentInit.Result.AnswerStatus answerStatus);

	void setupAnswerSheet(AnswerSheet answerSheet);

	void setupMultiAnswerSheet(long serialNumber);

	void setRoomInfo(KDKTRoomInfo roomInfo);
}
