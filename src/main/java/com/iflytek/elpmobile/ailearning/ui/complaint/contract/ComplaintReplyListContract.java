/*
 * Defines the MVP contract for a paged list of complaint replies. The presenter loads on refresh
 * or load-more, and the model requests a given page and page size. The view also receives
 * ReplyListModel callbacks and can refresh the list, show an empty state or stop loading.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint.contract;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.feedback.ReplyListModel;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class ComplaintReplyListContract {

    public static abstract class ComplaintReplyPresenter extends BasePresenter<ComplaintReplyListView> {

        public abstract void loadReplyList(Context context, boolean isRefresh);

    }

    public interface ComplaintReplyListView extends MvpView, ReplyListModel.OnReplyListModelCallback {

        void dismissLoading();

        void refreshReplyList();

        void showEmptyView();

    }

    public interface IComplaintReplyListModel {

        void requestReplyList(Context context, boolean isRefresh, int page, int pageSize);

    }

}
