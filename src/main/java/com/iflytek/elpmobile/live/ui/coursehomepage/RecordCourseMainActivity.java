/*
 * Screen that lists the courses of one recorded course, identified by the courseId extra that
 * launch puts in the intent. onCreate builds the header and an empty list adapter, shows the
 * loading page and asks the presenter for the detail. The presenter answers through
 * showCourseDetail, showCourseDetailFail or showEmptyView. The one piece of shared state is
 * hasRetried: once showEmptyView has fired, it causes one more request, and later failures no
 * longer bring up the network error page.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.live.ui.coursehomepage.adapter.RecordCourseMainListAdapter;
import com.iflytek.elpmobile.live.ui.coursehomepage.presenter.RecordCourseMainPresenter;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.contract.RecordCourseMainContract;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ModuleUpdateHelper;

import java.util.List;

public class RecordCourseMainActivity extends BaseMvpLoadingActivity<RecordCourseMainContract.RecordCourseMainView, RecordCourseMainContract.RecordCourseMainPresenter> implements RecordCourseMainContract.RecordCourseMainView{

    private HeadView headView;

    private RecyclerView recyclerView;

    private String courseId;

    private RecordCourseMainListAdapter adapter;
    private boolean hasRetried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_record_course_homepage);
        Intent intent = getIntent();
        // A missing extra leaves courseId null, and the null is still passed on to the presenter.
        courseId = intent.getStringExtra("courseId");
        initView();
        showPageLoading();
        initData();
        ModuleUpdateHelper.checkModuleUpdate(this, "kdktCourseMain");
    }

    private void initData() {
        getPresenter().requestCourseDetail2(this, courseId);
    }

    private void initView() {
        headView = findViewById(R.id.head_view);
        // The help icon and its action are limited to two app types and checked in both places, so
        // other app types get neither the icon nor any response to a right tap.
        if(AppConstants.appType == AppType.STUDENT_PARENT || AppConstants.appType == AppType.POCKET){
            headView.setRightImageRes(R.drawable.ic_normal_question);
        }
        headView.setHeadListener(new HeadView.OnHeadClickListener() {

            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View var, View nView) {
                if(AppConstants.appType == AppType.STUDENT_PARENT || AppConstants.appType == AppType.POCKET){
                    EmbedPointReporter.reportMyCourseView30();
                    WebDetailActivity.launch(RecordCourseMainActivity.this, ApiUrls.serviceHelpUrl, "");
                }
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with no courses; rows appear only when showCourseDetail hands the loaded list and
        // course name to updateCourses.
        adapter = new RecordCourseMainListAdapter(this, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTryRefreshAgain() {
        showPageLoading();
        initData();
    }

    @Override
    public void showEmptyView() {
        // An empty result sets hasRetried and requests again without the loading page, so any
        // later failure leaves the screen as it is.
        hasRetried = true;
        initData();
    }

    /**
     * A null context returns without starting anything. The course id goes into the same
     * "courseId" extra that onCreate reads.
     */
    public static final void launch(Context context, String courseId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("courseId", courseId);
        intent.setClass(context, RecordCourseMainActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public RecordCourseMainContract.RecordCourseMainPresenter createPresenter() {
        return new RecordCourseMainPresenter();
    }

    @Override
    public void showCourseDetail(SpecialRecordCourseInfo specialRecordCourseInfo, List<Course> courseList) {
        // Loading is stopped before the adapter is filled, so the list becomes visible together
        // with its data.
        stopPageLoading();
        adapter.updateCourses(courseList, specialRecordCourseInfo.getCourseName());
    }

    @Override
    public void showCourseDetailFail(String msg) {
        // Once showEmptyView has run, failures show nothing. The msg text is not displayed in
        // either case.
        if (!hasRetried) {
            showNetworkErrorWithRefresh();
        }

    }
}
