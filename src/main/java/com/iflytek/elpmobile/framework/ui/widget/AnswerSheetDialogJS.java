/*
 * Shows the same top-anchored, full-screen answer sheet, but the sheet view (AnswerSheetViewJS)
 * takes the answers as a String array and the dialog has no enabled flag. showAnswerSheet records
 * the module type, sets finish-button visibility, loads the data, and shows or refreshes the
 * dialog with the day/night theme. Finishing a complete sheet always goes through a confirmation
 * dialog before SubmitListener is called. An incomplete sheet is either refused with a toast or
 * confirmed, depending on the module, while back dismisses and item taps go to an optional
 * listener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.DialogUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class AnswerSheetDialogJS extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * 答卷区域
     */
    private AnswerSheetViewJS answerSheetView;
    /**
     * 完成按钮
     */
    private TextView finishButton;
    /**
     * 背景
     */
    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private LinearLayout backButton;
    /**
     * Kept for resource lookups and as the host context of the confirmation dialogs and the toast
     * opened from onClick.
     */
    Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    private SubmitListener submitListener;
    /**
     * Set by showAnswerSheet and read in onClick to decide whether an incomplete sheet may be
     * submitted.
     */
    private ActivityType activityType;
    public interface SubmitListener{
        void onSubmit();
    }
    public AnswerSheetDialogJS(Context context) {
        super(context, R.style.MTransparentDialog);
        this.context = context;
        // Window features must be requested before content is added, so this precedes initViews,
        // which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    /**
     * 初始话View
     */
    private void initViews() {
        setContentView(R.layout.answer_sheet_dialog_js);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AnswerSheetAnimation);
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout = (LinearLayout) findViewById(R.id.answer_sheet_dialog_root);
        toolLayout = (RelativeLayout)findViewById(R.id.tool_layout);
        answerSheetView = (AnswerSheetViewJS) findViewById(R.id.answer_sheet_view);
        // The dialog relays sheet taps through onItemClick, so the external listener can be
        // swapped or cleared at any time.
        answerSheetView.setOnItemClickListener(this);
        finishButton = (TextView) findViewById(R.id.btn_finished);
        finishButton.setOnClickListener(this);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void applyThemeMode() {

        // Day mode is the default when the preference is absent. The tool bar gets a drawable in
        // day mode and a fixed color at night, and the night branch dims the back button to 30%
        // and the finish background to alpha 128 of 255.
        if (PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true)) {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.day_mode_white_bg));
            toolLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.subj_title));
            backButton.setAlpha(1.0f);
            answerSheetView.setBackgroundColor(context.getResources().getColor(R.color.day_mode_white_bg));
            finishButton.getBackground().setAlpha(255);
        } else {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.night_mode_black_bg));
            backButton.setAlpha(0.3f);
            toolLayout.setBackgroundColor(0xff393939);
            answerSheetView.setBackgroundColor(context.getResources().getColor(R.color.night_mode_black_bg));
            finishButton.getBackground().setAlpha(128);
        }
    }

    /**
     * 更新完成按钮的显隐性
     */
    private void updateFinishButtonVisibility(ActivityType activityType){
        // Five module types always show the button. Otherwise a non-Study type hides a visible
        // button and Study restores a GONE one, so a GONE button stays GONE for any non-Study
        // type, including null.
        if(activityType == ActivityType.HomeWork || activityType == ActivityType.Summary ||
                activityType == ActivityType.Vacation || activityType == ActivityType.KnowledgePass
                || activityType == ActivityType.PK){
            finishButton.setVisibility(View.VISIBLE);
        }else if((activityType != ActivityType.Study)&&(finishButton.getVisibility() == View.VISIBLE)){
            finishButton.setVisibility(View.GONE);
        }else if((activityType == ActivityType.Study)&&(finishButton.getVisibility() == View.GONE)){
            finishButton.setVisibility(View.VISIBLE);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setSubmitListener(SubmitListener listener){
        this.submitListener = listener;
    }

    /**
     * 打开答题卡
     *
     * @param arrResults 答题卡的答案
     * @param activityType 当前模块
     */
    public void showAnswerSheet(String[] arrResults,ActivityType activityType) {
        this.activityType = activityType;
        updateFinishButtonVisibility(activityType);
        // Data is set before show() so the sheet is filled when it appears. The theme is applied
        // in both branches so a preference change between calls takes effect.
        answerSheetView.setData(arrResults,activityType);

        if (!isShowing()) {
            show();
            applyThemeMode();
        } else {
            applyThemeMode();
        }
    }

    /**
     * 默认事件为点击关闭或者隐藏答题卡
     */
    @Override
    public void onClick(View v) {

        int vId = v.getId();

        if (vId == R.id.btn_back) {
            dismiss();
        } else if (vId == R.id.btn_finished) {
            // Unlike the list-based sheet, there is no video-answer check here: even a fully
            // answered sheet submits only after the user confirms the prompt built from the string
            // resource.
            if (answerSheetView.isAllAnswered()) {
                CommonDialog.showConfirmDialog(
                        context,
                        "提醒",
                        "确定",
                        "取消",
                        context.getResources().getString(R.string.str_video_notfinish_submit),
                        new CommandCallback() {

                            @Override
                            public void commandHandler() {
                                if(submitListener != null)
                                    submitListener.onSubmit();
                            }
                        }, null);
            } else {
                // Summary and Vacation modules refuse an incomplete submission with a toast. Every
                // other module asks first and submits only from the confirm callback.
                if (activityType != ActivityType.Summary && activityType != ActivityType.Vacation){
                    boolean isDayMode = PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true);
                    DialogUtils.OnButtonClickListener subCallback = new DialogUtils.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            if(submitListener != null)
                                submitListener.onSubmit();
                        }
                    };
                    DialogUtils.OnButtonClickListener cancelCallback = new DialogUtils.OnButtonClickListener() {
                        @Override
                        public void onClick() {

                        }
                    };
                    // Here labels and callbacks are passed in submit-then-cancel order, the
                    // reverse of the list-based dialog, so each label must keep its position
                    // relative to its callback when edited.
                    DialogUtils.showIconDialog(context, R.drawable.question_dialog_cancel, "您还有题目未做完，确定交卷吗？", "确定", "取消", isDayMode, subCallback, cancelCallback);
                } else {
                    ToastUtils.showToast(context, "请回答所有题目后再提交", 2000);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are dropped when no listener has been set.
        if(itemClickListener != null){
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
