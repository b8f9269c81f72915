/*
 * Binds LessonSectionPartInfo items as step rows. convert passes each part, the shared currentStep
 * and whether it is the final row to RecordCourseChapterStepPartView, and wires the row's status
 * button to the listener. setCurrentStep only stores the value, so rows pick it up when they are
 * next bound.
 */
package com.iflytek.elpmobile.live.ui.coursechapter;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionPartInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.view.RecordCourseChapterStepPartView;
import com.iflytek.elpmobile.pocket.R;

public class RecordChapterStepPartAdapter extends CommonAdapter<LessonSectionPartInfo> {

    private int currentStep = 0;
    private OnPartClickListener listener;

    public RecordChapterStepPartAdapter(Context context, OnPartClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.pocket_record_course_chapter_step_item_view;
    }

    @Override
    protected void convert(ViewHolder holder, LessonSectionPartInfo bean, int position) {
        RecordCourseChapterStepPartView partView = (RecordCourseChapterStepPartView) holder.getView(R.id.section_part_view);
        // True only for position size minus one: with four parts, only position 3.
        boolean isLast = mDatas.size() - 1 == position;
        partView.bindPart(bean, currentStep, isLast);

        // A new click listener is set on every bind, so a reused row reports the part it shows
        // now.
        holder.getView(R.id.btn_part_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPartClick(bean);
            }
        });
    }

    /**
     * Does not notify the adapter; the caller must refresh the rows for the change to show.
     */
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public interface OnPartClickListener {
        void onPartClick(LessonSectionPartInfo partInfo);
    }

}
