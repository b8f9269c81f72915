package com.iflytek.elpmobile.ailearning.ui.feedback;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

import java.util.List;

/**
 * 意见反馈MVP契约
 */
public class FeedBackContract {

    /**
     *  意见反馈P层接口
     */
    public static abstract class Presenter extends BasePresenter<View2> {

        /**
         * 提交意见反馈
         */
        public abstract void submit(Context context, List<String> list, String description, String contact);

        /**
         * 检测提醒
         */
        public abstract void checkRemind(Context context);
    }

    /**
     * 意见反馈V层接口
     */
    public interface View2 extends MvpView {
        /**
         * 显示加载dialog
         */
        void showLoading(String msg);

        /**
         * 关闭加载dialog
         */
        void dismissLoading();

        /**
         * 显示错误消息
         */
        void showErrorMessage(String errDesc);

        /**
         * 提交意见反馈成功
         */
        void onSubmitSuccess();

        /**
         * 提交意见反馈过于频繁提醒
         */
        void showRemindDialog();
    }
}
