/*
 * Callback contract for a live quiz: one call delivers the teacher's question, the other reports
 * its end with both answers and the time used.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;

public interface OnRecvLiveTestListener extends OnRecvCmdListener {
    void onRecvTeacherSendQuestion(KDKTCommandQuestionObject object);

    void onRecvQuestionOver(String qid, String rightAnswer, String answer, long usetime);
}
