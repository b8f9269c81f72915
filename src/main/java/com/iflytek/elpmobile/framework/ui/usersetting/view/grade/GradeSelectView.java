/*
 * Loads grades and shows them in a SelectGradeDialog. showGradeSelector records the title and
 * cancel flag and starts a load. The presenter answers through onShowGradeInfo, which opens the
 * dialog, and a pick dismisses the dialog and goes to the GradeSelectListener. The presenter is
 * bound to this view only between window attach and detach.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.grade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectGradeDialog;

import java.util.List;

/**
 * 年级选择View，自包含Presenter及Dialog
 *
 */

public class GradeSelectView extends RelativeLayout implements GradePresenter.GradeView {

    private String pageTitle;
    /**
     * Read only when the dialog is first built, so a later showGradeSelector call cannot change
     * the cancel behaviour of an existing dialog.
     */
    private boolean cancelable = true;

    private SelectGradeDialog selectGradeDialog;
    private GradePresenter presenter = new GradePresenter();
    private GradeSelectListener listener;

    public GradeSelectView(Context context) {
        this(context, null);
    }

    public GradeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showGradeSelector(String pageTitle, boolean cancelable) {
        this.pageTitle = pageTitle;
        this.cancelable = cancelable;

        if (presenter != null) {
            presenter.loadGrades(false);
        }
    }

    public void showDialog(List<GradeInfo> gradeInfos) {
        // The dialog and its listeners are created once and reused; later calls only refill it
        // with the new list and title.
        if (selectGradeDialog == null) {
            selectGradeDialog = new SelectGradeDialog(getContext(), cancelable);
            selectGradeDialog.setSelectGradeListener(data -> {
                selectGradeDialog.dismiss();
                if (listener != null) {
                    listener.onSelectGrade(data);
                }
            });

            // On dismissal the grades are loaded again, and that result comes back through
            // onShowGradeInfo to this same dialog.
            selectGradeDialog.setDismissListener(new Task() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.loadGrades(false);
                    }
                }
            });
        }
        selectGradeDialog.showWithGrades(gradeInfos, pageTitle);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            presenter.attachView(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDetachedFromWindow();
    }


    @Override
    public void onShowGradeInfo(List<GradeInfo> gradeInfos) {
        showDialog(gradeInfos);
    }

    public void setOnSelectGradeListener(GradeSelectListener listener) {
        this.listener = listener;
    }
}
