/*
 * Bottom dialog that shows subjects in a grid and passes the picked subject to a listener; callers
 * set the listener, then call showSubjects to open the dialog and fill the grid.
 */
package com.iflytek.elpmobile.pocket.ui.widget.selectsubject;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo.SubjectInfo;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;
import com.iflytek.elpmobile.pocket.R;

import java.util.List;

public class SelectSubjectDialog extends CommonBottomDialog implements View.OnClickListener {

    /**
     * Field initializers run after the super constructor returns, so this lookup happens once the
     * base dialog has been constructed.
     */
    private final ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
    private final SubjectContainerView gradeView;


    public SelectSubjectDialog(Context context) {
        super(context);

        ivClose.setOnClickListener(this);
        gradeView = (SubjectContainerView) findViewById(R.id.grade_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ax_study_route_subject_dialog;
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_select_subject_title);
    }

    public void setOnSelectSubjectListener(OnSubjectSelectListener listener) {
        gradeView.setOnSelectSubjectListener(listener);
    }

    /**
     * Opens the dialog, then loads the subjects and highlights the one whose code matches
     * selectSubjectCode.
     */
    public void showSubjects(List<SubjectInfo> subjects, String selectSubjectCode) {
        show();

        gradeView.setSubjects(subjects, selectSubjectCode);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
