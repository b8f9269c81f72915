/*
 * Listener for answer sheets: show single or multiple sheets by initial ID or from a sheet object,
 * end them, and reset.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;

public interface OnRecvAnswerViewListener extends OnRecvCmdListener {

    void showMultiAnswerSheet(long initSheetId);

    void showAnswerSheet(long initSheetId);

    void showAnswerSheet(AnswerSheet answerSheet);

    void overSingleSheet();

    void overMultiSheet(long initSheetId);

    void reset();
}
