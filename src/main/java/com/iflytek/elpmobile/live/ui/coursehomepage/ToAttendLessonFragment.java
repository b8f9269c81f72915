/*
 * Fragment that lists the lessons still to be attended, through a LessonInfoAdapter titled with
 * the course name. Course data is held in plain fields set by newInstance or setCourseData, and
 * these must be set before the view is built because onViewCreated reads them when it creates the
 * adapter. The join-room callback it registers chooses how to enter a lesson's room based on the
 * room type.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage;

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
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.SpecialCourseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上课Fragment
 */
public class ToAttendLessonFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private LessonInfoAdapter adapter;

    private SpecialCourseInfo courseInfo;

    private List<Lession> lessons;
    private AiLearningLauncher launcher;

    public static ToAttendLessonFragment newInstance(SpecialCourseInfo info, List<Lession> lessons) {
        ToAttendLessonFragment fragment = new ToAttendLessonFragment();
        fragment.setCourseData(info, lessons);
        return fragment;
    }

    public void setCourseData(SpecialCourseInfo info, List<Lession> lessons) {
        this.courseInfo = info;
        // A null lesson list becomes an empty list, so the adapter always receives a non-null
        // list.
        this.lessons = lessons == null ? new ArrayList<Lession>() : lessons;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_home_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_course_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no course info the title is empty, which makes the adapter fall back to each
        // lesson's own title when opening a chapter.
        String title = courseInfo != null ? courseInfo.getName() : "";
        adapter = new LessonInfoAdapter(mContext, lessons, title);
        adapter.setOnJoinLiveRoomListener(new LessonInfoAdapter.OnJoinLiveRoomListener() {
            @Override
            public void enterLiveRoom(Lession lession) {
                RoomInfo roomInfo = lession == null ? null : lession.getRoomInfo();
                // A missing lesson or missing room info only shows an error toast.
                if (lession == null || roomInfo == null) {
                    CommonUtils.showToast(mContext, R.string.toast_pocket_enter_live_class_error);
                } else if (roomInfo.getType() == 6) {
                    if (launcher != null) {
                        launcher.enterLessonRoom(mContext, lession, SpecialCourseUtils.isLiveMode(courseInfo));
                    }
                } else {
                    // Any other room type calls the two SpecialCourseUtils helpers. When course
                    // info is present, it also copies the course's refresh timeout into the static
                    // PocketConstants field, which every reader of that field then sees.
                    SpecialCourseUtils.getGenseeHost(courseInfo);
                    SpecialCourseUtils.getTeacherName(courseInfo, lession);
                    if (courseInfo != null) {
                        PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = courseInfo.getRefreshTimeout();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        launcher = new AiLearningLauncher();
    }

}
