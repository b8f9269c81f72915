/*
 * One lesson row of a recorded course package: setData fills in the lesson name, its start-to-end
 * time range, a lock indicator and a status badge chosen from the lesson's live status.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;

public class RecordCoursePocketItemView extends LinearLayout {
    private TextView lessonNameText; // 课程名称
    private TextView lessonTimeText; // 上课时间
    private TextView statusText; // 直播状态
    private ImageView rightIcon;
    private TextView rightText;
    private SpecialRecordCourseInfo.Lesson lesson;

    public RecordCoursePocketItemView(Context context) {
        this(context, null);
    }

    public RecordCoursePocketItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.pocket_record_course_pocket_item_view, this);
        lessonNameText = view.findViewById(R.id.tv_lesson_name);
        lessonTimeText = view.findViewById(R.id.tv_lesson_time);
        statusText = view.findViewById(R.id.tv_lesson_status);
        rightIcon = view.findViewById(R.id.right_ic);
        rightText = view.findViewById(R.id.right_text);
    }

    public void setData(SpecialRecordCourseInfo.Lesson lesson) {
        this.lesson = lesson;
        // 课程名称
        lessonNameText.setText(lesson.getLessonName());
        // 上课时间
        lessonTimeText.setText(CourseTimeFormatter
                .formatDateRange(lesson.getBeginTime(), lesson.getEndTime()));
        // 权限
        rightText.setVisibility(lesson.isLocked() ? View.VISIBLE : View.GONE);
        // The two right-side views are mutually exclusive: a locked lesson shows rightText and
        // hides the icon, and an unlocked one does the reverse.
        rightIcon.setVisibility(lesson.isLocked() ? View.GONE : View.VISIBLE);
        // 状态
        if(lesson.getLiveStatus() == 2) { // 回放
            // The selected flag is set on every branch that shows the badge, true here and false
            // for the live badge. As a result, a later setData call never keeps the other badge's
            // selected state.
            statusText.setSelected(true);
            statusText.setText("回放");
            // 是否显示回放状态——已看过且进度为100时不显示
            if(lesson.isViewed() && TextUtils.equals(lesson.getProgress(), "100")) {
                statusText.setVisibility(GONE);
            } else {
                statusText.setVisibility(VISIBLE);
            }
        } else if(lesson.getLiveStatus() == 3 || lesson.getLiveStatus() == 1) {
            statusText.setText("直播中");
            statusText.setSelected(false);
            statusText.setVisibility(VISIBLE);
        } else {
            // Statuses other than 1, 2 and 3 show no badge at all.
            statusText.setVisibility(GONE);
        }
    }
}
