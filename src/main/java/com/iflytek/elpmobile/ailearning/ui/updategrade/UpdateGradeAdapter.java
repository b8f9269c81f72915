/*
 * Adapter that renders grades as single-choice rows, tracking the choice by gradeCode rather than
 * by position. Tapping an unselected row stores its code and redraws every row. getSelectedGrade
 * maps the stored code back to an item.
 */
package com.iflytek.elpmobile.ailearning.ui.updategrade;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

public class UpdateGradeAdapter extends CommonAdapter<GradeInfo> {

    /**
     * May match no item, for example a default code absent from the list; then no row is
     * highlighted, but getSelectedGrade still returns the first item.
     */
    private String selectedCode;

    public UpdateGradeAdapter(Context context, String selectedCode) {
        super(context);
        this.selectedCode = selectedCode;
    }

    @Override
    protected void convert(ViewHolder holder, GradeInfo gradeInfo, final int position) {
        holder.setText(R.id.tv_grade, gradeInfo.updateGradeName);
        holder.getView(R.id.tv_grade).setSelected(TextUtils.equals(selectedCode, gradeInfo.gradeCode));
        holder.getView(R.id.tv_grade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row does nothing; there is no way to deselect.
                if (!TextUtils.equals(selectedCode, gradeInfo.gradeCode)) {
                    selectedCode = gradeInfo.gradeCode;
                    // Redraws the whole list so the previously selected row loses its highlight.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public GradeInfo getSelectedGrade() {
        if (!CollectionUtils2.isEmpty(mDatas)) {
            GradeInfo defaultGradeInfo = mDatas.get(0);
            for (GradeInfo gradeInfo : mDatas) {
                if (TextUtils.equals(selectedCode, gradeInfo.gradeCode)) {
                    return gradeInfo;
                }
            }
            // Example: selectedCode "07" with data 08 to 12 matches nothing and returns the "08"
            // item.
            return defaultGradeInfo;
        }
        // Returned when there is no data, which makes the activity show its pick-a-grade toast.
        return null;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.ai_learning_update_grade_item;
    }
}
