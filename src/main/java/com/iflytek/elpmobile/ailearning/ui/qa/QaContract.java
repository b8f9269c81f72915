/*
 * Declares the MVP contract for the question-and-answer screen: a view interface that receives
 * results, and an abstract presenter bound to that view type through MvpBasePresenter. Each fail
 * callback on the view carries an integer error code and a message, next to its matching result
 * callback, and the view also has hooks to show or dismiss loading and to retry.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;
import com.iflytek.elpmobile.framework.qa.QaLeftTime;
import com.iflytek.elpmobile.framework.qa.VipRenewTip;

import java.util.List;

import org.json.JSONObject;

public class QaContract {

    public interface QaView extends MvpView {
        void onQuestionPage(QuestionPageResponse response);
        void onGetLeftTimesFail(int errorCode, String message);
        void onLeftTimesLoaded(List<QaLeftTime> leftTimes, VipRenewTip vipTip);
        void onEnterChecked(String leftTime, String text, QaEnterCheckInfo info);
        void onQuotaFail(int errorCode, String message);
        void onDismissLoading();
        void onChatStarted(String question, String category);
        void onAskFail(int errorCode, String message);
        void onConversionResult(ConversionResonse response);
        void onSubmitFail(int errorCode, String message);
        void onShowLoading(String message);
        void onRetry();
    }

    /**
     * Concrete presenters implement these actions and report back only through the attached QaView
     * callbacks, not through return values.
     */
    public static abstract class QaPresenter extends MvpBasePresenter<QaView> {
        public abstract void openQaPage(Context context);
        public abstract void loadLeftTimes();
        public abstract void askQuestion(int category, String name, String question, String matchType);

        /**
         * Unlike askQuestion, this takes the conversion ids as one string plus a summarize id, a
         * summary text and extra query data as a JSONObject.
         */
        public abstract void submitQuestion(int category, String question, String conversionIds, String summarizeId, JSONObject queryInfo, String summarize);
    }
}
