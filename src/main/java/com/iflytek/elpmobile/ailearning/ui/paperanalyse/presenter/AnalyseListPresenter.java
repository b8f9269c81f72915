/*
 * Pages through analyses for one status, ten at a time, and remembers every item already shown so
 * later pages can drop repeats by id. loadAnalyseList moves the page index before asking the
 * model. The model's callbacks then either roll that index back on a failure or an empty page, or
 * pass the filtered page and its end-of-data flag to the view.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse.presenter;

import android.content.Context;

import com.iflytek.app.zxcorelib.utils.AppFlavor;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.contract.AnalyseListMvpContract;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseInfo;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseListModel;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseStatus;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * describe : 分析列表P层
 */
public class AnalyseListPresenter extends AnalyseListMvpContract.BasePresenter implements AnalyseListModel.OnAnalyseListModelCallback {

    private static final int PAGE_SIZE = 10;

    /**
     * One-based number of the latest page requested; it is moved before the request, so it already
     * names the page in flight.
     */
    private int pageIndex = 1;

    /**
     * Every item given to the view since the last fresh load, used by removeExisting to spot
     * repeats.
     */
    private List<AnalyseInfo> loadedInfos = new ArrayList<>();

    private AnalyseListModel model;

    public AnalyseListPresenter() {

        model = new AnalyseListModel(this);
    }


    /**
     * 去除重复数据
     */
    private List<AnalyseInfo> removeExisting(List<AnalyseInfo> infos) {

        // Filters the given list in place and returns that same list: an item is dropped when any
        // loaded item has the same id, and null items are kept.
        Iterator<AnalyseInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            AnalyseInfo info = iterator.next();

            for (AnalyseInfo bean : loadedInfos) {
                if (bean != null && info != null && bean.getId() == info.getId()) {
                    iterator.remove();
                    break;
                }
            }
        }

        return infos;
    }

    @Override
    public void OnRequestAnalyseListFail(boolean isNew, String msg) {
        if (!isViewAttached())
            return;

        // Undoes the advance made in loadAnalyseList so a retry asks for the same page; a failed
        // first page would drop to 0, so the index is held at 1.
        pageIndex--;

        if (pageIndex < 1) {
            pageIndex = 1;
        }

        getView().showLoadFailed(isNew);
    }

    @Override
    public void OnRequestAnalyseListSuccess(boolean isNew, List<AnalyseInfo> list) {
        if (!isViewAttached())
            return;

        // A fresh page first allows both drop modes; the checks below may narrow this to HEAD.
        if (isNew) {
            getView().setDropMode(DropdownFreshView.DropMode.ALL);
        }

        boolean showEmptyLayout = false;
        if (list == null) {
            list = new ArrayList<>();
        }
        // Counted before repeats are removed, so a page of 10 with 3 repeats leaves 7 new items
        // and is not taken as the last page.
        int receivedSize = list.size();
        if (!AppFlavor.isEmpty(list)) {
            list = removeExisting(list);

        }

        if (AppFlavor.isEmpty(list)) {
            if (isNew) {
                getView().showEmptyView();
                showEmptyLayout = true;
            }
            // A page with no new items is not counted, so the next load asks for it again; for
            // example, index 3 falls back to 2 and the next load asks for 3.
            pageIndex--;
        }

        boolean noMoreData = false;
        // Fewer than 10 items received, or nothing new, is treated as the end of the data, and the
        // view is narrowed to the HEAD drop mode.
        if (AppFlavor.isEmpty(list) || receivedSize < 10) {
            getView().setDropMode(DropdownFreshView.DropMode.HEAD);
            noMoreData = true;
        }

        AnalyseListMvpContract.AnalyseListView analyseListView = getView();
        analyseListView.showAnalyseList(isNew, list, noMoreData, showEmptyLayout);

        // Recorded after display so that repeats on the next page are checked against everything
        // shown.
        loadedInfos.addAll(list);
    }

    @Override
    public void loadAnalyseList(Context context, boolean isNew, AnalyseStatus status) {
        // A fresh load forgets loaded items and restarts at page 1; any other load moves on to the
        // next page.
        if (isNew) {
            loadedInfos.clear();
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        // With no view attached the index has still moved, but no request is sent.
        if (isViewAttached())
            model.requestAnalyseList(context, isNew, status, pageIndex, PAGE_SIZE);
    }
}
