/*
 * A dialog showing phases and grades in a three-column grid, with phases as full-width headers and
 * grades one cell each. setCoursePhases flattens the model into a single list for the adapter;
 * tapping a grade dismisses the dialog and reports that grade's code to the listener.
 * setSelectedGradeCode passes a code to the adapter's selection only when it differs from the last
 * one recorded.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectGradeGridAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseBeanStudyInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectGradeDialog extends Dialog {

    private RecyclerView mRecGrade;
    private SelectGradeGridAdapter mSelectGradeGridAdapter;
    private String mSelectedGradeCode;
    private OnSelectGradeDialogListener mOnSelectGradeDialogListener;

    public SelectGradeDialog(Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.PocketDialogWindowAnim);
        setContentView(R.layout.dialog_pocket_select_dialog);

        mRecGrade = findViewById(R.id.rec_grade);
        mRecGrade.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        mRecGrade.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes one of the three columns; any other type fills the row. For
                // [phase, g1, g2, g3, g4] the phase is one row, g1 to g3 the next, g4 starts a
                // third. The adapter field is assigned below, before the grid asks for span sizes.
                int type = mSelectGradeGridAdapter.getItemViewType(position);
                return type == 2 ? 1 : 3;
            }
        });
        mSelectGradeGridAdapter = new SelectGradeGridAdapter(getContext());
        mSelectGradeGridAdapter.setOnGradeItemClickListener(new SelectGradeGridAdapter.OnGradeItemClickListener() {
            @Override
            public void onGradeItemClick(int position) {
                dismiss();
                if (mOnSelectGradeDialogListener != null) {
                    // The picked code is stored only when a listener is set.
                    mSelectedGradeCode = mSelectGradeGridAdapter.getItem(position).getCode();
                    mOnSelectGradeDialogListener.onSelectGrade(mSelectedGradeCode);
                }
            }
        });
        mRecGrade.setAdapter(mSelectGradeGridAdapter);
    }

    public void setCoursePhases(CourseUserIndex courseUserIndex) {
        // A null index leaves the adapter's current list unchanged.
        if (courseUserIndex != null) {
            List<BaseBeanStudyInfo> list = new ArrayList<>();
            for (PhaseInfo p : courseUserIndex.getCoursePhases()) {
                BaseBeanStudyInfo phaseInfo = new BaseBeanStudyInfo();
                // Type 1 marks a phase header row; grades go into the list as they are, right
                // after their phase.
                phaseInfo.setBaseBeanType(1);
                phaseInfo.setName(p.getName());
                phaseInfo.setCode(p.getCode());
                list.add(phaseInfo);
                List<GradeInfo> courseGrades = p.getCourseGrades();
                for (GradeInfo baseBeanStudyInfo : courseGrades) {
                    // 跳过编码为 00 的年级
                    if (!TextUtils.equals("00", baseBeanStudyInfo.getCode())) {
                        list.add(baseBeanStudyInfo);
                    }
                }
            }
            mSelectGradeGridAdapter.setList(list);
        }
    }

    public void setOnSelectGradeDialogListener(OnSelectGradeDialogListener onSelectGradeDialogListener) {
        mOnSelectGradeDialogListener = onSelectGradeDialogListener;
    }

    public void setSelectedGradeCode(String gradeCode) {
        // TextUtils.equals accepts nulls; because a tap already stores its code, setting that same
        // code again skips the adapter call.
        if (!TextUtils.equals(gradeCode, mSelectedGradeCode)) {
            mSelectedGradeCode = gradeCode;
            mSelectGradeGridAdapter.selectByCode(mSelectedGradeCode);
        }
    }

    public interface OnSelectGradeDialogListener {
        void onSelectGrade(String gradeCode);
    }
}
