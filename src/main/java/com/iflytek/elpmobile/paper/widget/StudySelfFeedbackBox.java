/*
 * Shows a feedback dialog with two checkboxes, one for the question and one for the answer
 * analysis, plus cancel and confirm buttons. show creates a new dialog per call, attaches the
 * callback and displays it. Cancel dismisses without a callback; confirm passes both checkbox
 * states to the callback and then dismisses. Checking a box darkens its text colour and unchecking
 * it greys it out.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.R;

/**
 * 日常练习-自主讲评( ParseStudySelfDialog )
 */
public class StudySelfFeedbackBox {



    /**
     * 反馈回调
     */
    public static abstract class FeedbackCallback {
        /**
         * Default does nothing; the first argument is the question checkbox state, the second the
         * analysis checkbox state.
         */
        public void onSubmit(boolean isNotRight, boolean isAnalysisError) {
        }
    }

    /**
     * Locks on the class for the call, but every call still builds and shows its own dialog.
     */
    public static synchronized void show(Context context, final FeedbackCallback callback) {

        final StudySelfFeedbackDialog dialog = new StudySelfFeedbackDialog(context);
        // The confirm button only gets a click listener here, so a dialog without setCallback has
        // a confirm button that does nothing.
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * 日常练习 - 自主讲评 问题反馈
     */
    protected static class StudySelfFeedbackDialog extends Dialog {

        private Button cancelButton;
        private Button confirmButton;
        private CheckBox examinationCheckBox;
        private CheckBox answerParseCheckBox;


        protected StudySelfFeedbackDialog(@NonNull Context context) {
            super(context, R.style.AlertDlgStyle);
            // The title feature has to be requested before setContentView, or the window rejects
            // it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a parent, so layout parameters on the layout's root are not
            // applied.
            setContentView(LayoutInflater.from(context).inflate(R.layout.study_self_feedback_dialog, null));
            cancelButton = findViewById(R.id.dialog_left);
            confirmButton = findViewById(R.id.dialog_right);
            examinationCheckBox = findViewById(R.id.check_box_examination);
            answerParseCheckBox = findViewById(R.id.check_box_answer_parse);
            setupListeners();
        }

        private void setupListeners() {
            /*
             * 添加弹框取消按钮的点击事件
             */
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StudySelfFeedbackDialog.this.dismiss();
                }
            });


            /*
             * 添加题目勾选框的勾选事件
             */
            examinationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                // Text colour follows the checked state so the selected choice stands out.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        examinationCheckBox.setTextColor(Color.parseColor("#262729"));
                    } else {
                        examinationCheckBox.setTextColor(Color.parseColor("#a5a9af"));
                    }
                }
            });

            /*
             * 添加解析错误勾选框的勾选事件
             */
            answerParseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        answerParseCheckBox.setTextColor(Color.parseColor("#262729"));
                    } else {
                        answerParseCheckBox.setTextColor(Color.parseColor("#a5a9af"));
                    }
                }
            });

        }

        /**
         * Replacing the callback replaces the confirm listener, so only the latest callback is
         * invoked.
         */
        public void setCallback(final FeedbackCallback callback) {
            /*
             * 添加弹框确定按钮的点击事件
             */
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A null callback still lets confirm close the dialog.
                    if (callback != null) {
                        callback.onSubmit(examinationCheckBox.isChecked(), answerParseCheckBox.isChecked());
                    }

                    StudySelfFeedbackDialog.this.dismiss();
                }
            });
        }
    }

}
