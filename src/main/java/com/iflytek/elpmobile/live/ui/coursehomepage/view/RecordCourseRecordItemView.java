/*
 * One lesson row of a recorded course that shows the lesson name, its start time, three section
 * labels and a lock indicator, and opens the lesson's chapter page when tapped. setData stores the
 * lesson and draws it. onClick reads that stored lesson, so setData has to run before the row can
 * respond to taps.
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

import com.iflytek.elpmobile.live.ui.coursechapter.RecordCourseChapterActivity;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;

import java.util.List;

public class RecordCourseRecordItemView extends LinearLayout implements View.OnClickListener {
    private TextView lessonNameText; // 课程名称
    private TextView lessonTimeText; // 上课时间
    private ImageView enterTestImage; // 进门测图片
    private TextView hotExerciseText; // 热门练习
    private ImageView knowledgeSpeechImage; // 知识精讲图片
    private TextView knowledgeText; // 知识精讲
    private ImageView selfdomExpImage; // 个性变式练图片
    private TextView aiExerciseText; // 个性变式练
    private ImageView rightIcon;
    private TextView rightText;

    /**
     * Kept so onClick can launch the chapter activity from this view's context.
     */
    private Context context;
    private View rootView;
    private SpecialRecordCourseInfo.Lesson lesson;

    public RecordCourseRecordItemView(Context context) {
        this(context, null);
    }

    public RecordCourseRecordItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // inflate with this as root attaches the layout and returns this view itself, so rootView
        // is the item and the click listener covers the whole row.
        rootView = LayoutInflater.from(context).inflate(R.layout.pocket_record_course_record_item_view, this);
        lessonNameText = findViewById(R.id.tv_lesson_name);
        lessonTimeText = findViewById(R.id.tv_lesson_time);
        enterTestImage = findViewById(R.id.enter_test_img);
        hotExerciseText = findViewById(R.id.hot_exercise_text);
        knowledgeSpeechImage = findViewById(R.id.knowledge_speech_img);
        knowledgeText = findViewById(R.id.knowledge_text);
        selfdomExpImage = findViewById(R.id.ai_selfdom_exp_img);
        aiExerciseText = findViewById(R.id.ai_exercise_text);
        rightIcon = findViewById(R.id.right_ic);
        rightText = findViewById(R.id.right_text);
        // 设置点击
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the row as a whole is registered with this listener, so this check matches every
        // click that reaches here.
        if(v == rootView) {
            // 未锁定时跳转到课程章节页
            if(!lesson.isLocked()) {
                // Locked lessons ignore the tap; the lock state shown by rightText and rightIcon
                // is the only feedback.
                RecordCourseChapterActivity.launch(context, lesson.getLessonId());
            }
        }
    }

    public void setData(SpecialRecordCourseInfo.Lesson lesson) {
        this.lesson = lesson;
        // 课程名称
        lessonNameText.setText(lesson.getLessonName());
        // 上课时间
        lessonTimeText.setText(CourseTimeFormatter.formatMonthDayWeekTime(lesson.getBeginTime()));
        // 知识精讲 热门练习 个性变式练
        List<LessonSectionInfo> lessonSections = lesson.getLessonSections();
        // Labels are read by position: index 0 is the hot-exercise label, 1 the knowledge label
        // and 2 the personalised-exercise label. A missing entry or a blank name falls back to the
        // built-in label. For an empty list the labels keep the text they already had.
        if(!ListUtils2.isEmpty(lessonSections)) {
            // Index 0 needs no size check because the list is known to be non-empty here.
            hotExerciseText.setText(!TextUtils.isEmpty(lessonSections.get(0).getName())
                    ? lessonSections.get(0).getName() : "热门练习");
            // Trace: for two sections named "A" and "", the labels become "A", "知识精讲" (blank name)
            // and "个性变式练" (the list has only 2 entries).
            knowledgeText.setText(lessonSections.size() > 1 && !TextUtils.isEmpty(lessonSections.get(1).getName())
                    ? lessonSections.get(1).getName() : "知识精讲");
            aiExerciseText.setText(lessonSections.size() > 2 && !TextUtils.isEmpty(lessonSections.get(2).getName())
                    ? lessonSections.get(2).getName() : "个性变式练");
        }
        // 权限
        rightText.setVisibility(lesson.isLocked() ? View.VISIBLE : View.GONE);
        // Locked shows rightText and hides rightIcon, and unlocked does the opposite, matching the
        // tap rule in onClick.
        rightIcon.setVisibility(lesson.isLocked() ? View.GONE : View.VISIBLE);
    }
}
