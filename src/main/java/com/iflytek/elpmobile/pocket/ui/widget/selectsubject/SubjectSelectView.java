/*
 * Opens a subject selection dialog on request and forwards the chosen subject to the listener set
 * with setOnSelectGradeListener. The code-first overloads store the code in mSubjectCode and open
 * nothing when the subject list is empty; the list-only overload reuses the stored code. Each open
 * builds a new dialog that closes itself when a subject is picked.
 */
package com.iflytek.elpmobile.pocket.ui.widget.selectsubject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class SubjectSelectView extends RelativeLayout {

    private String mSubjectCode;
    private OnSubjectSelectListener mGradeSelectListener;

    public SubjectSelectView(Context context) {
        this(context, null);
    }

    public SubjectSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectGradeListener(OnSubjectSelectListener listener) {
        mGradeSelectListener = listener;
    }

    public void showSubjectDialog(String selectSubjectCode) {
        mSubjectCode = selectSubjectCode;
        // Subjects come from the route subject list of the shared SubjectCacheManager instance.
        List<SubjectInfo> subjects = SubjectCacheManager.getInstance().getRouteSubjects();
        if (!ListUtils2.isEmpty(subjects)) {
            showSubjectDialog(subjects);
        }
    }

    public void showSubjectDialog(String selectSubjectCode, List<SubjectInfo> subjects) {
        mSubjectCode = selectSubjectCode;
        if (!ListUtils2.isEmpty(subjects)) {
            showSubjectDialog(subjects);
        }
    }

    public void showSubjectDialog(List<SubjectInfo> subjects) {
        // Uses the code stored by the last code-first call, which is null if no such call came
        // first.
        showSubjectDialog(subjects, mSubjectCode);
    }

    public void showSubjectDialog(List<SubjectInfo> subjects, String selectSubjectCode) {

        final SelectSubjectDialog subjectDialog = new SelectSubjectDialog(getContext());
        subjectDialog.setOnSelectSubjectListener(new OnSubjectSelectListener() {
            @Override
            public void onSelectSubject(SubjectInfo subject) {
                // The dialog is dismissed before the outer listener is called, and with no outer
                // listener set a pick only closes the dialog.
                subjectDialog.dismiss();

                if (mGradeSelectListener != null) {
                    mGradeSelectListener.onSelectSubject(subject);
                }
            }
        });

        subjectDialog.showSubjects(subjects, selectSubjectCode);
    }
}
