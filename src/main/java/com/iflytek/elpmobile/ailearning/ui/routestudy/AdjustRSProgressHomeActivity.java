/*
 * Shows the user's study progress per subject and lets them adjust or reset it. onCreate builds
 * the views, then reads province and city from the user's tag info and the grade from the caches,
 * and asks the presenter to load progress. The presenter answers through showProgressList or
 * showLoadFailed. Tapping an item opens AdjustRSProgressDialog. A reset asks the presenter for the
 * subject's resource list. Either save callback marks hasReset and reloads, and leaving the screen
 * after a reset posts message 60001 to the app's message handler.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.routestudy.contract.StudyProgressContract;
import com.iflytek.elpmobile.ailearning.ui.routestudy.presenter.StudyProgressPresenterImpl;
import com.iflytek.elpmobile.ailearning.ui.routestudy.view.AdjustRSProgressDialog;
import com.iflytek.elpmobile.framework.cache.GradeCacheManager;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.StudyProgressInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

/**
 * ProgressListener2 receives item clicks and reset clicks from the adapter, and
 * OnProgressSavedListener receives saves from the dialog.
 */
public class AdjustRSProgressHomeActivity extends BaseMvpLoadingActivity<StudyProgressContract.StudyProgressView,
        StudyProgressContract.StudyProgressPresenter> implements StudyProgressContract.StudyProgressView,
        ExceptionalSituationPromptView.OnPromptClickListener, ProgressListener2,
        AdjustRSProgressDialog.OnProgressSavedListener {

    private ImageView headBgView;
    private LinearLayout container;
    private HeadView headView;
    private RecyclerView recyclerView;
    private ExceptionalSituationPromptView promptView;
    private ProgressHomeSubjectAdapter adapter;

    private GradeInfo gradeInfo;
    /**
     * Created up front so initData can assign into them. Their ids stay null when the user has no
     * tag info.
     */
    private AreaInfo provinceInfo = new AreaInfo();
    private AreaInfo cityInfo = new AreaInfo();

    /**
     * Created on first use and reused, with new progress info bound before each show.
     */
    private AdjustRSProgressDialog progressDialog;
    /**
     * Set by either save callback and never cleared here. It is read only by onBackPressed.
     */
    private boolean hasReset = false;

    /**
     * Must run before initData, because the load results write to recyclerView, promptView and
     * adapter. The adapter takes this activity as both its context and its click listener.
     */
    private void initView() {
        headBgView = findViewById(R.id.img_head_bg);
        ViewUtils2.loadImageResource(this,headBgView,R.drawable.bg_adjust_route_press_head);

        container = findViewById(R.id.layout_container);
        StatusBarUtils.fitStatusBar(this,container);

        headView = findViewById(R.id.head_view);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View view, View view2) {

            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        promptView = findViewById(R.id.exception_view);
        promptView.setBGColor(android.R.color.transparent);
        promptView.setOnClickRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProgressHomeSubjectAdapter(this,this);
        recyclerView.setAdapter(adapter);

        // The loading prompt stays until the presenter calls showProgressList or showLoadFailed.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    private void initData() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        // Each field checks tagInfo separately, so a missing tag info sends null province and city
        // ids to loadProgress.
        provinceInfo.areaId = tagInfo != null ? tagInfo.getProvinceId() :null;
        provinceInfo.areaName = tagInfo != null ? tagInfo.getProvinceName() :null;
        cityInfo.areaId = tagInfo != null ? tagInfo.getCityId() :null;
        cityInfo.areaName = tagInfo != null ? tagInfo.getCityName() :null;

        gradeInfo = new GradeInfo();
        // The grade code comes from the route grade in the subject cache, and its display name is
        // looked up from that code in the grade cache.
        String gradeCode = SubjectCacheManager.getInstance().getRouteGradeCode();
        String gradeName = GradeCacheManager.getInstance().getGradeName(gradeCode);
        gradeInfo.gradeName = gradeName;
        gradeInfo.gradeCode = gradeCode;

        loadProgressData();
    }

    /**
     * Used for retry and after every save, so the list always reloads behind a fresh loading
     * prompt.
     */
    private void showLoadingAndLoad() {
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        loadProgressData();
    }
    private void loadProgressData() {

        getPresenter().loadProgress(this,provinceInfo.areaId,cityInfo.areaId,gradeInfo.gradeCode);


    }
    private void showAdjustDialog(StudyProgressInfo info) {
        if (progressDialog == null) {
            progressDialog = new AdjustRSProgressDialog(this);
        }
        progressDialog.bindProgressInfo(info,this);
        progressDialog.show();
    }

    /**
     * Any exception from building or starting the intent is caught and dropped, so a failed launch
     * is silent.
     */
    public static void launch(Context context) {
        try {
            Intent intent = new Intent(context,AdjustRSProgressHomeActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because the findViewById calls rely on it.
        setContentView(R.layout.activity_adjust_progress_home);
        initView();
        initData();
    }

    @Override
    public void onProgressClick(StudyProgressInfo info) {
        // A null item is ignored, so the dialog is never bound to null.
        if (info != null) {
            showAdjustDialog(info);
        }
    }

    @Override
    public void onBackPressed() {
        // The message is sent only if progress was saved on this screen, and it goes out before
        // super.onBackPressed finishes the activity.
        if (hasReset) {
            Message msg = Message.obtain();
            msg.what = 60001;
            AppCore.getInstance().getMessageHandler().sendMessage(msg);
        }
        super.onBackPressed();
    }

    @Override
    public void showProgressList(List<StudyProgressInfo> list) {
        // A non-empty list shows the recycler and hides the prompt. An empty list hides the
        // recycler and shows the empty prompt with an image.
        if (!ListUtils2.isEmpty(list)) {
            recyclerView.setVisibility(View.VISIBLE);
            promptView.hidePrompt();
            adapter.setData(list);
        } else {
            recyclerView.setVisibility(View.GONE);
            promptView.showTextWithImage("\u6ca1\u6709\u53ef\u8c03\u6574\u8fdb\u5ea6\u8d44\u6e90",R.drawable.ax_ic_empty);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this,message,2000);
    }

    @Override
    public void promptClick() {
        showLoadingAndLoad();
    }

    @Override
    public void showLoadFailed(String message) {
        // Hides the list and shows the failed prompt. Tapping that prompt calls promptClick, which
        // shows loading and reloads.
        recyclerView.setVisibility(View.GONE);
        ToastUtils.show(this,message,2000);
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
    }

    @NonNull
    @Override
    public StudyProgressContract.StudyProgressPresenter createPresenter() {
        return new StudyProgressPresenterImpl();
    }

    @Override
    public void onResetClick(StudyProgressInfo progressInfo) {
        // Starts a local loading indicator, then asks the presenter for the resource list of the
        // clicked item's subject code.
        showLocalLoading("\u6b63\u5728\u91cd\u7f6e");
        getPresenter().loadResourceList(this,progressInfo.getSubjectCode());
    }

    @Override
    public void onSaveSuccess() {
        // Marks the reset so a back press notifies the message handler, shows a toast, and reloads
        // the list.
        hasReset = true;
        ToastUtils.show(this,"\u8fdb\u5ea6\u91cd\u7f6e\u6210\u529f",2000);
        showLoadingAndLoad();
    }

    @Override
    public void onProgressSaved() {
        // Same effect as onSaveSuccess, minus the toast. It is triggered by the dialog instead of
        // the presenter.
        hasReset = true;
        showLoadingAndLoad();
    }
}
