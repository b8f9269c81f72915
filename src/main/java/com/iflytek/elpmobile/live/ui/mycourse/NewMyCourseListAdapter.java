/*
 * Feeds a RecyclerView from one mixed list of Course objects: real MyCourseInfo rows plus two
 * marker subclasses, one for the empty or error state and one for a footer row. Each item's
 * runtime class picks its view type. setCourses, appendCourses and showEmpty only change the list
 * and never notify the RecyclerView, so callers must do that afterwards. Binding fills course rows
 * with name, time range, first teacher and watch status and routes taps to openCourse, while the
 * error row's button calls the OnRetryListener given at construction.
 */
package com.iflytek.elpmobile.live.ui.mycourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.live.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.CourseLiveType;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseInfo;
import com.iflytek.elpmobile.pocket.ui.mycourse.model.EmptyType;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class NewMyCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_COURSE = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_NO_MORE = 2;

    private Context context;

    /**
     * Holds real courses and marker items together; each position maps to exactly one adapter row.
     */
    private List<Course> courses = new ArrayList<>();

    private OnRetryListener retryListener;

    public NewMyCourseListAdapter(Context context, OnRetryListener listener) {
        this.context = context;
        this.retryListener = listener;
    }

    /**
     * The view type follows the item's runtime class; any other Course subclass gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        Course course = courses.get(position);
        if (course instanceof MyCourseInfo) {
            return TYPE_COURSE;
        } else if (course instanceof MyCourseEmptyInfo) {
            return TYPE_EMPTY;
        } else if (course instanceof NoMoreInfo) {
            return TYPE_NO_MORE;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * A page that ListUtils2 reports as empty is skipped entirely, footer included; otherwise a
     * NoMoreInfo is appended after the page when isEnd is false.
     */
    public void appendCourses(List<MyCourseInfo> courseInfos, boolean isEnd) {
        if (ListUtils2.isEmpty(courseInfos)) {
            return;
        }
        courses.addAll(courseInfos);
        if (!isEnd) {
            NoMoreInfo noMoreInfo = new NoMoreInfo();
            courses.add(noMoreInfo);
        }
    }

    /**
     * Replaces everything, including an empty-state item; list must not be null, because addAll
     * would throw.
     */
    public void setCourses(List<MyCourseInfo> list, boolean isEnd) {
        courses.clear();
        courses.addAll(list);
        if (!isEnd) {
            NoMoreInfo noMoreInfo = new NoMoreInfo();
            courses.add(noMoreInfo);
        }
    }

    /**
     * Leaves exactly one row, so getItemCount becomes 1.
     */
    public void showEmpty(EmptyType errorType) {
        courses.clear();
        MyCourseEmptyInfo emptyInfo = new MyCourseEmptyInfo(errorType);
        courses.add(emptyInfo);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        int viewType = viewHolder.getItemViewType();
        switch (viewType) {
            case TYPE_COURSE:
                if (!(viewHolder instanceof CourseViewHolder)) {
                    return;
                }
                CourseViewHolder courseViewHolder = (CourseViewHolder) viewHolder;
                if (courses.get(position) instanceof MyCourseInfo) {
                    MyCourseInfo courseInfo = (MyCourseInfo) courses.get(position);

                    // The listener reads the item at the bound position again when tapped and
                    // opens it only if it is still a MyCourseInfo.
                    courseViewHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Course course = courses.get(position);
                            if (course instanceof MyCourseInfo) {
                                MyCourseInfo courseInfo = (MyCourseInfo) course;

                                openCourse(courseInfo);
                            }
                        }
                    });

                    courseViewHolder.nameView.setText(courseInfo.getName());
                    courseViewHolder.timeView.setText(CourseTimeFormatter.formatRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));

                    //默认显示第一位老师，多位老师时后面加“等”
                    List<LectureInfo> lectures = courseInfo.getLectures();
                    // The teacher text and its separator are shown or hidden together, depending
                    // on whether any lecture is listed.
                    courseViewHolder.teacherView.setVisibility(!ListUtils2.isEmpty(lectures) ? View.VISIBLE : View.GONE);
                    courseViewHolder.separatorView.setVisibility(!ListUtils2.isEmpty(lectures) ? View.VISIBLE : View.GONE);
                    if (!ListUtils2.isEmpty(lectures)) {
                        String lecturerName = lectures.get(0).getName();
                        if (lectures.size() > 1) {
                            lecturerName += "等";
                        }
                        courseViewHolder.teacherView.setText(String.format(context.getResources().getString(R.string.str_format_pocket_course_chapter_lecture), lecturerName));
                    }
                    int notWatchNum = courseInfo.getNotToWatchLessionCount();
                    int totalNum = courseInfo.getTotalLessionCount();
                    int endCount = courseInfo.getEndLessionCount();
                    // Background, text colour and visibility are reset on every bind because the
                    // finished branch below changes them, and a recycled holder may have been used
                    // for another course.
                    courseViewHolder.noWatchView.setBackgroundResource(R.drawable.pocket_bg_course_home_lesson_play_status);
                    courseViewHolder.noWatchView.setTextColor(context.getResources().getColor(R.color.pocket_color_subject_tag));
                    courseViewHolder.stateView.setVisibility(View.VISIBLE);
                    courseViewHolder.noWatchView.setVisibility(notWatchNum == 0 ? View.GONE : View.VISIBLE);
                    //已结束
                    if (courseInfo.isEnd()) {
                        if ((totalNum - endCount) == 0 && notWatchNum > 0) {
                            courseViewHolder.stateView.setText("已结束");
                            courseViewHolder.noWatchView.setText(String.format(context.getResources().getString(R.string.str_pocket_my_course_unwatched_num), notWatchNum));
                        } else {
                            courseViewHolder.noWatchView.setVisibility(View.VISIBLE);
                            courseViewHolder.stateView.setText("已结束");
                            courseViewHolder.stateView.setVisibility(View.GONE);
                            courseViewHolder.noWatchView.setText("真棒! 你已完成所有任务");
                            courseViewHolder.noWatchView.setTextColor(context.getResources().getColor(R.color.pocket_color_A8A8A8));
                            courseViewHolder.noWatchView.setBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                        //未结束
                    } else {
                        // For a running course with 3 of 10 lessons ended, the state reads the
                        // course_progress string followed by :3/10.
                        String state = context.getResources().getString(R.string.course_progress) + ":" + endCount + "/" + totalNum;
                        courseViewHolder.stateView.setText(state);
                        courseViewHolder.noWatchView.setText(String.format(context.getResources().getString(R.string.str_pocket_my_course_unwatched_num), notWatchNum));
                    }

                    // Record courses always show the state and never the unwatched count,
                    // overriding the branches above.
                    if (courseInfo.getCourseLiveType() == CourseLiveType.RECORD_COURSE.getType()) {
                        courseViewHolder.noWatchView.setVisibility(View.GONE);
                        courseViewHolder.stateView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_EMPTY:
                if (!(viewHolder instanceof EmptyViewHolder)) {
                    return;
                }
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;

                if (courses.get(position) instanceof MyCourseEmptyInfo) {
                    MyCourseEmptyInfo emptyInfo = (MyCourseEmptyInfo) courses.get(position);
                    // EmptyType.EMPTY shows the empty picture, with the button hidden in the
                    // student app and the course-picking button shown otherwise. Every other
                    // EmptyType is rendered as a network failure with a refresh button.
                    if (emptyInfo.errorType == EmptyType.EMPTY) {
                        emptyViewHolder.emptyPicture.setBackgroundResource(R.drawable.ic_my_course_empty);
                        if(CommonUtils.isStudentApp()){
                            emptyViewHolder.emptyPrompt.setText("暂时还没有课程");
                            emptyViewHolder.jumpButton.setVisibility(View.GONE);
                        }else {
                            emptyViewHolder.emptyPrompt.setText("暂时还没有课程，快去选课吧");
                            emptyViewHolder.jumpButton.setVisibility(View.VISIBLE);
                            emptyViewHolder.jumpButton.setText("去选课");
                            emptyViewHolder.jumpButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    } else {
                        emptyViewHolder.emptyPicture.setBackgroundResource(R.drawable.ic_my_course_error);
                        emptyViewHolder.emptyPrompt.setText("网络链接失败，点击刷新");
                        emptyViewHolder.jumpButton.setText("刷新");
                        emptyViewHolder.jumpButton.setVisibility(View.VISIBLE);
                        emptyViewHolder.jumpButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If no retryListener was given, the tap does nothing.
                                if (retryListener != null) {
                                    retryListener.onRetry();
                                }
                            }
                        });
                    }
                }
                break;
            case TYPE_NO_MORE:
                if (!(viewHolder instanceof NoMoreViewHolder)) {
                    return;
                }
                NoMoreViewHolder noMoreViewHolder = (NoMoreViewHolder) viewHolder;
                if (courses.get(position) instanceof NoMoreInfo) {
                    noMoreViewHolder.noMoreLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case TYPE_COURSE:
                view = LayoutInflater.from(context).inflate(R.layout.item_pocket_my_course_list, parent, false);
                viewHolder = new CourseViewHolder(view);
                break;
            case TYPE_EMPTY:
                view = LayoutInflater.from(context).inflate(R.layout.pocket_list_empty_layout, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
            case TYPE_NO_MORE:
                view = LayoutInflater.from(context).inflate(R.layout.pocket_list_no_more, parent, false);
                viewHolder = new NoMoreViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Looks up the row's views once at inflation so that binding does not search the layout again.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView stateView;
        TextView timeView;
        TextView teacherView;
        TextView noWatchView;
        TextView separatorView;
        LinearLayout container;

        public CourseViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.item_plan_course_container);
            nameView = (TextView) itemView.findViewById(R.id.txt_plan_course_name);
            stateView = (TextView) itemView.findViewById(R.id.txt_plan_course_state);
            timeView = (TextView) itemView.findViewById(R.id.txt_plan_course_time);
            teacherView = (TextView) itemView.findViewById(R.id.tv_teacher_info);
            noWatchView = (TextView) itemView.findViewById(R.id.txt_plan_course_no_watch);
            separatorView = (TextView) itemView.findViewById(R.id.tv_middle_point);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private ImageView emptyPicture;
        private TextView emptyPrompt;
        private TextView jumpButton;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            emptyPicture = (ImageView) itemView.findViewById(R.id.img_empty_picture);
            emptyPrompt = (TextView) itemView.findViewById(R.id.txt_empty_prompt);
            jumpButton = (TextView) itemView.findViewById(R.id.txt_empty_jump_pay_course);
        }
    }

    class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout noMoreLayout;

        public NoMoreViewHolder(View itemView) {
            super(itemView);
            noMoreLayout = (LinearLayout) itemView.findViewById(R.id.no_more_layout);
        }
    }

    /**
     * Reports the tap with the course id first; record courses then only show a toast and stay on
     * this screen, while other types open CourseHomepageActivity with the id.
     */
    private void openCourse(MyCourseInfo courseInfo) {
        EmbedPointReporter.reportMyCourseDetail(courseInfo.getId());
        if (courseInfo.getCourseLiveType() == CourseLiveType.RECORD_COURSE.getType()) {
            ToastUtils.show(context, "此功能暂未开放", 3000);
        } else {
            CourseHomepageActivity.start(context, courseInfo.getId());
        }
    }

    /**
     * A marker item with no data; its class alone makes getItemViewType return TYPE_NO_MORE.
     */
    class NoMoreInfo extends Course {
    }

    /**
     * A marker item whose EmptyType decides between the empty rendering and the network-error
     * rendering.
     */
    class MyCourseEmptyInfo extends Course {

        private EmptyType errorType;

        public MyCourseEmptyInfo(EmptyType errorType) {
            this.errorType = errorType;
        }

        public EmptyType getErrorType() {
            return errorType;
        }

        public void setErrorType(EmptyType errorType) {
            this.errorType = errorType;
        }
    }

    /**
     * Called when the error row's refresh button is tapped.
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
