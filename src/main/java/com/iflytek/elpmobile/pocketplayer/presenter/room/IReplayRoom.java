/*
 * Callback telling whether entering a replay room succeeded or failed.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

public interface IReplayRoom {
	void enterSuccess();

	void enterFailed(int statusCode, String errorMsg);
}
