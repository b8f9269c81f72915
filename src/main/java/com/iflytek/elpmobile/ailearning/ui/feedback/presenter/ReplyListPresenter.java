/*
 * Pages through feedback replies, accumulating the loaded items to detect the last page and
 * forwarding model results to the view.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback.presenter;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackInfo;
import com.iflytek.elpmobile.ailearning.ui.feedback.ReplyListModel;
import com.iflytek.elpmobile.ailearning.ui.feedback.contract.ReplyListContract;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class ReplyListPresenter extends ReplyListContract.Presenter implements ReplyListModel.OnReplyListModelCallback{

    private static final int PAGE_SIZE = 10;

    /**
     * One-based index of the last requested page. Load-more increments it before requesting, and a
     * failure or an empty page steps it back so the next load asks for the same page again, for
     * example 2 to 3, then empty, then back to 2.
     */
    private int pageIndex = 1;

    private ReplyListModel model;

    /**
     * Holds every item loaded since the last fresh load; for example, with totalCount 23, pages of
     * 10, 10 and 3 reach 23 and trigger showNoMoreData.
     */
    List<FeedBackInfo> feedBackList = new ArrayList<>();

    public ReplyListPresenter(){
        model = new ReplyListModel(this);
    }


    @Override
    public void requestReplyListFail(boolean isNew) {
        if (isViewAttached()) {
            pageIndex -- ;
            getView().requestReplyListFail(isNew);
        }
    }

    @Override
    public void requestReplySuccess(boolean isNew, List<FeedBackInfo> list, int totalCount) {
        if (isViewAttached()) {
            getView().dismissLoading();
            if (CollectionUtils2.isEmpty(list)) {
                // An empty first page shows the empty view, while an empty later page only rolls
                // back the index.
                if (isNew) {
                    getView().showEmptyView();
                }
                pageIndex -- ;
            }

            if (feedBackList != null && list != null) {
                feedBackList.addAll(list);
                if (feedBackList.size() == totalCount) {
                    getView().showNoMoreData();
                }
            }

            getView().requestReplySuccess(isNew, list, totalCount);
        }
    }

    /**
     * 加载意见反馈回复列表
     */
    @Override
    public void loadReplyList(Context context, boolean isNew) {
        // A fresh load clears the accumulated items and restarts at page 1.
        if (isNew) {
            feedBackList.clear();
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        model.requestReplyList(context, isNew, pageIndex, PAGE_SIZE);
    }
}
