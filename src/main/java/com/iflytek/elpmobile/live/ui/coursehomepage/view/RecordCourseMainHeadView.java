/*
 * Header for a recorded course's home page: it shows the course name, the course's full date range
 * and a horizontal row of teacher avatars. The constructor only finds the views and sets up the
 * row's layout manager. All content arrives through setData, which builds a new
 * TeacherHeadImgAdapter on each call and fills it with the lecturers followed by the assistants.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class RecordCourseMainHeadView extends LinearLayout {
    private final Context context;

    private TextView courseNameText;
    private TextView courseTimeText;
    private RecyclerView teacherRecyclerView;
    private TeacherHeadImgAdapter teacherAdapter;

    public RecordCourseMainHeadView(Context context) {
        this(context, null);
    }

    public RecordCourseMainHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children to this LinearLayout, which is
        // why the views below can be looked up from the returned view.
        View view = LayoutInflater.from(context).inflate(
                R.layout.pocket_record_course_homepage_headerview, this);
        courseNameText = view.findViewById(R.id.txt_course_name);
        courseTimeText = view.findViewById(R.id.txt_course_time);
        teacherRecyclerView = view.findViewById(R.id.rec_teacher_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Each call replaces the adapter rather than refreshing the old one, so the listener, the
     * clickable flag and the items are set up afresh for the given course.
     */
    public void setData(SpecialRecordCourseInfo data) {
        // 设置课程信息
        courseNameText.setText(data.getCourseName());
        courseTimeText.setText(CourseTimeFormatter.formatDateRangeFull(data.getCourseBeginTime(), data.getCourseEndTime()));
        // 设置老师信息
        teacherAdapter = new TeacherHeadImgAdapter(context);
        teacherAdapter.setLayoutId(R.layout.item_pocket_common_teacher_head_img);
        teacherAdapter.setOnItemClickListener(new TeacherHeadImgAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick() {
                // A tap on an avatar only reports a tracking event through EmbedPointReporter and
                // does not navigate anywhere. Whether taps are delivered at all depends on the
                // setClickable call below.
                EmbedPointReporter.reportMyCourseRefresh();
            }
        });
        teacherRecyclerView.setAdapter(teacherAdapter);
        //老师头像设置是否可以点击;家长端可点击，学生端不可点击
        teacherAdapter.setClickable(!CommonUtils.isStudentApp());
        // Lecturers go in list and assistants in tempList so the two groups reach the adapter
        // separately and lecturers come first. For example, 2 lecturers and 1 assistant give the
        // adapter 2 items through setList and then 1 through addItems.
        List list = new ArrayList<>();
        List tempList = new ArrayList<>();
        boolean isRespectiveEmpty = ListUtils2.isEmpty(data.getLectures());
        boolean isAssistantsEmpty = ListUtils2.isEmpty(data.getAssistants());
        if(!isRespectiveEmpty) {
            list.addAll(data.getLectures());
        }
        if(!isAssistantsEmpty) {
            tempList.addAll(data.getAssistants());
        }
        // Hidden only when ListUtils2 reports both lists empty. If either list has entries, this
        // method makes the row visible.
        if(isRespectiveEmpty && isAssistantsEmpty) {
            teacherRecyclerView.setVisibility(GONE);
        } else {
            teacherRecyclerView.setVisibility(VISIBLE);
        }
        // setList must come before addItems: the lecturer list is set first and the assistants are
        // added after it. notifyDataSetChanged then redraws the row.
        teacherAdapter.setList(list);
        teacherAdapter.addItems(tempList);
        teacherAdapter.notifyDataSetChanged();
    }
}
