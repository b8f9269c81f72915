package com.iflytek.elpmobile.pocketplayer.view.hx.presenter;

import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxAnswerSheet;

/**
 * Results of answer-sheet requests. The presenter calls these from network callbacks, only while a
 * view is attached.
 */
public interface IKDKTHxLiveSheetView {
    /**
     * get answer sheet fail
     */
    void getAnswerSheetFail();

    /**
     * submit success
     *
     * @param rightFlag 正确标记
     * @param rightAnswer 正确答案
     * @param aiAnalysis ai解析
     * @param continuousRightNum 连对数
     * @param score 分数
     * @param isAutoCommit 是否自动提交
     * @param boxFlag 是否存在获得宝箱
     */
    void submitSuccess(int rightFlag, String rightAnswer, String aiAnalysis, int continuousRightNum, int score, boolean isAutoCommit, int boxFlag);

    /**
     * error
     *
     * @param errorMsg 错误信息
     * @param isAutoCommit 是否自动提交
     */
    void onError(String errorMsg, boolean isAutoCommit);

    /**
     * set up answer sheet
     *
     * @param sheet 答案信息
     */
    void setupAnswerSheet(HxAnswerSheet sheet);
}
