/*
 * Lists the lessons of one package in a RecyclerView, choosing between two row layouts from each
 * lesson's category type. setLessons swaps in the list and the package name, then refreshes every
 * row. onBindViewHolder hands each Lesson to its row view. Only TYPE_POCKET rows get a click
 * handler: the row position is stored as the view tag, and the shared listener reads it back,
 * looks up the lesson and, when the lesson is not locked, opens NewCourseChapterActivity for it.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.live.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.live.ui.coursehomepage.view.RecordCoursePocketItemView;
import com.iflytek.elpmobile.live.ui.coursehomepage.view.RecordCourseRecordItemView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback type declared for hosts; the adapter itself keeps no instance of it.
     */
    public interface LessonActionListener {
        void onAction();
    }


    /**
     * 录播课
     */
    public static final int TYPE_RECORD = 0;
    /**
     * 口袋课程
     */
    public static final int TYPE_POCKET = 1;

    /**
     * onLessonClick indexes this list by the tag position, so it must still match the bound rows
     * when a click arrives.
     */
    private List<SpecialRecordCourseInfo.Lesson> lessons = new ArrayList<SpecialRecordCourseInfo.Lesson>();

    private Context context;

    /**
     * Title passed to the chapter screen. When it is null or empty, the clicked lesson's own name
     * is used instead.
     */
    private String packageName;

    private View.OnClickListener onLessonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the adapter position set in onBindViewHolder; a view without an Integer
            // tag is ignored.
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                Integer postion = (Integer) tag;
                SpecialRecordCourseInfo.Lesson lesson = lessons.get(postion);
                if (lesson == null) return;
                if(!lesson.isLocked()){
                    // Example: with packageName null and a lesson named Unit 1, the chapter screen
                    // gets Unit 1. With packageName set, every lesson opens under that name.
                    String packageName = TextUtils.isEmpty(RecordPackageAdapter.this.packageName) ? lesson.getLessonName() : RecordPackageAdapter.this.packageName;
                    // Arguments are the title, the lesson id, the list position and false; a
                    // locked lesson opens nothing.
                    NewCourseChapterActivity.start(context,packageName,lesson.getLessonId(),postion,false);
                }
            }
        }
    };

    public RecordPackageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }


    @Override
    public int getItemViewType(int position) {
        SpecialRecordCourseInfo.Lesson item = lessons.get(position);
        // Category type 8 selects the record layout. A null category or any other type falls to
        // the pocket layout, so a lesson with no category still gets a row.
        if (item.getLessionCategory() != null && item.getLessionCategory().getType()==8) {
            return TYPE_RECORD;
        } else {
            return TYPE_POCKET;
        }
    }

    public void setLessons(List<SpecialRecordCourseInfo.Lesson> lessons, String packageName) {
        // The list must not be null, because getItemCount calls size on it directly.
        this.lessons = lessons;
        this.packageName = packageName;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        switch (holder.getItemViewType()) {
            case TYPE_RECORD:
                if (holder instanceof RecordViewHolder) {
                    RecordViewHolder recordHolder = (RecordViewHolder) holder;
                    // Record rows receive no tag or click listener, so tapping one starts nothing
                    // from this adapter.
                    if (lessons.get(position) instanceof SpecialRecordCourseInfo.Lesson)
                        recordHolder.recordItemView.setData(lessons.get(position));
                }
                break;
            case TYPE_POCKET:
                if (holder instanceof PocketViewHolder) {
                    PocketViewHolder pocketHolder = (PocketViewHolder) holder;
                    if (lessons.get(position) instanceof SpecialRecordCourseInfo.Lesson) {
                        // The tag is set on every bind because a recycled view keeps the tag of
                        // the row it showed before.
                        pocketHolder.itemView.setTag(position);
                        pocketHolder.itemView.setOnClickListener(onLessonClick);
                        pocketHolder.pocketItemView.setData(lessons.get(position));
                    }
                }
                break;

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same inflation rule as the main list. An unknown type returns no holder.
        switch (viewType) {
            case TYPE_RECORD:
                View recordView = LayoutInflater.from(context).inflate(R.layout.item_pocket_record_course_package_record, parent, false);
                return new RecordViewHolder(recordView);
            case TYPE_POCKET:
                View pocketView = LayoutInflater.from(context).inflate(R.layout.item_pocket_record_course_package_pocket, parent, false);
                return new PocketViewHolder(pocketView);
            default:
                return null;
        }
    }

    /**
     * Holds the record row view found by id in its layout.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        public RecordCourseRecordItemView recordItemView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            recordItemView = itemView.findViewById(R.id.package_record);
        }
    }


    /**
     * Holds the pocket row view found by id in its layout.
     */
    class PocketViewHolder extends RecyclerView.ViewHolder {
        RecordCoursePocketItemView pocketItemView;

        public PocketViewHolder(View itemView) {
            super(itemView);
            pocketItemView = itemView.findViewById(R.id.package_pocket);

        }
    }
}
