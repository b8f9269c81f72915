/*
 * Shows lessons in a RecyclerView, one row each with a two-digit sort number, the title, the time
 * range and a live or replay badge chosen from the lesson's live status. Each bound row carries
 * its position as a tag, and one shared item listener reads that tag to open the chapter screen
 * for that lesson. updateLessonStatus lets the host mark one lesson as viewed and redraw only that
 * row.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.live.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;
import com.iflytek.elpmobile.pocket.ui.utils.LessonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LessonInfoAdapter extends RecyclerView.Adapter<LessonInfoAdapter.LessonInfoViewHolder> {

    private Context mContext;
    private List<Lession> mList;
    private String mCourseTitle;
    private OnJoinLiveRoomListener mJoinLiveRoomListener;

    /**
     * A null context returns before any field is set, leaving mList null, and getItemCount then
     * reports zero so the list stays empty. A null list is replaced by an empty one. A non-null
     * list is kept by reference, so later changes by the caller appear only after a notify call.
     */
    public LessonInfoAdapter(Context context, List<Lession> list, String title) {
        if (context == null) {
            return;
        }
        mContext = context;
        mList = list == null ? new ArrayList<Lession>() : list;
        mCourseTitle = title;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnJoinLiveRoomListener(OnJoinLiveRoomListener joinLiveRoomListener) {
        this.mJoinLiveRoomListener = joinLiveRoomListener;
    }

    /**
     * Scans by id and stops at the first match, so with duplicate ids only the earliest row is
     * marked, and an unknown id changes nothing. Only the matched row is rebound, which is where
     * its replay badge may disappear.
     */
    public void updateLessonStatus(String lessonId) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            CourseInfo info = mList.get(i);
            if (TextUtils.equals(info.getId(), lessonId)) {
                info.setViewed(true);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LessonInfoViewHolder holder, int position) {
        holder.itemView.setTag(position); // 标签实际是course info的index
        holder.itemView.setOnClickListener(mItemListener);
        CourseInfo info = mList.get(position);
        // The "00." pattern pads to two integer digits and always shows the locale's decimal
        // separator, so a sort of 3 renders as "03." and 12 as "12.".
        DecimalFormat df = new DecimalFormat("00.");
        holder.chapter.setText(df.format(info.getSort()));

        LessonUtils.setLessonTitle(holder.name, info.getTitle(), info.isMainCourse(), info.isAssistCourse());

        holder.time.setText(CourseTimeFormatter.formatRange(info.getBeginTime(), info.getEndTime()));

        // Status 2 shows a selected replay badge that is hidden once the lesson is both viewed and
        // at progress "100". Status 1 or 3 shows an unselected live badge, and any other status
        // hides the badge. Every branch sets visibility explicitly because recycled holders keep
        // the previous row's state.
        if (info.getLiveStatus() == 2) {
            holder.state.setSelected(true);
            holder.state.setText("回放");
            if (info.isViewed() && TextUtils.equals(info.getProgress(), "100")) {
                holder.state.setVisibility(View.GONE);
            } else {
                holder.state.setVisibility(View.VISIBLE);
            }
        } else if (info.getLiveStatus() == 3 || info.getLiveStatus() == 1) {
            holder.state.setText("直播中");
            holder.state.setSelected(false);
            holder.state.setVisibility(View.VISIBLE);
        } else {
            holder.state.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public LessonInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_home_page_lesson, parent, false);
        return new LessonInfoViewHolder(view);
    }

    private View.OnClickListener mItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                Integer position = (Integer) tag;
                CourseInfo info = mList.get(position);
                if (info == null) {
                    return;
                }
                // The title given to the adapter wins. Only when it is null or empty is the
                // lesson's own title used, as happens when the fragment passes "" for missing
                // course info.
                String title = TextUtils.isEmpty(mCourseTitle) ? info.getTitle() : mCourseTitle;
                NewCourseChapterActivity.start(mContext, title, info.getId(), position, false);
            }
        }
    };

    class LessonInfoViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        TextView time;

        TextView chapter;

        TextView state;

        public LessonInfoViewHolder(View convertView) {
            super(convertView);
            name = convertView.findViewById(R.id.tv_lesson_name);
            time = convertView.findViewById(R.id.tv_lesson_time);
            chapter = convertView.findViewById(R.id.tv_lesson_chapter);
            state = convertView.findViewById(R.id.tv_lesson_status);
        }
    }


    private View.OnClickListener mClickJoinRoomListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                Integer position = (Integer) tag;
                boolean status = view.isSelected();
                Lession info = mList.get(position);
                if (status) { // 可以进入直播教室
                    if (mJoinLiveRoomListener != null) {
                        mJoinLiveRoomListener.enterLiveRoom(info);
                    }
                } else {  // 课表还未开始
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pocket_course_begin_toast),3000);
                }
            }
        }
    };

    public interface OnJoinLiveRoomListener {
        void enterLiveRoom(Lession lession);
    }
}
