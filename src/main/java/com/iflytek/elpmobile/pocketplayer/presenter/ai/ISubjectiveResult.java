/*
 * Gets a subjective-answer save result: points and finished flag, or error.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.ai;

/**
 * 直播中-- AI-主观题
 */
public interface ISubjectiveResult {

    void onSaveSuc(int integral, boolean finished);


    void onSaveFail(int type, String msg);
}
