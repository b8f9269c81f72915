/*
 * Shows the answer sheet for a set of topics as a full-screen dialog pinned to the top, and turns
 * the finish button into a submit request. showAnswers sets the finish button's visibility from
 * the activity type, hands topics and configs to CommonAnswerSheetView, and opens the dialog if it
 * is not already showing. Taps on sheet items go to the listener set with setOnItemClickListener.
 * The finish button checks completeness against requireAllAnswered before it calls
 * AnswerSheetListener.onSubmit.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：答题卡对话框
 */

public class AnswerSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    // 实例变量
    private Context context;
    /**
     * When true, submitting is blocked with a toast until every topic is answered; when false,
     * unanswered topics only bring up a confirm dialog. The constructor always overwrites this
     * default.
     */
    private boolean requireAllAnswered = true;
    // 控件变量
    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private CommonAnswerSheetView answerSheetView;
    private TextView finishButton;
    private LinearLayout backButton;
    private AdapterView.OnItemClickListener itemClickListener;
    private AnswerSheetListener finishListener;

    /**
     * requestWindowFeature must run before initViews, because Android rejects window feature
     * requests once setContentView has added content.
     */
    public AnswerSheetDialog(Context context, boolean requireAllAnswered) {
        super(context, R.style.MTransparentDialog);
        this.context = context;
        this.requireAllAnswered = requireAllAnswered;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.assignment_common_answer_sheet_dialog);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnswerSheetAnimation); // 添加动画
        window.setGravity(Gravity.TOP);
        // MATCH_PARENT in both directions makes the dialog cover the screen instead of wrapping
        // its layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        // Fake bold makes the title heavier through its paint, without needing a bold typeface.
        txtTitle.getPaint().setFakeBoldText(true);

        rootLayout = (LinearLayout) findViewById(R.id.answer_sheet_dialog_root);
        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
        answerSheetView = (CommonAnswerSheetView) findViewById(R.id.answer_sheet_view);
        finishButton = (TextView) findViewById(R.id.btn_finished);
        backButton = (LinearLayout) findViewById(R.id.btn_back);

        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // The dialog itself listens to the sheet, so an outside listener registered at any later
        // time still receives item clicks.
        answerSheetView.setOnItemClickListener(this);
    }


    /**
     * Only the STUDY activity type shows the finish button; every other type hides it with GONE,
     * so it takes no space.
     */
    private void updateFinishButton(StudyUtils.ActivityType activityType) {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            // 完成按钮
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    // ------------------------公开方法------------------------

    public void setFinishButtonVisible(boolean visible){
        // showAnswers resets the finish button from the activity type, so a visibility set here
        // before showAnswers is overwritten; call this afterwards to override it.
        if(visible){
            finishButton.setVisibility(View.VISIBLE);
        }else{
            finishButton.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFinishListener(AnswerSheetListener finishListener) {
        this.finishListener = finishListener;
    }

    public void showAnswers(ArrayList<CommonTopic> topics, StudyUtils.ActivityType activityType, HashMap<String, CommonHomeworkConfig> configs) {
        updateFinishButton(activityType);
        answerSheetView.setData(topics, activityType, configs);
        // Calling this again while the dialog is open refreshes the sheet in place and skips
        // show().
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_back) {
            dismiss();

        } else if (id == R.id.btn_finished) {
            // Lenient mode: an incomplete sheet asks for confirmation first and runs onSubmit from
            // the confirm callback, while a complete sheet submits at once; both paths return
            // before the strict check below.
            if (!requireAllAnswered) {
                if (!answerSheetView.isAllAnswered()) {
                    CommonDialog.showDialog(context, "提示", "取消", "确认", "您还有题目未做完，确认提交吗?", null, new CommandCallback() {

                        @Override
                        public void commandHandler() {
                            if (finishListener != null) {
                                finishListener.onSubmit();
                            }
                        }

                    });
                    return;
                } else {
                    if (finishListener != null) {
                        finishListener.onSubmit();
                    }
                }
                return;
            }

            // Strict mode: onSubmit runs only when every topic is answered and a listener is set;
            // in every other case the toast is shown and nothing is submitted.
            if (answerSheetView.isAllAnswered() && finishListener != null) {
                finishListener.onSubmit();
            } else {
                ToastUtils.showToast(context, "请回答所有题目后再提交", 2000);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item clicks are dropped while no outside listener is registered.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * The caller implements this to do the actual submission; the dialog does not dismiss itself
     * around onSubmit.
     */
    public interface AnswerSheetListener {

        public void onSubmit();
    }
}
