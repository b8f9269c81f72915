/*
 * A bottom dialog for picking a grade alone. The caller's grade listener goes straight to the
 * GradeContainerView, and a separate dismiss task is kept for the error prompt. showWithGrades
 * shows the window, then fills the grades. A null list shows a network-error prompt whose click
 * runs the dismiss task. The compact flag from the constructor selects the height and is also
 * forwarded to the grade view.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeContainerView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeSelectListener;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;

import java.util.List;

public class SelectGradeDialog extends CommonBottomDialog {
    private GradeContainerView gradeView;
    private Task dismissListener;

    /**
     * This initializer is always overwritten, because the only constructor assigns the flag.
     */
    private boolean compact = true;

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_select_grade_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_grade_dialog;
    }

    @Override
    protected int getHeight() {
        // Starts from px500 for compact and switches to px350 when compact is false.
        int height = (int) getContext().getResources().getDimension(R.dimen.px500);

        if (!compact) {
            height = (int) getContext().getResources().getDimension(R.dimen.px350);
        }
        return height;
    }

    public SelectGradeDialog(Context context,boolean compact) {
        super(context);
        this.compact = compact;
        gradeView = (GradeContainerView) findViewById(R.id.grade_view);
    }

    public void setSelectGradeListener(GradeSelectListener listener) {
        gradeView.setOnSelectGradeListener(listener);
    }

    /**
     * Set the dismiss listener
     */
    public void setDismissListener(Task listener) {
        this.dismissListener = listener;
    }

    /**
     * Show the dialog data
     */
    public void showWithGrades(List<GradeInfo> gradeList,
                               String selectedGradeId) {
        show();
        // The grades are set before the null check, so the container also receives a null list.
        gradeView.setGrades(gradeList, selectedGradeId,compact);

        if(gradeList == null){
            gradeView.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setDismissListener must have been called before a null list is shown.
                    dismissListener.run();
                }
            });
        }else{
            gradeView.hidePrompt();
        }
    }
}
