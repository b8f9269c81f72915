/*
 * Declares the contract for the intelligent-correction screen: the presenter runs a correction on
 * a CorrectInfo and opens a conversation session for a record id, and the view is told when
 * correction starts, when its result is ready, and whether session setup succeeded or failed.
 */
package com.iflytek.elpmobile.ailearning.correction.correct.presenter;

import com.iflytek.elpmobile.ailearning.correction.correct.mode.CorrectInfo;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;

public interface IntelligentCorrectContract {

    interface IntelligentCorrectView extends MvpView {

        void showSessionInfo(ConversionResonse response);

        void showSessionError(int code, String msg);

        void showCorrectResult(CorrectInfo info);

        void onStartCorrect();

    }

    abstract class IntelligentPresenterBase extends MvpBasePresenter<IntelligentCorrectView> {

        public abstract void startCorrect(CorrectInfo correctInfo);

        public abstract void initSession(String recordId);
    }

}
