/*
 * Shows a day's guided lessons as a vertical timeline in a RecyclerView. setLessons stores the
 * list, marks which rows start a new start time so only those show a time dot and label, and then
 * redraws. Rows whose itemType is 1 become a dashed-line filler whose height comes from the list
 * length. Other rows show the date, subject, name, status text, either a go-live button or an
 * arrow, and a live animation chosen by comparing the server-adjusted time with the lesson window.
 * Taps go from ItemViewHolder to OnItemClickListener2 with the adapter position and the bound
 * lesson.
 */
package com.iflytek.elpmobile.huixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.iflytek.elpmobile.huixue.HuiXueModule;
import com.iflytek.elpmobile.huixue.modle.GuideLearnLessonInfo;
import com.iflytek.elpmobile.huixue.modle.LessonStatus;
import com.iflytek.elpmobile.huixue.modle.StudyStatus;
import com.iflytek.elpmobile.huixue.view.calendar.DashedLineView;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.modle.SubjectType;
import com.iflytek.elpmobile.study.room.home.utils.ServerTimeUtils;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 课程小节列表Adapter
 */
public class GuideLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is null until setLessons is called, and getItemCount reports 0 while it is null.
     */
    private List<GuideLearnLessonInfo> lessons;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener2 listener;
    /**
     * A value of -1 means nothing is selected. The adapter only reads this field, in
     * getSelectedLesson, and callers set it.
     */
    public int selectedPosition = -1;

    /**
     * The time is formatted in the device's default time zone and locale, with a new
     * SimpleDateFormat on each call. For example, "HH:mm" for 9:05 local time gives "09:05".
     */
    public static String formatTime(String formatStr, long millis) {
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(date);
    }


    public interface OnItemClickListener2 {
        void onItemClick(View view, int position, GuideLearnLessonInfo lesson);
    }

    public GuideLessonAdapter(Context context, OnItemClickListener2 listener) {
        this.lessons = null;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    private static final int TYPE_LESSON = 0;
    private static final int TYPE_LINE = 1;

    @Override
    public int getItemViewType(int position) {
        // An itemType of 1 marks the filler row that HxHomeDataManager.getGuideLessonList appends
        // to short lists.
        if (lessons.get(position).getItemType() == 1) {
            return TYPE_LINE;
        }

        return TYPE_LESSON;
    }

    /**
     * 获取当前选中小节
     *
     * @return
     */
    public GuideLearnLessonInfo getSelectedLesson() {
        // The bounds check returns null instead of failing when the index no longer fits a shorter
        // list.
        if (-1 != selectedPosition && selectedPosition < lessons.size()) {
            return lessons.get(selectedPosition);
        }
        return null;
    }

    /**
     * Holds the HH:mm label of the previous lesson while updateShowPoints walks the list.
     */
    private String lastTimeLabel;

    private void updateShowPoints(List<GuideLearnLessonInfo> lessons) {
        for (GuideLearnLessonInfo l : lessons) {
            String st = formatTime("HH:mm", l.getStartTime());
            // A row shows a point only when its label differs from the row before it. For example,
            // start times 09:00, 09:00 and 10:30 give showPoint values true, false, true.
            l.setShowPoint(!StringUtils.equals(st, lastTimeLabel));
            lastTimeLabel = st;
        }
    }

    /**
     * 设置列表数据
     *
     * @param lessons
     */
    public void setLessons(List<GuideLearnLessonInfo> lessons) {
        // Resetting the label to null, which never equals a formatted time, makes the first lesson
        // of a new list always show its point.
        lastTimeLabel = null;
        this.lessons = lessons;
        updateShowPoints(lessons);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (lessons != null) {
            return lessons.size();
        }
        return 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout lessonLayout;
        TextView liveTimeView;
        TextView courseDateView;
        TextView courseStatusView;
        TextView subjectView;
        TextView lessonNameView;
        LinearLayout goLiveView;
        ImageView arrowView;
        View topLineView;
        ImageView pointView;
        ImageView animView;

        private GuideLearnLessonInfo lesson = null;
        private OnItemClickListener2 listener;

        public ItemViewHolder(@NonNull View itemView, OnItemClickListener2 listener) {
            super(itemView);
            this.listener = listener;
            // The whole row is the click target, and it reports the lesson most recently bound
            // through setLesson.
            itemView.setOnClickListener(this);
        }

        public void setLesson(GuideLearnLessonInfo lesson) {
            this.lesson = lesson;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or before a pending layout completes.
                listener.onItemClick(v, getAdapterPosition(), lesson);
            }
        }
    }


    public static class ItemViewHolder2 extends RecyclerView.ViewHolder {
        DashedLineView dashLine;

        private GuideLearnLessonInfo lesson = null;

        public ItemViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        public void setLesson(GuideLearnLessonInfo lesson) {
            this.lesson = lesson;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder2) {
            ItemViewHolder2 holder2 = (ItemViewHolder2) holder;
            GuideLearnLessonInfo lesson = lessons.get(position);
            // The item count includes the filler row. For example, 2 lessons plus the filler make
            // 3 items and a height of 1 × px230, while 1 lesson plus the filler makes 2 items and
            // 2 × px230, so the timeline fills about four rows.
            int highDiff = (4 - lessons.size()) * context.getResources().getDimensionPixelSize(R.dimen.px230);
            ViewGroup.LayoutParams layoutParams = holder2.dashLine.getLayoutParams();
            layoutParams.height = highDiff;
            holder2.dashLine.setLayoutParams(layoutParams);
            holder2.setLesson(lesson);
        } else {
            GuideLearnLessonInfo lesson = lessons.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.setLesson(lesson);

            String formatDate = formatTime("HH:mm", lesson.getStartTime());

            if (lesson.isShowPoint()) {
                viewHolder.liveTimeView.setText(formatDate + "上课");
                viewHolder.pointView.setVisibility(View.VISIBLE);
                viewHolder.liveTimeView.setVisibility(View.VISIBLE);
                // The first row hides the top connector but keeps its space.
                // Later points show it to join the timeline.
                viewHolder.topLineView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            } else {
                viewHolder.pointView.setVisibility(View.GONE);
                viewHolder.liveTimeView.setVisibility(View.GONE);
                // Rows with no point of their own still show the top line, so the timeline
                // continues through them.
                viewHolder.topLineView.setVisibility(View.VISIBLE);
            }
            // 设置时间

            viewHolder.courseDateView.setText(String.format("%s %s-%s",
                    formatTime("MM月dd日", lesson.getStartTime()),
                    formatTime("HH:mm", lesson.getStartTime()),
                    formatTime("HH:mm", lesson.getEndTime())
            ));
            // 设置学科
            viewHolder.subjectView.setText(SubjectType.getSubjectName(lesson.getSubjectCode()));

            // 设置课程名
            viewHolder.lessonNameView.setText(lesson.getLessonName());

            // 设置课程状态
            String statusTxt = "未开始";
            // The status text defaults to "未开始", so NO_START keeps that text and changes only the
            // view's enabled and selected state. DOING disables the status view instead.
            switch (LessonStatus.getStatus(lesson.getLessonStatus())) {
                case NO_START:
                    viewHolder.courseStatusView.setEnabled(true);
                    viewHolder.courseStatusView.setSelected(true);
                    break;
                case DOING:
                    viewHolder.courseStatusView.setEnabled(false);
                    statusTxt = "未完成";
                    break;
                case END:
                    viewHolder.courseStatusView.setEnabled(true);
                    viewHolder.courseStatusView.setSelected(false);
                    statusTxt = "已完成";
                    break;
            }

            viewHolder.courseStatusView.setText(statusTxt);

            // 设置去看直播
            if ((LessonStatus.getStatus(lesson.getLessonStatus()) == LessonStatus.DOING && lesson.getStudyStatus() < StudyStatus.FINISH.getValue())
                    || (LessonStatus.getStatus(lesson.getLessonStatus()) == LessonStatus.NO_START && lesson.getRoomStatus() == 1)) {
                // The go-live button appears for a lesson in progress whose study status is below
                // FINISH, or for a lesson not yet started whose roomStatus is 1. Every other row
                // shows the arrow instead.
                viewHolder.goLiveView.setVisibility(View.VISIBLE);
                viewHolder.arrowView.setVisibility(View.GONE);
            } else {
                viewHolder.goLiveView.setVisibility(View.GONE);
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            }

            // 如果当前在上课，加载动画
            long curTime = System.currentTimeMillis() + ServerTimeUtils.INSTANCE.getTimeOffset();
            // Both ends of the window are inclusive. For example, a lesson from 10:00 to 10:45
            // still shows the animation at exactly 10:45 server time.
            if (curTime <= lesson.getEndTime() && curTime >= lesson.getStartTime()) {
                HuiXueModule.getInstance().getMImageLoader().loadResourceInto(com.iflytek.elpmobile.study.room.home.R.drawable.hx_home_ic_live_anim, viewHolder.animView);
            } else {
                ImageUtils.setImageResource(viewHolder.animView, com.iflytek.elpmobile.study.room.home.R.drawable.hx_home_ic_live_play);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns TYPE_LESSON or TYPE_LINE, so any other type falls through to the
        // dashed-line layout.
        if (viewType == TYPE_LESSON) {
            View view = inflater.inflate(com.iflytek.elpmobile.study.room.home.R.layout.layout_hx_home_guide_learn_lesson_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view, listener);
            holder.lessonLayout = (RelativeLayout) view.findViewById(com.iflytek.elpmobile.study.room.home.R.id.rl_lesson);
            holder.liveTimeView = (TextView) view.findViewById(com.iflytek.elpmobile.study.room.home.R.id.tv_live_time);
            holder.courseDateView = (TextView) view.findViewById(com.iflytek.elpmobile.study.room.home.R.id.tv_course_date);
            holder.courseStatusView = (TextView) view.findViewById(com.iflytek.elpmobile.study.room.home.R.id.tv_course_status);
            holder.subjectView = (TextView) view.findViewById(com.iflytek.elpmobile.study.room.home.R.id.tv_subject);
            holder.lessonNameView = (TextView) view.findViewById(R.id.tv_lesson_name);
            holder.goLiveView = (LinearLayout) view.findViewById(R.id.go_live);
            holder.arrowView = (ImageView) view.findViewById(R.id.img_arrow);
            holder.topLineView = view.findViewById(R.id.top_line);
            holder.pointView = (ImageView) view.findViewById(R.id.img_point);
            holder.animView = (ImageView) view.findViewById(R.id.img_anim);

            // 设置背景
            ImageUtils.setBackgroundRes(holder.lessonLayout, R.drawable.hx_home_ic_live_list_item);
            return holder;
        } else {
            View view = inflater.inflate(com.iflytek.elpmobile.study.room.home.R.layout.layout_hx_home_guide_learn_lesson_line_item, parent, false);
            ItemViewHolder2 holder = new ItemViewHolder2(view);
            holder.dashLine = (DashedLineView) view.findViewById(R.id.dash_line);
            return holder;
        }
    }
}
