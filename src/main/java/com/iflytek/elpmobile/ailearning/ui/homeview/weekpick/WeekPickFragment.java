/*
 * Shows a vertical list of week picks and reloads it on demand. Once the view exists it builds the
 * RecyclerView and adapter, shows the loading page and asks the presenter for the list using
 * grade, province and city from the user's tag info. The presenter answers through showPickList,
 * showEmptyView or showLoadError. Scroll state is tracked in a flag that the adapter reads, so
 * items can be selected only while the list is not scrolling.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.weekpick;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.presenter.WeekPickPresenter;
import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.contract.WeekPickMvpContract;
import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.model.PickInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

import java.util.List;

public class WeekPickFragment extends BaseMvpLoadingFragment<WeekPickMvpContract.PickListView, WeekPickMvpContract.BasePickPresenter>
        implements WeekPickMvpContract.PickListView {

    private WeekPickListAdapter listAdapter;
    /**
     * Starts true so items can be selected before the first scroll.
     */
    private boolean scrollIdle = true;

    private RecyclerView recyclerView;

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public WeekPickPresenter createPresenter() {
        return new WeekPickPresenter();
    }

    @Override
    protected void initPageLoadingView() {
        super.initPageLoadingView();
        // Moves the loading view down by the px50 dimension and calls setTop(true) on it, only
        // when the base class has created it.
        PageLoadingView mPageLoadingView = this.mPageLoadingView;
        if (mPageLoadingView != null) {
            mPageLoadingView.setPageLoadingViewPaddingTop(getResources().getDimensionPixelOffset(R.dimen.px50));
            this.mPageLoadingView.setTop(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is not attached to container here.
        View contentView = inflater.inflate(R.layout.pocket_home_resource_fragment_layout, null, false);
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (getPresenter() != null) {
            super.onDestroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        // setHasFixedSize assumes item changes do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        listAdapter = new WeekPickListAdapter(getContext(), new WeekPickListAdapter.AdapterCallback() {
            @Override
            public boolean canSelect() {
                // The adapter asks this on each selection, so taps during a drag or a fling are
                // refused.
                return scrollIdle;
            }
        });
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both count as scrolling; only the idle state allows
                // selection again.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrollIdle = true;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        scrollIdle = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrollIdle = false;
                        break;
                }
            }
        });

        // The loading page is shown before the request, and showPickList or showEmptyView stops
        // it.
        showPageLoading();
        loadData();
    }

    private void loadData() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        String provinceId = null;
        String cityId = null;
        // The grade defaults to "07" and is replaced only by a non-empty tag grade. Province and
        // city stay null without tag info.
        String gradeCode = "07";
        if (tagInfo != null) {
            if (!TextUtils.isEmpty(tagInfo.getGradeCode())) {
                gradeCode = tagInfo.getGradeCode();
            }
            provinceId = tagInfo.getProvinceId();
            cityId = tagInfo.getCityId();
        }
        // The request is sent only while the fragment is added; otherwise nothing is sent and the
        // loading page stays up.
        if (isAdded()) {
            getPresenter().requestPickList2(gradeCode, provinceId, cityId);
        }
    }

    @Override
    public void showPickList(List<PickInfo> list) {
        // Items are set before loading stops, so the list is ready when the loading page goes
        // away.
        listAdapter.setItems(list);
        stopPageLoading();
    }

    @Override
    public void showLoadError() {
        // The refresh offered here leads back to loadData through onTryRefreshAgain.
        showNetworkErrorWithRefresh();
    }

    public void onRefresh() {
        loadData();
    }

    @Override
    public void showEmptyView() {
        stopPageLoading();
        // The adapter is null until initView has run, so the empty state is applied only after it
        // exists.
        if (listAdapter != null) {
            listAdapter.showEmptyState();
        }
    }

    @Override
    public void onTryRefreshAgain() {
        loadData();
    }
}
