/*
 * Lets the user swap an enrolled course for another one and submit that change. onCreate reads the
 * order and course ids, then asks the presenter for the current course; the presenter calls back
 * into OnGetOldCourseSuccess or OnOldCourseFail. The new course and the change reason come back
 * from two child screens through onActivityResult, and updateSubmitEnabled unlocks submit only
 * once both are set. Submitting first shows a confirm dialog, then the presenter request ends in
 * OnRequestChangeSuccess or OnRequestChangeFail. On success the screen broadcasts a message, opens
 * the success page and closes both itself and ApplyRefundActivity.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.ApplyChangeCourseContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeReasonInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter.ApplyChangeCoursePresenter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.view.ApplyCourseView;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

public class ApplyChangeCourseActivity extends BaseMvpLoadingActivity<ApplyChangeCourseContract.ApplyChangeCourseView, ApplyChangeCourseContract.ApplyChangeCoursePresenter>
        implements ApplyChangeCourseContract.ApplyChangeCourseView, View.OnClickListener {
    /**
     * Request codes that tell the two result screens apart in onActivityResult, so the two values
     * must stay distinct.
     */
    private final static int REQUEST_COURSE_SELECT = 1001;
    private final static int REQUEST_CHANGE_REASON = 1002;
    private String orderId;
    private String courseId;
    private ApplyCourseView oldCourseView;
    private ApplyCourseView newCourseView;
    private RelativeLayout newCourseLayout;
    private RelativeLayout reasonLayout;
    private TextView reasonContentView;
    private TextView ruleView;
    private TextView submitButton;
    /**
     * Holds the last reason returned by ChangeCourseReasonActivity. It is also passed back into
     * that screen so the earlier choice and its typed text reappear.
     */
    private ChangeReasonInfo changeReasonInfo;

    /**
     * Set only from the course-select result. Submit is enabled only while this field and
     * changeReasonInfo are both non-null, which is what lets the confirm callback and submitChange
     * read its course id.
     */
    private ChangeSpecialCourseInfo newCourseInfo;


    /**
     * Does nothing for a null context. The extra keys must match the ones onCreate reads back.
     */
    public static void launch(Context context, String order, String course) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ApplyChangeCourseActivity.class);
            intent.putExtra("orderId", order);
            intent.putExtra("courseId", course);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_apply_change_course_layout);

        // 解析参数
        orderId = getIntent().getStringExtra("orderId");
        courseId = getIntent().getStringExtra("courseId");

        // Views are looked up before initData and bindClickListeners, because the presenter
        // callbacks and the listener binding both use those view fields.
        initView();
        initData();
        bindClickListeners();
    }

    private void bindClickListeners() {
        newCourseView.setOnClickListener(this);
        newCourseLayout.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onTryRefreshAgain() {
        // Called from the error state set by OnOldCourseFail, so a failed load can be retried as
        // often as the user likes.
        initData();
    }

    @Override
    public void OnGetOldCourseSuccess(ChangeSpecialCourseInfo course) {
        stopPageLoading();
        oldCourseView.setData(course);
    }

    @Override
    public void OnOldCourseFail(String error) {
        // The page loader is not stopped here; the error state with refresh replaces it.
        showNetworkErrorWithRefresh();
    }

    @Override
    public void OnRequestChangeSuccess() {
        stopLocalLoading();

        Message msg = Message.obtain();
        // Broadcasts code 7007 through the core manager before leaving, so receivers get it while
        // this screen is still alive.
        msg.what = 7007;
        AppEngine.getInstance().getCoreManager().broadcastMessage(msg);

        PocketChangeCourseSuccessActivity.launch(this, newCourseInfo.getCourseId());
        // This screen is opened from ApplyRefundActivity, so that screen is closed as well and
        // back navigation skips it after a successful change.
        AppEngine.getInstance().getCoreManager().finishActivity(ApplyRefundActivity.class);
        finish();
    }

    @Override
    public void OnRequestChangeFail(String error) {
        stopLocalLoading();

        // The presenter's error text is not shown; the user always sees the same fixed retry
        // message.
        ToastUtils.showToast(this, "调班失败，请稍后重试", 2000);
    }

    @NonNull
    @Override
    public ApplyChangeCourseContract.ApplyChangeCoursePresenter createPresenter() {
        return new ApplyChangeCoursePresenter();
    }

    private void initData() {
        // Shows the full-page loader, which OnGetOldCourseSuccess stops or OnOldCourseFail
        // replaces with the refresh error.
        showPageLoading();
        getPresenter().loadOldCourse(this, courseId);
    }

    private void initView() {
        oldCourseView = findViewById(R.id.old_course);
        newCourseView = findViewById(R.id.new_course);
        newCourseLayout = findViewById(R.id.rl_change_new);
        reasonLayout = findViewById(R.id.rl_reason);
        reasonContentView = findViewById(R.id.reason_content);
        ruleView = findViewById(R.id.change_course_rule);
        submitButton = findViewById(R.id.submit_change);

        submitButton.setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a result only counts when it carries data.
        if (requestCode == REQUEST_CHANGE_REASON && data != null) {
            // The field is overwritten before the null check, so a result without the extra clears
            // an earlier reason and updateSubmitEnabled then disables submit.
            changeReasonInfo = (ChangeReasonInfo) data.getSerializableExtra("reasonInfo");
            if (changeReasonInfo != null) {
                // For the other type the user's own text is shown, and submitChange later sends
                // this text as the reason; any other type shows its fixed description.
                if (changeReasonInfo.getReasonType() == ChangeReasonInfo.ReasonType.other) {
                    reasonContentView.setText(changeReasonInfo.getOtherInfo());
                } else {
                    reasonContentView.setText(changeReasonInfo.getReasonType().getDescribtion());
                }
            }
        } else if (requestCode == REQUEST_COURSE_SELECT && data != null) {
            newCourseInfo = (ChangeSpecialCourseInfo) data.getSerializableExtra("courseInfo");
            if (newCourseInfo != null) {
                // After the first pick the placeholder row is hidden and the course card takes its
                // place; the card stays clickable so the user can pick again.
                newCourseLayout.setVisibility(View.GONE);
                newCourseView.setVisibility(View.VISIBLE);
                newCourseView.setData(newCourseInfo);
            }
        }

        // Runs after every result, including empty ones, so the button state always matches the
        // two fields.
        updateSubmitEnabled();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ignores a rapid repeat click on the same view id, which would otherwise open a child
        // screen or the dialog twice.
        if (ClickFilter.isRapidKeyClick(id)) {
            return;
        }

        if (id == R.id.new_course || id == R.id.rl_change_new) {
            // Passes the current selection so the list can show it; the result arrives in
            // onActivityResult under REQUEST_COURSE_SELECT.
            ChangeCourseSelectListActivity.launchForResult(this, courseId, REQUEST_COURSE_SELECT, newCourseInfo);
        } else if (id == R.id.rl_reason) {
            ChangeCourseReasonActivity.launchForResult(this, REQUEST_CHANGE_REASON, changeReasonInfo);
        } else if (id == R.id.change_course_rule) {
            WebDetailActivity.launch(this, ApiUrls.studyRouteBaseUrl, "退课/调班规则");
        } else if (id == R.id.submit_change) {
            CommonDialog.showDialog(this, "确认调班？",
                    "取消", "确认申请",
                    "您共有1次调班机会，请谨慎操作",
                    null, new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            // Reports the chosen course id only once the user confirms, before the
                            // request is sent.
                            EmbedPointReporter.reportRoleCourseEnroll(newCourseInfo.getCourseId());
                            submitChange();
                        }
                    });
        }
    }

    private void submitChange() {
        showLocalLoading("正在换课");
        // The reason is sent as the visible label text. For example, the other type with typed
        // text "X" sends "X", while a preset type sends its description.
        getPresenter().submitChangeCourse(this, orderId, courseId, newCourseInfo.getCourseId(), reasonContentView.getText().toString());
    }

    /**
     * Enabled only when both the new course and the reason are present; either one missing keeps
     * submit disabled.
     */
    private void updateSubmitEnabled() {
        if (newCourseInfo != null && changeReasonInfo != null) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }
}
