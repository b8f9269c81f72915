/*
 * Shows an answer sheet for a list of topics in a full-width dialog and decides what happens when
 * the user asks to submit. The constructor inflates the layout, sizes the window and wires the
 * back button, the finish button and item taps on the sheet view to this object. Each showSheet
 * call first sets the finish button's visibility and pushes fresh data into the sheet view, and
 * only then shows the dialog. On finish, the sheet view's isSubmitEnabled result and the
 * requireAllAnswered flag together choose between submitting, asking for confirmation, or blocking
 * with a toast. Item taps and submits go to listeners set from outside, and either listener may be
 * null.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAnswerSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface SubmitListener {
        void onSubmit();
    }

    private final Context context;

    /**
     * When true, finish submits only if the sheet reports isSubmitEnabled, and otherwise shows a
     * toast. When false, an incomplete sheet asks for confirmation first. The initializer value is
     * always replaced by the constructor argument.
     */
    private boolean requireAllAnswered = true;

    private LinearLayout answerSheetRoot;
    private RelativeLayout toolLayout;
    private CommonAnswerSheetView answerSheetView;
    private TextView finishButton;
    private LinearLayout backButton;

    private AdapterView.OnItemClickListener itemClickListener;
    private SubmitListener actionListener;

    public CommonAnswerSheetDialog(Context context, boolean requireAllAnswered) {
        super(context, R.style.MTransparentDialogAnswer);
        this.context = context;
        this.requireAllAnswered = requireAllAnswered;
        // Must run before setContentView in initViews, because Android rejects window feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.paper_common_answer_sheet_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnswerSheetAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is the screen minus the navigation and status bars. For example, 1920 - 126 -
        // 72 gives 1722 px.
        lp.height = ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight() - BarUtils.getStatusBarHeight();
        window.setLayout(lp.width, lp.height);

        TextView titleView = findViewById(R.id.txt_title);
        TextPaint textPaint = titleView.getPaint();
        textPaint.setFakeBoldText(true);

        answerSheetRoot = findViewById(R.id.answer_sheet_dialog_root);
        toolLayout = findViewById(R.id.tool_layout);
        answerSheetView = findViewById(R.id.answer_sheet_view);
        finishButton = findViewById(R.id.btn_finished);
        backButton = findViewById(R.id.btn_back);

        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        answerSheetView.setOnItemClickListener(this);
    }

    /**
     * Only STUDY shows the button, and every other type hides it. Because showSheet calls this, it
     * overrides any earlier setFinishVisible call.
     */
    private void updateFinishVisibility(StudyUtils.ActivityType activityType) {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    public void setFinishVisible(boolean visible) {
        if (visible) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    public void setSheetHeight(int height) {
        // Accepts only heights in (0, screen height] and silently ignores anything else. Any
        // exception while updating the window is printed and swallowed.
        if (height > 0 && height <= ScreenUtils.getScreenHeight()) {
            try {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = height;
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setActionListener(SubmitListener listener) {
        this.actionListener = listener;
    }

    /**
     * Visibility and data are set before show so the dialog appears with current content. Calling
     * this again while the dialog is showing only refreshes it.
     */
    public void showSheet(ArrayList<CommonTopic> topics, StudyUtils.ActivityType activityType, HashMap<String, CommonHomeworkConfig> answerIdMap) {
        updateFinishVisibility(activityType);
        answerSheetView.setAnswerData(topics, activityType, answerIdMap);
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                dismiss();
                break;
            case R.id.btn_finished:
                if (!requireAllAnswered) {
                    // Incomplete sheet: the submit happens only inside the confirm callback, and
                    // the return skips the direct submit below.
                    if (!answerSheetView.isSubmitEnabled()) {
                        CommonDialog.showConfirmDialog(context, "提示", "取消", "确认", "您还有题目未做完，确认提交吗?", null, new CommandCallback() {
                            @Override
                            public void commandHandler() {
                                if (actionListener != null) {
                                    actionListener.onSubmit();
                                }
                            }
                        });
                        return;
                    } else if (actionListener != null) {
                        actionListener.onSubmit();
                    }
                } else {
                    // The toast also appears when the sheet is complete but no action listener is
                    // set, because both conditions share one branch.
                    if (answerSheetView.isSubmitEnabled() && actionListener != null) {
                        actionListener.onSubmit();
                    } else {
                        ToastUtils.showToast(context, "请回答所有题目后再提交", 2000);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forwards the tap unchanged, including position and id; taps are dropped while no
        // listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
