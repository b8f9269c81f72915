/*
 * Opens a subject-choice dialog from a RelativeLayout host and relays the pick to a registered
 * listener. The subject code given to showSubjects or showSubjectsFromCache is stored and passed
 * to the dialog as the current selection. An empty list leaves the dialog unopened, but the stored
 * code still changes. Each showing builds a new SelectSubjectDialog, which is dismissed before the
 * listener hears of the choice.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.selectsubject.OnSubjectSelectListener;

import java.util.List;

public class SubjectSelectView extends RelativeLayout {
    private OnSubjectSelectListener selectListener;

    private String subjectCode;

    public SubjectSelectView(Context context) {
        this(context, null);
    }

    public SubjectSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showSubjectsFromCache(String subjectCode) {
        this.subjectCode = subjectCode;
        // Uses the route subjects held by the SubjectCacheManager singleton instead of a list from
        // the caller.
        List<SubjectGroupInfo.SubjectInfo> list = SubjectCacheManager.getInstance().getRouteSubjects();
        if (!ListUtils2.isEmpty(list)) {
            showSubjectList(list);
        }
    }

    public void showSubjects(String subjectCode, List<SubjectGroupInfo.SubjectInfo> subjects) {
        this.subjectCode = subjectCode;
        if (!ListUtils2.isEmpty(subjects)) {
            showSubjectList(subjects);
        }
    }


    public void showSubjectList(List<SubjectGroupInfo.SubjectInfo> subjects) {
        showSelectDialog(subjects, subjectCode);
    }

    /**
     * Takes the code as a parameter, so a direct call can preselect a code other than the stored
     * one.
     */
    public void showSelectDialog(List<SubjectGroupInfo.SubjectInfo> subjects, String subjectCode) {
        SelectSubjectDialog selectDialog = new SelectSubjectDialog(getContext());
        selectDialog.setOnSubjectSelectListener(new OnSubjectSelectListener() {
            @Override
            public void onSelectSubject(SubjectGroupInfo.SubjectInfo subjectInfo) {
                selectDialog.dismiss();
                // With no listener set, picking a subject only closes the dialog.
                if (null != selectListener) {
                    selectListener.onSelectSubject(subjectInfo);
                }
            }
        });
        selectDialog.showSubjects(subjects,subjectCode);
    }


    public void setOnSelectGradeListener(OnSubjectSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
