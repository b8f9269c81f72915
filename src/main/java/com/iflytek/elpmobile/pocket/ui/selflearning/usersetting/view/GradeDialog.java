/*
 * Bottom dialog that shows a grade picker, with a compact flag that chooses its height and is also
 * passed on to the picker. showGrades opens the dialog and fills the picker with the given list
 * and preselected id. It then hides the prompt, or, when the list is null, shows a connection-lost
 * prompt whose click runs the retry task.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.grade.GradeContainerView;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.grade.GradeSelectListener;

import java.util.List;

public class GradeDialog extends CommonBottomDialog {

    private GradeContainerView gradeView;
    private Task retryListener;
    private boolean compact = true;

    public GradeDialog(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        gradeView = findViewById(R.id.grade_view);
    }

    public void setRetryListener(Task retryListener) {
        this.retryListener = retryListener;
    }

    public void setGradeListener(GradeSelectListener listener) {
        gradeView.setOnSelectGradeListener(listener);
    }

    public void showGrades(List<GradeInfo> gradeInfoList, String gradeId) {
        show();
        gradeView.setGrades(gradeInfoList, gradeId, compact);

        // Only a null list triggers the connection-lost prompt; an empty list counts as loaded and
        // hides it.
        if (gradeInfoList == null) {
            gradeView.showConnectLostPrompt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryListener.run();
                }
            });
        } else  {
            gradeView.hidePrompt();
        }
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_select_grade_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_grade_dialog_landscape;
    }

    @Override
    protected int getHeight() {
        // Compact uses px500 and non-compact uses px350, so passing compact=false gives the
        // shorter dialog.
        int height = (int) getContext().getResources().getDimension(R.dimen.px500);
        if (!compact) {
            height = (int) getContext().getResources().getDimension(R.dimen.px350);
        }

        return height;
    }
}
