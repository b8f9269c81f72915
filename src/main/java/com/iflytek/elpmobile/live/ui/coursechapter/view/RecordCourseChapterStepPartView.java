/*
 * One row of a section's step list, showing a part's title and a status button. Its connecting
 * lines are highlighted depending on the part's status and the previous section's status.
 * Construction inflates the layout and looks up the child views, and bindPart then sets them for a
 * given part.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionPartInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordChapterInfo;
import com.iflytek.elpmobile.pocket.R;

public class RecordCourseChapterStepPartView extends LinearLayout {

    private TextView titleView;
    private TextView statusView;
    private LinearLayout leftLineBottom;
    private View linePart;
    private View bottomLine;

    public RecordCourseChapterStepPartView(Context context) {
        this(context, null);
    }

    public RecordCourseChapterStepPartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pocket_record_course_chapter_step_part_view,
                this);

        linePart = findViewById(R.id.line_part);
        leftLineBottom = findViewById(R.id.img_part_left_line_bottom);
        bottomLine = findViewById(R.id.line_part_bottom);
        titleView = findViewById(R.id.part_title);
        statusView = findViewById(R.id.btn_part_status);

    }

    /**
     * @param isChild 是否显示左侧底部连线
     */
    public void bindPart(LessonSectionPartInfo part, int prevSectionStatus, boolean isChild) {
        // A null part gets only the locked label. The title, the left line and the connecting
        // lines keep whatever state an earlier bind left.
        if (part != null) {

            leftLineBottom.setVisibility(isChild ? VISIBLE : GONE);

            titleView.setText(part.getName());

            // The lines are reset first because a view may be rebound. They are selected again
            // below only for completed or learnable parts.
            linePart.setSelected(false);
            bottomLine.setSelected(false);

            // A completed part gets the 已学习 label with neither activated nor selected state.
            // NO_COMPLETE and NOT_ENTER get 去学习 with selected set. Any other status, such as
            // LOCKED or NO_RESOURCE, gets 待解锁 with activated set.
            if (part.getStatus() == RecordChapterInfo.SectionStatus.COMPLETE.getStatus()) {
                statusView.setActivated(false);
                statusView.setSelected(false);
                statusView.setText("已学习");

                // Lines are selected only when the previous section's status is neither LOCKED (1)
                // nor NO_RESOURCE (0). For example, a completed part after a section with status 2
                // selects both lines, while the same part after status 1 leaves them unselected.
                if (prevSectionStatus != RecordChapterInfo.SectionStatus.LOCKED.getStatus() && prevSectionStatus != RecordChapterInfo.SectionStatus.NO_RESOURCE.getStatus()) {
                    linePart.setSelected(true);
                    bottomLine.setSelected(true);
                }
            } else if (part.getStatus() == RecordChapterInfo.SectionStatus.NO_COMPLETE.getStatus() || part.getStatus() == RecordChapterInfo.SectionStatus.NOT_ENTER.getStatus()) {

                statusView.setActivated(false);
                statusView.setSelected(true);
                statusView.setText("去学习");
                if (prevSectionStatus != RecordChapterInfo.SectionStatus.LOCKED.getStatus() && prevSectionStatus != RecordChapterInfo.SectionStatus.NO_RESOURCE.getStatus()) {
                    linePart.setSelected(true);
                    bottomLine.setSelected(true);
                }
            } else {
                // Parts that render as locked never select the lines, which stay cleared from the
                // reset above.
                statusView.setActivated(true);
                statusView.setSelected(false);
                statusView.setText("待解锁");
            }

        } else {

            statusView.setActivated(true);
            statusView.setSelected(false);
            statusView.setText("待解锁");
        }
    }
}
