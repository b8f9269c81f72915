/*
 * A home-screen fragment that shows a short list of exam papers. loadData reads region and grade
 * from the user's tag info and asks the presenter for the list. The outcome comes back through the
 * view methods showPapers, showEmptyView and showError, which feed the adapter or the loading and
 * error pages. initData loads only once, guarded by dataRequested, while onRefresh and
 * onTryRefreshAgain always reload. A scroll listener keeps isScrollIdle current, and the adapter
 * reads it through a ScrollIdleChecker.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.exampaper;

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

import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.contract.ExamPaperMvpContract;
import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.model.ExamPaperInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.presenter.ExamPaperPresenter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

import java.util.List;

public class ExamPaperFragment  extends BaseMvpLoadingFragment<ExamPaperMvpContract.ExamPaperView, ExamPaperMvpContract.ExamPaperBasePresenter> implements
        ExamPaperMvpContract.ExamPaperView {

    private RecyclerView recyclerView;
    private ExamPaperListAdapter adapter;

    /**
     * Set to true at the start of loadData, before the request, so later initData calls do nothing
     * even if that first load failed; retries go through onTryRefreshAgain or onRefresh instead.
     */
    private boolean dataRequested;
    private String title;

    /**
     * The title travels in the arguments bundle under "title", so the framework keeps it when it
     * recreates the fragment; onViewCreated reads it back.
     */
    public static final ExamPaperFragment newInstance(String title) {
        Bundle params = new Bundle();
        params.putString("title",title);
        ExamPaperFragment fragment = new ExamPaperFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Starts true so rows bound before any scroll count as idle; the scroll listener in initView
     * updates it and the adapter's checker reads it.
     */
    private boolean isScrollIdle = true;

    /**
     * With no tag info, provinceId and cityId stay null and gradeCode stays "07"; with tag info
     * but an empty grade code, only the grade falls back to "07". dataRequested is set before the
     * presenter check, so a missing presenter still counts as requested.
     */
    private void loadData(){
        dataRequested = true;
        VirtualTagInfo info = UserManager.getInstance().getTagInfo();
        String provinceId =null;
        String cityId = null;
        String gradeCode = "07";
        if(info!=null){
            //学段code
            if(!TextUtils.isEmpty(info.getGradeCode())){
                gradeCode = info.getGradeCode();
            }
            //省份id
            provinceId = info.getProvinceId();
            //城市id
            cityId = info.getCityId();
        }
        if(getPresenter() == null){
            return;
        }
        //加载密卷列表，不传入学校code
        getPresenter().loadPaperList(provinceId, cityId, gradeCode,null);
    }

    @Override
    public void showPapers(List<ExamPaperInfo> papers) {
        // setData leaves the previous rows in place when the list is null or empty, but the
        // loading page is stopped either way.
        adapter.setData(papers);
        stopPageLoading();
    }

    @Override
    public void showError() {
        showNetworkErrorWithRefresh();
    }

    /**
     * Shows the loading page before the first request; it does nothing once dataRequested is true.
     */
    public void initData() {
        if (dataRequested) {
            return;
        }
        showPageLoading();
        loadData();
    }

    @Override
    protected void initPageLoadingView() {
        super.initPageLoadingView();
        PageLoadingView mPageLoadingView = this.mPageLoadingView;
        if(mPageLoadingView!=null){
            mPageLoadingView.setPageLoadingViewPaddingTop(getResources().getDimensionPixelOffset(R.dimen.px50));
            this.mPageLoadingView.setTop(true);
        }
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置 recyclerview 布局方式为竖直方向
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The checker closes over this fragment's isScrollIdle field, so the adapter always sees
        // the latest scroll state without holding the fragment.
        adapter = new ExamPaperListAdapter(getContext(),title,new ExamPaperListAdapter.ScrollIdleChecker(){
            @Override
            public boolean isIdle() {
                return isScrollIdle;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle sets the flag; dragging and settling both clear it; any other state leaves
                // it unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止滚动
                        isScrollIdle = true;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 拖动
                        isScrollIdle = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 惯性滚动
                        isScrollIdle = false;
                        break;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent with attachToRoot false means the container is not used to resolve the
        // root view's layout params.
        View view = inflater.inflate(R.layout.pocket_home_resource_fragment_layout, null, false);
        return view;
    }

    @Override
    public void onDestroy() {
        if(getPresenter() == null){
            return;
        }
        super.onDestroy();
    }

    public void onRefresh() {
        // Unlike initData, this neither checks dataRequested nor shows the loading page.
        loadData();
    }

    @Override
    public void onTryRefreshAgain() {
        loadData();
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title must be read before initView, because the adapter takes it in its constructor;
        // getArguments is non-null when the fragment was built through newInstance.
        title = getArguments().getString("title");
        initView();
    }

    @Override
    public void showEmptyView() {
        // The adapter exists only after initView has run, hence the null check.
        stopPageLoading();
        if(adapter!=null){
            adapter.showEmpty();
        }
    }

    @Override
    public ExamPaperPresenter createPresenter() {
        ExamPaperPresenter presenter = new ExamPaperPresenter();
        return presenter;
    }
}
