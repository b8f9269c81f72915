/*
 * Grade adjustment screen: the user picks a grade from the presenter's fixed list, submits it, or
 * skips. launch opens it with a default grade code and asks the activity stack to finish other
 * screens. onCreate builds the views and seeds the adapter with that code and the presenter's
 * list. Submitting calls the presenter, which answers through onGradeUpdateSuccess or
 * onGradeUpdateFailed. Skip, back and success all leave through jumpToMainActivity, which saves
 * the per-user ignore toggle and returns to MainActivity.
 */
package com.iflytek.elpmobile.ailearning.ui.updategrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.updategrade.presenter.UpdateGradePresenterImpl;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;

public class UpdateGradeActivity extends BaseMvpLoadingActivity<
        UpdateGradeContract.UpdateGradeView, UpdateGradeContract.UpdateGradePresenter>
        implements UpdateGradeContract.UpdateGradeView, View.OnClickListener {

    private TextView ignoreView;
    private TextView jumpView;
    private TextView submitButton;
    private RecyclerView gradeRecyclerView;
    private UpdateGradeAdapter gradeAdapter;
    private ImageView headBgView;
    private RelativeLayout container;

    private void jumpToMainActivity() {
        // The key appends the user id, so each user has their own ignore flag; the value is the
        // toggle state set in onClick.
        PreferenceUtils.putBoolean2("key_ignore_update_grade_2023" + UserManager.getInstance().getUserId(), ignoreView.isSelected());
        Intent intent = new Intent(this, MainActivity.class);
        // Forwards the ACTIVITY_NAME extra this screen was started with; it passes null if absent.
        intent.putExtra("ACTIVITY_NAME",getIntent().getStringExtra("ACTIVITY_NAME"));
        startActivity(intent);
        // After MainActivity is started, every other activity in the app stack is finished, this
        // one included.
        AppCore.getInstance().getActivityStack().finishOthers(MainActivity.class);
    }

    private void submitSelectedGrade() {
        GradeInfo selectedGradeInfo = gradeAdapter.getSelectedGrade();
        // Null only when the adapter has no data; otherwise the adapter falls back to the first
        // grade.
        if (selectedGradeInfo == null) {
            ToastUtils.showToast(this, "请选择需要调整的年级", 2000);
            return;
        }

        // Reported before the request, so the point is counted even when the update later fails.
        EmbeddingPointReporter.reportUpdateGrade();
        getPresenter().updateGrade(this, selectedGradeInfo);
    }

    private void initView() {
        container = findViewById(R.id.layout_container);
        headBgView = findViewById(R.id.img_head_bg);
        ViewUtils2.loadImageResource(this,headBgView,R.drawable.bg_update_grade_head);
        jumpView = findViewById(R.id.jump_view);
        gradeRecyclerView = findViewById(R.id.rv_grade);
        submitButton = findViewById(R.id.submit_btn);
        ignoreView = findViewById(R.id.img_ignore);

        submitButton.setOnClickListener(this);
        ignoreView.setOnClickListener(this);
        jumpView.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        gradeRecyclerView.setLayoutManager(layoutManager);

        // getExtras() relies on the intent carrying extras, as launch always adds defaultCode. The
        // "08" fallback matches the first grade in the presenter list, so that row starts
        // highlighted.
        String defaultGrade = getIntent().getExtras().getString("defaultCode");
        if (TextUtils.isEmpty(defaultGrade)) {
            defaultGrade = "08";
        }
        gradeAdapter = new UpdateGradeAdapter(this, defaultGrade);
        gradeRecyclerView.setAdapter(gradeAdapter);
        // Data is set after the adapter is attached; the list is rebuilt by the presenter on each
        // call.
        gradeAdapter.setData(getPresenter().getGradeList());
    }

    public static void launch(Context context, String defaultGrade) {
        Intent intent = new Intent(context, UpdateGradeActivity.class);
        intent.putExtra("defaultCode", defaultGrade);
        context.startActivity(intent);
        // Asks the stack to finish every activity other than UpdateGradeActivity, so this screen
        // is the only one left to return from.
        AppCore.getInstance().getActivityStack().finishOthers(UpdateGradeActivity.class);
    }

    @NonNull
    @Override
    public UpdateGradePresenterImpl createPresenter() {
        return new UpdateGradePresenterImpl();
    }

    @Override
    public void onGradeUpdateSuccess() {
        ToastUtils.showToast(this, "恭喜你成功调整了学习计划~快去规划学学习吧~", 2000);
        jumpToMainActivity();
    }

    @Override
    public void onGradeUpdateFailed(int code, String message) {
        // Code and message are not shown; the user stays on this screen and can submit again.
        ToastUtils.showToast(this, "设置失败，请重试", 2000);
    }

    @Override
    public void onBackPressed() {
        EmbeddingPointReporter.reportUpdateGradeDone();
        jumpToMainActivity();
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps on the same view id are dropped, preventing duplicate submits or
        // double navigation.
        if(ClickFilter.isRapidKeyClick(v.getId())){
            return;
        }
        switch (v.getId()) {
            case R.id.jump_view:
                EmbeddingPointReporter.reportUpdateGradeDone();
                jumpToMainActivity();
                break;
            case R.id.img_ignore:
                // Only the view state changes here; the flag is persisted when the screen is left
                // via jumpToMainActivity.
                ignoreView.setSelected(!ignoreView.isSelected());
                break;
            case R.id.submit_btn:
                submitSelectedGrade();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_grade);
        mNeedFinishFinishAnim = false;
        initView();
        StatusBarUtils.fitStatusBarView(UpdateGradeActivity.this, container);
    }

}
