/*
 * Declares the correction home screen's presenter and its view callbacks. The presenter checks
 * online consultation status and loads cover carousel data, and the results come back through
 * View2 methods.
 */
package com.iflytek.elpmobile.ailearning.correction.presenter;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.correction.HomeComposition;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.qa.QaCheckResponse;

public interface AICorrectionContract {

    /**
     * 检测人工是否在线
     * 获取首页轮播数据
     */
    abstract class Presenter extends BasePresenter<View2> {

        public abstract void requestQaCheck(Context context);

        /**
         * 获取封面轮播图数据
         *
         * @param gradeCode
         */
        public abstract void loadHomeComposition(String gradeCode);
    }

    /**
     * Implementations must accept null in showComposition, which AICorrectionPresenter passes when
     * loading or parsing fails.
     */
    interface View2 extends MvpView {

        /**
         * 在线咨询返回状态，有会话
         *
         * @param qaCheckResponse
         */
        public void showConversation(QaCheckResponse qaCheckResponse);

        /**
         * 在线咨询返回状态，无会话
         */
        public void showNoConversation();

        /**
         * 在线咨询接口请求失败
         *
         * @param statusCode
         * @param description
         */
        public void showError(int statusCode, String description);

        /**
         * 轮播图数据
         */
        public void showComposition(HomeComposition rs);

    }


}
