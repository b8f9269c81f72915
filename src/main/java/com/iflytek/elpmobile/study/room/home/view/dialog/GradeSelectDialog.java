/*
 * Lets the user pick a grade and reports it to an OnSelectGradeListener. Views and click handling
 * are wired in the constructor. The grade list and current grade code are loaded from
 * HomeDataManager on every show, so reopening reflects the latest data.
 */
package com.iflytek.elpmobile.study.room.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.study.room.home.HomeDataManager;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.modle.GradeInfo;
import com.iflytek.elpmobile.study.room.home.view.grade.GradeContainerView;
import com.iflytek.elpmobile.study.room.home.view.grade.OnSelectGradeListener;

/**
 * 筛选年级的弹框
 */
public class GradeSelectDialog extends Dialog implements View.OnClickListener {

    private TextView closeButton;
    private TextView confirmButton;
    private GradeContainerView gradeView;

    /**选中年级的监听器*/
    private OnSelectGradeListener listener;

    public GradeSelectDialog(Context context, OnSelectGradeListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        initViews();
    }

    /**
     * Passes the selection to the listener only when both are non-null, but always dismisses, so
     * confirming with nothing selected just closes the dialog.
     */
    private void confirmSelection() {
        if (listener != null) {
            GradeInfo gradeInfo = gradeView.getSelectedGrade();
            if (gradeInfo != null) {
                listener.onGradeSelected(gradeInfo);
            }
        }
        dismiss();
    }

    private void initViews() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.zxs_dialog_select_rc_grade, null);
        setContentView(view);
        setCancelable(true);

        //自身点击
        view.setOnClickListener(this);

        //按钮
        closeButton = (TextView) findViewById(R.id.tv_close);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        gradeView = (GradeContainerView) findViewById(R.id.grade_view);

        //按钮点击
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops the click when the check on this view's id with 1000L returns true. Clicks on the
        // root view also arrive here, but only the close and confirm ids trigger an action.
        if (com.iflytek.elpmobile.study.room.home.utils.ClickDebouncer.checkFastClick(v.getId(), 1000L)) {
            return;
        }
        if (v.getId() == closeButton.getId()) {
            dismiss();
        } else if (v.getId() == confirmButton.getId()) {
            confirmSelection();
        }
    }


    @Override
    public void show() {
        super.show();
        // Runs after super.show() and on every call, so the grades are set again each time the
        // dialog opens.
        gradeView.setGrades(HomeDataManager.getInstance().getRcGradeDicts(), HomeDataManager.getInstance().getGradeCode());
    }
}
