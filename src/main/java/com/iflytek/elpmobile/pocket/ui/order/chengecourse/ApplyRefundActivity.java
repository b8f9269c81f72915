/*
 * Collects a refund reason for an order and submits the refund request. The screen opens with the
 * reason dialog already showing. Confirming a reason in that dialog sets isOtherReason, shows or
 * hides the free-text box and clears it. The text watcher then recomputes whether submit may be
 * pressed. Submitting goes through a confirm dialog to the presenter, which answers with
 * onApplySuccess or onApplyFail. When the dialog allows it, the user can switch to
 * ApplyChangeCourseActivity instead.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.ui.widget.NestedEditView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.ApplyRefundContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundReasonInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter.ApplyRefundPresenter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.view.RefundReasonDialog;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplyRefundActivity extends BaseMvpLoadingActivity<ApplyRefundContract.ApplyRefundView, ApplyRefundContract.ApplyRefundPresenter>
        implements ApplyRefundContract.ApplyRefundView, View.OnClickListener, RefundReasonDialog.Listener {
    private String orderId;
    private String courseId;
    private TextView productNameView;
    private TextView timeView;
    private RelativeLayout reasonLayout;
    private TextView reasonContentView;
    private LinearLayout otherReasonLayout;
    private NestedEditView contentEditView;
    private TextView textCountView;
    private TextView ruleView;
    private TextView submitView;
    private RefundReasonDialog reasonDialog;
    /**
     * Read from the launch intent, defaulting to false. It is passed to the reason dialog, which
     * decides from it whether a course change is offered.
     */
    private boolean canChangeCourse;

    private String productName;
    private String productTimeStr;

    /**
     * True while the confirmed reason is the other type. In that case non-blank free text is
     * required before submit is enabled.
     */
    private boolean isOtherReason = false;


    /**
     * Example: with the other type, "  " leaves submit disabled and "abc" enables it; with any
     * other type submit is always enabled, whatever the text.
     */
    private void updateSubmitEnabled(String content) {
        if (isOtherReason) {
            if (!StringUtils.isBlank(content)) {
                submitView.setEnabled(true);
            } else {
                submitView.setEnabled(false);
            }
        } else {
            submitView.setEnabled(true);
        }
    }

    private void bindListeners() {
        reasonLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        ruleView.setOnClickListener(this);

        contentEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length against the 200-character cap that initView sets with
                // LengthFilter, e.g. "15/200" after fifteen characters.
                textCountView.setText(String.format("%s/200", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the submit state after every edit, including the programmatic clear
                // in onReasonConfirmed.
                updateSubmitEnabled(s.toString());
            }
        });
    }

    /**
     * Does nothing for a null context. The extra keys must match what onCreate reads.
     */
    public static void launch(Context context, String order, String course, String name, String time, boolean canChange) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ApplyRefundActivity.class);
            intent.putExtra("orderId", order);
            intent.putExtra("courseId", course);
            intent.putExtra("productName", name);
            intent.putExtra("productTimeStr", time);
            intent.putExtra("canChangeCourse", canChange);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_apply_refund_layout);

        // 解析参数
        orderId = getIntent().getStringExtra("orderId");
        courseId = getIntent().getStringExtra("courseId");
        productName = getIntent().getStringExtra("productName");
        productTimeStr = getIntent().getStringExtra("productTimeStr");
        canChangeCourse = getIntent().getBooleanExtra("canChangeCourse", false);

        // Reports entry to this screen with the order and course ids before any view work.
        EmbedPointReporter.reportRefund4(orderId, courseId);

        initView();
        bindListeners();

        // The reason dialog opens at once, so the user picks a reason before anything else.
        showReasonDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any click on the same view id within 1000 ms of the last one is dropped.
        if (ClickFilter.isRapidKeyClickWithin(id, 1000L)) {
            return;
        }

        // The keyboard is hidden before every action, so it does not stay over the dialogs or the
        // next screen.
        hideKeyboard(contentEditView);

        if (id == R.id.submit_refund) {
            confirmRefund();
        } else if (id == R.id.refund_rule) {
            EmbedPointReporter.reportRefund3(orderId, courseId);
            WebDetailActivity.launch(this, ApiUrls.studyRouteBaseUrl, "退课/调班规则");
        } else if (id == R.id.rl_reason) {
            showReasonDialog();
        }
    }

    private void showReasonDialog() {
        // The dialog is created once and the same instance is shown again on later opens.
        if (reasonDialog == null) {
            reasonDialog = new RefundReasonDialog(this, canChangeCourse, this);
        }

        reasonDialog.show();
    }

    @Override
    public void onReasonConfirmed(RefundReasonInfo reason) {
        // The type is saved before the text is cleared below, because the afterTextChanged call
        // that the clear triggers reads isOtherReason.
        isOtherReason = reason.getReasonType() == RefundReasonInfo.ReasonType.other;
        setOtherReasonVisible(isOtherReason);

        // The other type also shows its fixed description here; the typed details travel
        // separately as the edit box text.
        reasonContentView.setText(reason.getReasonType().getDescribtion());

        // 选择原因可能是换了原因，需要清除状态
        contentEditView.setText("");
    }

    private void confirmRefund() {
        // The labels and callbacks are positional. Here the confirm label comes first and the
        // callback fills the first callback slot, the reverse of the order used in
        // ApplyChangeCourseActivity.
        CommonDialog.showDialog(this, "确认退课", "确认退课", "取消退课",
                "您确认要进行退课吗？", new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();

                        EmbedPointReporter.reportRefund5(orderId, courseId);

                        // Sends the reason description and the free text separately. For a preset
                        // reason the free text is empty, because onReasonConfirmed cleared it.
                        getPresenter().submitRefund(ApplyRefundActivity.this,
                                orderId, courseId,
                                reasonContentView.getText().toString(),
                                contentEditView.getText().toString());
                    }
                }, null);
    }

    @NonNull
    @Override
    public ApplyRefundPresenter createPresenter() {
        return new ApplyRefundPresenter();
    }

    @Override
    public void onChangeCourseClicked() {
        // Reported when the dialog's change option is tapped, before the notice dialog appears.
        EmbedPointReporter.reportRefund8(orderId, courseId);

        CommonDialog.showDialog(this, "调班须知",
                "取消", "申请调班",
                getResources().getString(R.string.change_course_prompt),
                null, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        // This screen stays open; ApplyChangeCourseActivity closes it itself after
                        // a successful change.
                        ApplyChangeCourseActivity.launch(ApplyRefundActivity.this, orderId, courseId);
                    }
                });
    }

    @Override
    public void finish() {
        hideKeyboard(contentEditView);
        super.finish();
    }

    @Override
    public void onApplySuccess() {
        ToastUtils.showToast(this, "退课申请提交成功", 2000);

        // The broadcast is sent and the detail page opened before finish, so both still run while
        // this activity is alive.
        sendRefundRefreshMessage();

        // 去退课详情页面
        PocketRefundDetailActivity.launch(this, orderId, courseId);

        finish();
    }

    @Override
    public void onApplyFail(String error) {
        // Unlike the success path, the presenter's error text is shown as it is.
        ToastUtils.showToast(this, error, 2000);
    }

    private void sendRefundRefreshMessage() {
        Message msg = Message.obtain();
        msg.what = 7012;
        AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
    }

    /**
     * Uses the regular InputFilter contract: returning "" drops the whole inserted chunk if any
     * part matches the pattern, and returning null keeps the input unchanged.
     */
    private static InputFilter emojiFilter = new InputFilter() {
        Pattern pattern = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher m = pattern.matcher(source);
            if (m.find()) {
                return "";
            }
            return null;
        }
    };

    private void setOtherReasonVisible(boolean visible) {
        otherReasonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        productNameView = findViewById(R.id.txt_product_name);
        timeView = findViewById(R.id.txt_time);
        reasonLayout = findViewById(R.id.rl_reason);
        reasonContentView = findViewById(R.id.reason_content);
        otherReasonLayout = findViewById(R.id.other_reason_layout);
        contentEditView = findViewById(R.id.et_content);
        textCountView = findViewById(R.id.text_count);
        ruleView = findViewById(R.id.refund_rule);
        submitView = findViewById(R.id.submit_refund);

        // 设置内容限制
        contentEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter});

        productNameView.setText(productName);
        timeView.setText(productTimeStr);
    }

    /**
     * Static, and works from any view attached to the window. It uses that view's window token to
     * dismiss the soft keyboard.
     */
    public static void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
