/*
 * Declares the three roles of the analysis list screen: a presenter that loads pages for a status,
 * a view that shows results, failures and an empty state, and a model that requests one page. The
 * isNew flag marks a fresh first-page load rather than a next page, and it travels through each
 * layer unchanged.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse.contract;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseInfo;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseStatus;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

public class AnalyseListMvpContract {



    public static abstract class BasePresenter extends com.iflytek.elpmobile.framework.mvp.BasePresenter<AnalyseListView> {

        public abstract void loadAnalyseList(Context context, boolean isNew, AnalyseStatus status);
    }

    public interface AnalyseListView extends MvpView, IPageLoading {
        void showLoadFailed(boolean isNew);

        /**
         * noMoreData tells the view no later page should be asked for, and isCreate_empty is true
         * when a fresh load came back with nothing new.
         */
        void showAnalyseList(boolean isNew, List<AnalyseInfo> list, boolean noMoreData, boolean isCreate_empty);

        void setDropMode(DropdownFreshView.DropMode drop_mode);

        void showEmptyView();

    }

    public interface IAnalyseListMvpModel {

        public void requestAnalyseList(Context mContext, final boolean isNew,AnalyseStatus status, int page, int pageSize);
    }
}
