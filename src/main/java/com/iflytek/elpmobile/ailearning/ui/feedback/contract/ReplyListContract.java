/*
 * MVP contract for the feedback reply list: the presenter loads pages, the model requests them,
 * and the view receives the model's result callbacks along with display commands such as the empty
 * view and the no-more-data notice.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback.contract;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.feedback.ReplyListModel;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * Because View2 extends OnReplyListModelCallback, a presenter can forward model results to the
 * view through the same two methods it implements itself.
 */
public class ReplyListContract {
    /**
     * 意见反馈P层接口
     */
    public static abstract class Presenter extends BasePresenter<ReplyListContract.View2> {
        /**
         * 加载回复列表
         * @param isNew 是否为新的请求
         */
        public abstract void loadReplyList(Context context, boolean isNew);
    }

    /**
     * 意见反馈V层接口
     */
    public interface View2 extends MvpView, ReplyListModel.OnReplyListModelCallback {
        /**
         * 关闭加载dialog
         */
        void dismissLoading();

        /**
         * 显示没有更多数据了
         */
        void showNoMoreData();

        /**
         * 显示空界面
         */
        void showEmptyView();
    }

    /**
     * 意见反馈m层接口
     */
    public interface IReplyListModel {
        /**
         * 加载回复列表
         * @param pageIndex 当前页数
         * @param pageSize 每页条数
         */
        void requestReplyList(Context context,boolean isNew, int pageIndex, int pageSize);
    }
}
