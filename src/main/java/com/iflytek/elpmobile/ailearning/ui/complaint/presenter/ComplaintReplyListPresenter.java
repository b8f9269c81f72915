/*
 * Pages through complaint replies, ten per request, and keeps every loaded page in replyList.
 * loadReplyList resets to page 1 for a fresh load or moves to the next page for a load-more. The
 * model's answers arrive in requestReplySuccess or requestReplyListFail. While a view is attached,
 * these step the page back when a request fails or returns no items, so the same page is requested
 * again next time.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint.presenter;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.complaint.ComplaintReplyListModel;
import com.iflytek.elpmobile.ailearning.ui.complaint.contract.ComplaintReplyListContract;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class ComplaintReplyListPresenter extends ComplaintReplyListContract.ComplaintReplyPresenter implements ComplaintReplyListModel.OnReplyListModelCallback {
    private ComplaintReplyListModel model;
    private static final int PAGE_SIZE = 10;
    private int pageIndex = 1;

    List<FeedBackInfo> replyList = new ArrayList<>();

    public ComplaintReplyListPresenter() {
        model = new ComplaintReplyListModel(this);
    }

    @Override
    public void requestReplySuccess(boolean isNew, List<FeedBackInfo> list, int total) {
        if (isViewAttached()) {
            getView().dismissLoading();
            if (CollectionUtils2.isEmpty(list)) {
                if (isNew) {
                    getView().showEmptyView();
                }
                // For example, a load-more from page 2 moves to page 3. If page 3 comes back
                // empty, the index drops back to 2, so the next load-more asks for page 3 again.
                pageIndex--;
            }

            if (replyList != null && list != null) {
                replyList.addAll(list);

                // Once the accumulated count equals the server total, the view is told to refresh
                // the whole list. For example, with 23 replies this happens after the third page,
                // since 10 + 10 + 3 = 23.
                if (replyList.size() == total) {
                    getView().refreshReplyList();
                }
            }


            getView().requestReplySuccess(isNew, list, total);
        }
    }

    @Override
    public void requestReplyListFail(boolean isNew) {
        if (isViewAttached()) {
            // On failure the page index is stepped back as well, so a retry asks for the same
            // page.
            pageIndex--;
            getView().requestReplyListFail(isNew);
        }
    }

    @Override
    public void loadReplyList(Context context, boolean isNew) {
        if (isNew) {
            replyList.clear();
            pageIndex = 1;

        } else {
            pageIndex++;
        }
        model.requestReplyList(context, isNew, pageIndex, PAGE_SIZE);
    }
}
