/*
 * Shows a course's already-attended lessons in a vertical RecyclerView through LessonInfoAdapter.
 * newInstance stores the course and lessons as fields, onViewCreated builds the adapter from them,
 * and refreshLessonStatus forwards a lesson id to that adapter once it exists.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程主页-已上课fragment
 */
@SuppressLint("ValidFragment")
public class AlreadyAttendLessonFragment extends BaseFragment {

    private LessonInfoAdapter adapter;
    private RecyclerView listView;

    private SpecialCourseInfo courseInfo;
    private List<Lession> lessons;

    /**
     * The data goes into fields rather than an arguments Bundle, so it lives only on the instance
     * created here.
     */
    public static AlreadyAttendLessonFragment newInstance(SpecialCourseInfo specialCourseInfo, List<Lession> lessons) {
        AlreadyAttendLessonFragment fragment = new AlreadyAttendLessonFragment();
        fragment.setCourseAndLessons(specialCourseInfo, lessons);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_home_page,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        listView = view.findViewById(R.id.rv_course_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);

        // A missing course gives the adapter an empty course name.
        String courseName = courseInfo != null?courseInfo.getName():"";
        adapter = new LessonInfoAdapter(mContext,lessons,courseName);
        listView.setAdapter(adapter);
    }

    /**
     * A null lesson list is replaced with an empty ArrayList, so onViewCreated never passes null
     * lessons to the adapter.
     */
    public void setCourseAndLessons(SpecialCourseInfo specialCourseInfo, List<Lession> lessons) {
        this.courseInfo = specialCourseInfo;
        this.lessons = lessons == null?new ArrayList<>():lessons;
    }

    /**
     * Before onViewCreated the adapter is still null, and the call is ignored.
     */
    public void refreshLessonStatus(String lessonId){
        if(adapter != null){
            adapter.updateLessonStatus(lessonId);
        }
    }

}
