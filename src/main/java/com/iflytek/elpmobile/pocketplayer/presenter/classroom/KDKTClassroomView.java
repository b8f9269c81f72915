/*
 * Receives a classroom join result: the room and recall flag, or error details.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.classroom;

/**
 * @类描述：课堂view
 */
public interface KDKTClassroomView {

    void onJoinClassroomSuccess(int roomID, boolean isRecall);

    void onJoinClassroomFail(String module, int errId, String errMsg);
}
