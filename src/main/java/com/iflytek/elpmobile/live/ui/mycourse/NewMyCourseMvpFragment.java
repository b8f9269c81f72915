/*
 * Shows the user's course list and connects it to a presenter that first obtains a live-service
 * token and then pages through courses. newInstance stores liveType and courseType in the
 * arguments, and setArguments copies them into fields. onViewCreated builds the list page,
 * restores the three saved filter ids from preferences and calls initData. initData picks the
 * token path by liveType: 1 applies the bound token and goes straight to a list reload, while 0
 * and other values ask the presenter for a token, whose success callback reloads the list. The
 * presenter's callbacks then drive the loading indicators, the drop mode and the list page's
 * contents.
 */
package com.iflytek.elpmobile.live.ui.mycourse;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxcorelib.network.request.RequestBuilder2;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.live.ui.mycourse.modle.MyCourseSearchInfo;
import com.iflytek.elpmobile.live.ui.mycourse.modle.SearchInfo;
import com.iflytek.elpmobile.live.ui.mycourse.view.MyCourseListPage;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseInfo;
import com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum;

import java.util.List;

public class NewMyCourseMvpFragment extends BaseMvpLoadingFragment<NewMyCourseMvpContract.MyCourseView, NewMyCourseMvpContract.CoursePresenter> implements NewMyCourseMvpContract.MyCourseView {

    private static final String KEY_LIEV_TYPE = "key_live_type";
    private static final String KEY_COURSE_TYPE = "key_course_type";

    /**
     * 课程列表页面
     */
    private MyCourseListPage courseListPage;

    private boolean initialized = false;

    /**
     * 学科id
     */
    private String subjectId;

    /**
     * 课程类型id
     */
    private String categoryId;

    /**
     * 状态id
     */
    private String statusId;

    /**
     * 直播类型：1 使用绑定的 token，0 及其他使用 zx token
     */
    private int liveType = 0;
    private String courseType;

    private String zxUserIdCache;
    private String zxTokenCache;
    private long lastRefreshTime;

    /**
     * Arguments go through a Bundle so they survive fragment re-creation; the setArguments
     * override below copies them into liveType and courseType.
     */
    public static NewMyCourseMvpFragment newInstance(int liveType, String courseType) {
        NewMyCourseMvpFragment fragment = new NewMyCourseMvpFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_LIEV_TYPE, liveType);
        args.putString(KEY_COURSE_TYPE, courseType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public NewMyCourseMvpContract.CoursePresenter createPresenter() {
        return new NewMyCourseMvpPresenter();
    }

    /**
     * 重新加载课程列表接口
     */
    private void reloadCourseList() {
        // Always asks for the first page with the saved filter ids, so the presenter resets its
        // page counter to 1 before requesting.
        getPresenter().loadCourseList(mContext, true, subjectId, categoryId, statusId, courseType);
    }

    @Override
    public ViewGroup getPageLoadingContainer() {
        return (ViewGroup) findViewById(R.id.fl_load);
    }

    @Override
    public void setDropMode(DropdownFreshView.DropMode mode) {
        courseListPage.setDropMode(mode);
    }

    public void initView() {
        courseListPage = (MyCourseListPage) findViewById(R.id.my_course_list_page);
        courseListPage.setListPageListener(new MyCourseListPage.ListPageListener() {
            // Load-more passes isNew false, which makes the presenter advance its page number
            // before the request.
            @Override
            public void onLoadMore() {
                // 加载更多
                getPresenter().loadCourseList(mContext, false, subjectId, categoryId, statusId, courseType);
            }

            @Override
            public void onRefresh() {
                // 刷新
                reloadCourseList();
            }

            @Override
            public void onCommit(SearchInfo subjectInfo, SearchInfo categoryInfo, SearchInfo statusInfo) {
                // 筛选完成，仅在选项不为空时更新保存的筛选条件
                showLocalLoading("正在获取");
                // A null option sends null for that filter in this request only, so a later
                // refresh or load-more goes back to the saved id; a non-null option also
                // overwrites the saved field through the embedded assignment.
                getPresenter().loadCourseList(mContext, true, subjectInfo != null ? (subjectId = subjectInfo.getId()) : null, categoryInfo != null ? (categoryId = categoryInfo.getId()) : null, statusInfo != null ? (statusId = statusInfo.getId()) : null, courseType);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pocket_new_my_course_list_smart, null, false);
    }

    @Override
    public void onMessageMsg(Message msg) {
        int what = msg.what;
        switch (what) {
            // Any of these message codes restarts the whole token-and-list flow, and isAdded keeps
            // it from running once the fragment is detached.
            case 7007:
            case 7008:
            case 7012:
            case 7013: {
                if (isAdded()) {
                    initData();
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the shared RequestBuilder2 token and the live user id each time the fragment
        // resumes, choosing the source by liveType.
        BaseApplication baseApplication = (BaseApplication) Utils.getApp();
        // liveType 1 sets the bound token and the plain user id unconditionally; the other two
        // branches are identical and leave everything unchanged when the app's token is empty.
        if (liveType == 1) {
            RequestBuilder2.setToken(baseApplication.getBindZxToken());
            UserManager.getInstance().setLiveUserId(UserManager.getInstance().getZXUserId());
        } else if (liveType == 0) {
            if (!TextUtils.isEmpty(baseApplication.getZxToken())) {
                RequestBuilder2.setToken(baseApplication.getZxToken());
                UserManager.getInstance().setLiveUserId(UserManager.getInstance().getZxLiveUserId());
            }
        } else {
            if (!TextUtils.isEmpty(baseApplication.getZxToken())) {
                RequestBuilder2.setToken(baseApplication.getZxToken());
                UserManager.getInstance().setLiveUserId(UserManager.getInstance().getZxLiveUserId());
            }
        }
    }

    @Override
    public void onTryRefreshAgain() {
        // The error view's retry restarts from the token step, not just the list request.
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Restores the saved filters before initData so the first list request uses them; a
        // missing key yields an empty string rather than null.
        subjectId = PreferenceUtils.getString2(SearchParamEnum.SUBJECT.toString(), "");
        categoryId = PreferenceUtils.getString2(SearchParamEnum.CATEGORIE.toString(), "");
        statusId = PreferenceUtils.getString2(SearchParamEnum.STATUS.toString(), "");
        initData();
    }

    @Override
    public void requestCourseListFailure(boolean isRefresh) {
        // Clears both loading indicators; a failed refresh replaces the list with the network
        // error view and limits pulling to HEAD, while a failed load-more changes nothing else.
        stopPageLoading();
        stopLocalLoading();
        courseListPage.finishRefreshAndLoad(false);
        if (isRefresh) {
            setDropMode(DropdownFreshView.DropMode.HEAD);
            showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void requestCourseListSuccess(boolean isRefresh, List<MyCourseInfo> courseInfoList, MyCourseSearchInfo searchInfo, boolean hasMore) {
        // hasMore arrives as recomputed by the presenter from the page size, not as the model sent
        // it.
        courseListPage.finishRefreshAndLoad(false);
        courseListPage.updateSearchInfo(isRefresh, searchInfo);
        courseListPage.updateList(isRefresh, courseInfoList, hasMore);
        stopPageLoading();
    }

    @Override
    public void requestGetZXUserInfoFailure() {
        showNetworkErrorWithRefresh();
    }

    @Override
    public void requestGetZXUserInfoNoPermission() {
        // Reached when the token response lacks a token or a user id.
        showNetEmpty("空空如也", R.drawable.ic_live_empty);
    }

    @Override
    public void requestGetZXUserInfoSuccess() {
        // Once a token is in place, loads page 1 of the list; initData also calls this directly
        // for liveType 1.
        courseListPage.finishRefreshAndLoad(false);
        reloadCourseList();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Fields are filled as soon as arguments are set, which newInstance does before the
        // fragment is attached; a missing live type defaults to 0.
        super.setArguments(args);
        if (args != null) {
            liveType = args.getInt(KEY_LIEV_TYPE, 0);
            courseType = args.getString(KEY_COURSE_TYPE);
        }
    }

    @Override
    public void showEmptyView() {
        showNetEmpty("暂无直播讲座", R.drawable.ic_live_empty);
    }

    private void initData() {
        // liveType 1 skips the network token fetch, so page loading is shown here instead of by
        // the presenter's fetch methods.
        if (liveType == 1) {
            BaseApplication baseApplication = (BaseApplication) Utils.getApp();
            RequestBuilder2.setToken(baseApplication.getBindZxToken());
            showPageLoading();
            requestGetZXUserInfoSuccess();
        } else if (liveType == 0) {
            getPresenter().fetchZxToken(mContext);
        } else {
            getPresenter().fetchZxTokenNew(mContext);
        }
    }
}
