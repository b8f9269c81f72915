/*
 * Lets the user pick a replacement course from a paged list for a given course id and returns the
 * chosen course to the caller as an activity result. The presenter loads pages and answers through
 * requestCourseListSuccess or requestCourseListFailure, which route to the refresh or load-more
 * handling. The selected course is shared state: it may come in with the launching intent, is
 * swapped into each loaded page, is updated by the adapter's selection callback and decides
 * whether submit is enabled. Paging stops once a non-empty page of fewer than 10 items arrives,
 * and a refresh resets that.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.expandrecyclerview.VerticalSpaceItemDecoration;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter.ChangeCourseSelectListPresenter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter.ChangeCourseSelectListAdapter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.ChangeCourseSelectListContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.BasePageView;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.CourseListPageType;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.SmartRefreshPageView;

import java.util.List;

public class ChangeCourseSelectListActivity extends BaseMvpLoadingActivity<ChangeCourseSelectListContract.ChangeCourseSelectListView, ChangeCourseSelectListContract.ChangeCourseSelectListPresenter>
        implements ChangeCourseSelectListContract.ChangeCourseSelectListView, ChangeCourseSelectListAdapter.CourseSelectListener, View.OnClickListener {
    /**
     * Created on the first refresh result in onRefreshCourses and reused after that.
     */
    private ChangeCourseSelectListAdapter adapter;
    /**
     * Set once a non-empty page shorter than 10 items arrives, and cleared only by the refresh
     * listener, so load-more requests stop until the next refresh.
     */
    private boolean hasNoMoreData;
    private SmartRefreshPageView pageView;
    private CourseListPageType pageType;
    private RecyclerView recyclerView;
    private TextView submitView;
    private String courseId;
    /**
     * May arrive with the launching intent or stay null. Submit is enabled only while this is
     * non-null, and it is the object returned under "courseInfo".
     */
    private ChangeSpecialCourseInfo selectedCourseInfo;
    private ExceptionalSituationPromptView promptView;
    private RelativeLayout contentLayout;

    /**
     * Passes the course id and the current selection, so the list opens with that course already
     * chosen. Nothing starts when activity is null. The result comes back through onActivityResult
     * with the chosen course under "courseInfo".
     */
    public static void launchForResult(Activity activity, String courseId, int requestCode, ChangeSpecialCourseInfo courseInfo){
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity,ChangeCourseSelectListActivity.class);
            intent.putExtra("courseId",courseId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("courseInfo",courseInfo);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent,requestCode);
        }
    }


    /**
     * i counts the delivered items for pageView: an empty page shows the no-more-data toast and
     * reports 0. The selected course is swapped in before the adapter gets the items, so the
     * chosen row keeps its selection.
     */
    private void onLoadMoreCourses(List<ChangeSpecialCourseInfo> list,int beforeCount){
        int i = 0;
        if (CollectionUtils2.isEmpty(list)) {
            CommonUtils.showNoMoreDataToast(this, getResources().getString(R.string.str_pocket_has_no_more_data));
        } else {
            i = list.size();
            replaceSelectedCourse(list);
            this.adapter.setItemCount(beforeCount);
            this.adapter.updateData(false, list);
        }
        if (this.pageView != null) {
            this.pageView.onLoadMoreSuccess(i);
        }
    }

    /**
     * Ends the page-loading state first, then reports the item count to pageView before switching
     * between the empty prompt and the list.
     */
    private void onRefreshCourses(List<ChangeSpecialCourseInfo> list,int beforeCount) {
        int i = 0;
        stopPageLoading();
        if (!(list == null || CollectionUtils2.isEmpty(list))) {
            i = list.size();
        }
        if (this.pageView != null) {
            this.pageView.onRefreshSuccess(i);
        }
        if (CollectionUtils2.isEmpty(list)){
            // An empty refresh drops the selection, since nothing on screen can match it any more.
            selectedCourseInfo = null;
            promptView.showTextWithImage(getResources().getString(R.string.str_pocket_empty_change_course_txt),R.drawable.change_course_list_empty);
            contentLayout.setVisibility(View.GONE);
        }else {
            promptView.hidePrompt();
            contentLayout.setVisibility(View.VISIBLE);
        }
        if (this.adapter == null) {
            this.adapter = new ChangeCourseSelectListAdapter(this, this, true,beforeCount);
            this.recyclerView.setAdapter(this.adapter);
        }
        // The list is changed in place, so the swap must run before setData hands the items to the
        // adapter.
        replaceSelectedCourse(list);
        this.adapter.setData(list);
    }

    // Puts the currently selected course in place of the list entry with the same course id
    private void replaceSelectedCourse(List<ChangeSpecialCourseInfo> courseInfoList){
        if (selectedCourseInfo != null) {
            // Every entry whose id matches is replaced, not just the first, so each such row
            // refers to the selected object itself.
            for (int i = 0; i < courseInfoList.size(); i++) {
                if (StringUtils.equalsSafe(selectedCourseInfo.getCourseId(),courseInfoList.get(i).getCourseId())) {
                    courseInfoList.set(i,selectedCourseInfo);
                }
            }
        }
    }

    /**
     * The views and listener are set up before the first request at the end, so any result finds
     * them in place. Submit starts disabled unless the intent supplied a selection.
     */
    private void initView(){
        showPageLoading();
        promptView = this.findViewById(R.id.prompt_view);
        contentLayout = this.findViewById(R.id.content_layout);
        pageView = findViewById(R.id.refresh_recycle);
        pageType = new CourseListPageType();
        pageView.setPageType(pageType);
        pageView.setPageLoadingListener(new BasePageView.PageLoadingListener() {
            @Override
            public void loadMore(int paginationIndex, int paginationSize) {
                // After a short page, load-more is ended with 0 and the toast is shown without
                // asking the presenter.
                if (hasNoMoreData) {
                    if (pageView != null) {
                        pageView.onLoadMoreSuccess(0);
                    }
                    CommonUtils.showNoMoreDataToast(ChangeCourseSelectListActivity.this, getResources().getString(R.string.str_pocket_has_no_more_data));
                    return;
                }
                getPresenter().loadCourseList(ChangeCourseSelectListActivity.this, courseId,false, paginationIndex, paginationSize);
            }

            @Override
            public void refresh(int paginationIndex, int paginationSize) {
                // A refresh starts again from the first page, so paging may continue.
                hasNoMoreData = false;
                getPresenter().loadCourseList(ChangeCourseSelectListActivity.this, courseId,true, paginationIndex, paginationSize);
            }
        });
        recyclerView = pageView.getRecyclerView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration((int) getResources().getDimension(R.dimen.px28)));
        submitView = findViewById(R.id.submit_change);
        submitView.setOnClickListener(this);
        submitView.setEnabled(selectedCourseInfo != null);
        // First page is index 1 with size 10, the same size the short-page check in
        // requestCourseListSuccess compares against.
        getPresenter().loadCourseList(this,courseId,true, 1,10);
    }

    /**
     * Opens the list with no preselected course and expects no result, so submit starts disabled.
     */
    public static void launch(Context context, String courseId){
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context,ChangeCourseSelectListActivity.class);
            intent.putExtra("courseId",courseId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_change_course_select_list_layout);
        courseId = getIntent().getStringExtra("courseId");
        // Null when started through launch, which adds no "courseInfo" extra.
        selectedCourseInfo = (ChangeSpecialCourseInfo) getIntent().getSerializableExtra("courseInfo");
        initView();
    }

    @Override
    public void onTryRefreshAgain() {
        // Retrying reloads the first page, size 10, as a refresh.
        getPresenter().loadCourseList(this,courseId,true,1,10);
    }


    @NonNull
    @Override
    public ChangeCourseSelectListContract.ChangeCourseSelectListPresenter createPresenter() {
        return new ChangeCourseSelectListPresenter();
    }

    @Override
    public void requestCourseListSuccess(boolean isRefresh, List<ChangeSpecialCourseInfo> list_data,int beforeCount) {
        // A page shorter than the page size means there is nothing more to load
        if (!CollectionUtils2.isEmpty(list_data) && list_data.size() < 10) {
            hasNoMoreData = true;
        }
        if (isRefresh) {
            onRefreshCourses(list_data, beforeCount);
        } else {
            onLoadMoreCourses(list_data, beforeCount);
        }
    }

    @Override
    public void requestCourseListFailure(boolean isRefresh) {
        if (isRefresh && this.pageView != null) {
            this.pageView.onRefreshFailed();
        }
        if (!isRefresh && this.pageView != null) {
            this.pageView.onLoadMoreFailed();
        }
        if (isRefresh) {
            showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void onCourseSelected(ChangeSpecialCourseInfo courseInfo) {
        adapter.notifyDataSetChanged();
        selectedCourseInfo = courseInfo;
        submitView.setEnabled(courseInfo != null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitView.getId()) {
            if (ClickFilter.isRapidKeyClick(submitView.getId())) {
                return;
            }
            EmbedPointReporter.reportRoleCourseCancel(courseId);
            if (selectedCourseInfo != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("courseInfo",selectedCourseInfo);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }
}
