/*
 * A bottom-anchored dialog that offers three type options and a cancel button, with every option
 * sharing one click handler. The selection is stored as the tapped option's displayed text and
 * starts as the exam option's text. Any tap, cancel included, dismisses the dialog, so callers
 * read getSelectTxt once it has closed.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;

/**
 * 成就类型选择弹窗
 */

public class AchievementTypeDialog extends Dialog implements View.OnClickListener {

    private TextView mTxtAward;// 奖品
    private TextView mTxtExam;// 考试
    private TextView mTxtNotes;// 笔记

    /**
     * Holds label text rather than an id, so the value follows whatever strings the layout shows.
     */
    private String mSelectTxt; //当前选中的类型文字

    public AchievementTypeDialog(@NonNull Context context) {
        super(context, R.style.TransparentAlertDlgStyle);

        // Must run before setContentView, because Android rejects window feature requests made
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_pocket_achievement_type);
        Window dlgWindow = this.getWindow();
        dlgWindow.setWindowAnimations(R.style.BottomPopAnimation);
        dlgWindow.setGravity(Gravity.BOTTOM);
        dlgWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.txt_cancel).setOnClickListener(this);
        mTxtExam = (TextView) findViewById(R.id.txt_exam);
        mTxtAward = (TextView) findViewById(R.id.txt_medal);
        mTxtNotes = (TextView)findViewById(R.id.txt_note);

        mTxtExam.setOnClickListener(this);
        mTxtAward.setOnClickListener(this);
        mTxtNotes.setOnClickListener(this);

        // Default selection when the user cancels without choosing.
        mSelectTxt = mTxtExam.getText().toString();

    }

    public String getSelectTxt() {
        return mSelectTxt;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.txt_exam == id) {
            mSelectTxt = mTxtExam.getText().toString();
        } else if (R.id.txt_medal == id) {
            mSelectTxt = mTxtAward.getText().toString();
        } else if(R.id.txt_note == id){
            mSelectTxt = mTxtNotes.getText().toString();
        }
        // Runs for cancel too, which leaves mSelectTxt at its previous value.
        dismiss();
    }
}
