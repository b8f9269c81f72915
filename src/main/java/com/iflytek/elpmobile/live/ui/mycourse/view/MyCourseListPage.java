/*
 * A pull-to-refresh course list page with a search entry that opens a filter popup. Refresh and
 * load-more gestures, the adapter's retry button and the popup's commit all go to a single
 * ListPageListener set by the owner. The owner loads data and answers through updateList,
 * showEmpty and finishRefreshAndLoad. The RecyclerView shows a HeaderAndFooterWrapper around
 * NewMyCourseListAdapter, so data changes go into the inner adapter while notifications go to the
 * wrapper. The search icon and label are highlighted whenever any of the three stored filter
 * preferences is non-empty.
 */
package com.iflytek.elpmobile.live.ui.mycourse.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.expandrecyclerview.HeaderAndFooterWrapper;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.live.ui.mycourse.NewMyCourseListAdapter;
import com.iflytek.elpmobile.live.ui.mycourse.modle.MyCourseSearchInfo;
import com.iflytek.elpmobile.live.ui.mycourse.modle.SearchInfo;
import com.iflytek.elpmobile.live.ui.mycourse.search.SearchPopup;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseInfo;
import com.iflytek.elpmobile.pocket.ui.mycourse.model.EmptyType;
import com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 类描述：我的精品课程列表正在课和其他课程条目公共部分
 */

public class MyCourseListPage extends LinearLayout implements View.OnClickListener, SearchPopup.SearchCallback,
        MyCourseHeaderView.OnTitleClickListener {
    private SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * This wrapper is the adapter actually set on recyclerView, so subclasses must notify through
     * it after changing adapter's data.
     */
    protected HeaderAndFooterWrapper headerWrapper;
    protected NewMyCourseListAdapter adapter;

    private RelativeLayout stickyHeaderLayout;
    private TextView searchText;
    private ImageView searchIcon;
    /**
     * Filter popup anchored to refreshLayout; it calls back onCommit on this page.
     */
    protected SearchPopup searchPresenter;

    private LinearLayoutManager layoutManager;
    /**
     * Null until setListPageListener runs; every forwarding call checks for null, so events before
     * that are dropped.
     */
    private ListPageListener listPageListener;

    public MyCourseListPage(Context context) {
        this(context, null);
    }

    public MyCourseListPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        //添加基本视图
        initViews();
    }

    private void initViews() {
        // The inflate must come before all the findViewById calls below, which look up ids in this
        // layout.
        inflate(getContext(), R.layout.pocket_common_sticky_header_list_page, this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (listPageListener != null) {
                    listPageListener.onRefresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (listPageListener != null) {
                    listPageListener.onLoadMore();
                }
            }
        });
        // Load-more fires only on an explicit pull, and the content ignores touches while
        // refreshing or loading. Pulling up is allowed even when the list does not fill the
        // screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(getContext()));
        // Starts in HEAD mode: pull-down refresh only, with load-more off until the owner calls
        // setDropMode with another mode.
        setDropMode(DropdownFreshView.DropMode.HEAD);

        stickyHeaderLayout = (RelativeLayout) findViewById(R.id.my_course_sticky_header);
        stickyHeaderLayout.setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        searchPresenter = new SearchPopup(getContext(), refreshLayout);
        searchPresenter.setSearchCallback(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        searchIcon = (ImageView) findViewById(R.id.img_my_course_search);
        searchText = (TextView) findViewById(R.id.tv_my_course_search);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        adapter = new NewMyCourseListAdapter(getContext(), new NewMyCourseListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                if (listPageListener != null) {
                    listPageListener.onRefresh();
                }
            }
        });
        headerWrapper = new HeaderAndFooterWrapper(adapter);

        recyclerView.setAdapter(headerWrapper);
        // Runs once at build time so the indicator shows filters already stored in preferences.
        updateSearchState();
    }

    private void updateSearchState() {
        // Example: SUBJECT and CATEGORIE stored empty but STATUS non-empty gives flag true, the
        // searched icon and color 11C7B1; all three empty gives the plain icon and 444444.
        boolean flag = !TextUtils.isEmpty(PreferenceUtils.getString2(SearchParamEnum.SUBJECT.toString(), ""))
                || !TextUtils.isEmpty(PreferenceUtils.getString2(SearchParamEnum.CATEGORIE.toString(), ""))
                || !TextUtils.isEmpty(PreferenceUtils.getString2(SearchParamEnum.STATUS.toString(), ""));

        searchIcon.setBackgroundResource(flag ? R.drawable.ic_my_course_searched : R.drawable.ic_my_course_search);
        searchText.setTextColor(flag ? getContext().getResources().getColor(R.color.color_11C7B1) :
                getContext().getResources().getColor(R.color.color_444444));
    }

    @Override
    public void onTitleClick() {
        if (searchPresenter != null) {
            searchPresenter.show();
        }
    }

    @Override
    public void onCommit(SearchInfo subject, SearchInfo categorie, SearchInfo status) {
        // Updates the indicator before forwarding, reading the stored preferences again rather
        // than the arguments.
        updateSearchState();
        if (listPageListener != null) {
            listPageListener.onCommit(subject, categorie, status);
        }
    }

    /**
     * Ends both the refresh and the load-more animations, whichever one is active.
     */
    public void finishRefreshAndLoad(boolean hasMore) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }

    }

    public void updateList(boolean isRefresh, List<MyCourseInfo> courses, boolean hasMoreData) {
        if (isRefresh) {
            // On refresh, a null or empty list leaves the adapter's current courses in place and
            // only the notify below runs.
            if (!ListUtils2.isEmpty(courses)) {
                adapter.setCourses(courses, hasMoreData);
            }
        } else {
            // Paging appends the courses as given, with no emptiness check.
            adapter.appendCourses(courses, hasMoreData);
        }
        headerWrapper.notifyDataSetChanged();
    }

    public void updateSearchInfo(boolean status, MyCourseSearchInfo searchData) {
        // Search options reach the popup only when status is true; otherwise the popup keeps what
        // it had.
        if (status) {
            searchPresenter.setSearchInfo(searchData);
        }
    }

    public void showEmpty(EmptyType type) {
        adapter.showEmpty(type);
        headerWrapper.notifyDataSetChanged();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the search_layout id opens the popup from this handler.
        if (R.id.search_layout == id) {
            if (searchPresenter != null) {
                searchPresenter.show();
            }
        }
    }

    public void setDropMode(DropdownFreshView.DropMode mode) {
        // ALL enables both gestures and HEAD enables only refresh; any other mode, null included,
        // enables only load-more.
        if (mode == DropdownFreshView.DropMode.ALL) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (mode == DropdownFreshView.DropMode.HEAD) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    public void setListPageListener(ListPageListener listPageListener) {
        this.listPageListener = listPageListener;
    }

    /**
     * Callbacks the owner implements to load pages and apply filters; onRefresh also serves the
     * adapter's retry.
     */
    public interface ListPageListener {
        void onRefresh();

        void onLoadMore();

        void onCommit(SearchInfo subject, SearchInfo categorie, SearchInfo status);
    }
}
