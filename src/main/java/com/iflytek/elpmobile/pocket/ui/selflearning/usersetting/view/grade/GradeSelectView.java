/*
 * Shows a grade selection dialog. refresh stores the selected code and phase mode, then asks
 * GradePresenter for grades without forcing. The presenter answers through onShowGradeInfo, which
 * builds the dialog on first use and shows it with the list and the stored code. The presenter is
 * attached only while this view is in a window, so a refresh whose load finishes while detached
 * shows nothing.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.grade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectGradeDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;

import java.util.List;

public class GradeSelectView extends RelativeLayout implements GradePresenter.GradeView{

    private String selectedCode;
    private GradeSelectListener listener;

    private boolean phaseMode = true;

    private SelectGradeDialog dialog;

    private GradePresenter presenter = new GradePresenter();

    public GradeSelectView(Context context) {
        this(context, null);
    }

    public GradeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectGradeListener(GradeSelectListener listener){
        this.listener = listener;
    }

    public void refresh(String selectedCode, boolean phaseMode){
        this.selectedCode = selectedCode;
        this.phaseMode = phaseMode;
        //刷新列表信息。查询缓存即可
        if (presenter != null){
            presenter.loadGrades(false);
        }
    }

    public void showGrades(List<GradeInfo> gradeList) {
        if (dialog == null){
            // phaseMode is read only here, so a later refresh with a different mode keeps the
            // existing dialog's mode.
            dialog = new SelectGradeDialog(getContext(), phaseMode);

            dialog.setSelectGradeListener(selectedGrade -> {
                dialog.dismiss();
                if (listener != null){
                    listener.onSelectGrade(selectedGrade);
                }
            });

            dialog.setDismissListener(new Task() {
                @Override
                public void run() {
                    //重新刷新数据
                    if (presenter != null){
                        // The result returns through onShowGradeInfo into showWithGrades on this
                        // same dialog.
                        presenter.loadGrades(false);
                    }
                }
            });
        }
        // selectedCode is the value from the latest refresh.
        dialog.showWithGrades(gradeList, selectedCode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null){
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            // Results of loads still running are dropped once the presenter is detached.
            presenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onShowGradeInfo(List<GradeInfo> gradeList) {
        showGrades(gradeList);
    }
}
