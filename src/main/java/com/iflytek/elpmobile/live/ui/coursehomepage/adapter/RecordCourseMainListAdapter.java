/*
 * Feeds a RecyclerView with a flat list of Course objects that mixes one course header, its lesson
 * packages and an optional empty placeholder. getItemViewType picks the row kind from each item's
 * runtime class, and onCreateViewHolder inflates the matching layout. onBindViewHolder casts the
 * item back and hands it to the row's custom view. updateCourses replaces the list and, when it
 * holds a single item, appends a placeholder so an empty row shows below the header.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.live.ui.coursehomepage.view.RecordCourseMainHeadView;
import com.iflytek.elpmobile.live.ui.coursehomepage.view.RecordCoursePackageView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class RecordCourseMainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ActionListener listener;

    class NoMoreInfo extends Course {
    }

    /**
     * 课程主页头部
     */
    public static final int TYPE_HEAD = 0;
    /**
     * 课程包信息
     */
    public static final int TYPE_PACKAGE = 1;


    /**
     * Marker item with no data of its own; its class alone maps it to TYPE_EMPTY, and
     * updateCourses appends one when the list holds a single item.
     */
    class MyCourseEmptyInfo extends Course {
    }


    /**
     * View type for the MyCourseEmptyInfo placeholder row.
     */
    public static final int TYPE_EMPTY = 2;


    /**
     * Single no-argument callback supplied by the hosting screen through the constructor.
     */
    public interface ActionListener {
        void onAction();
    }

    /**
     * Course id from the last updateCourses call, passed to every package row when it is bound.
     */
    private String courseId;

    /**
     * Rows in display order. updateCourses stores the caller's list object itself, so appending
     * the placeholder also changes the caller's list.
     */
    private List<Course> courseList = new ArrayList<Course>();

    private Context context;

    public RecordCourseMainListAdapter(Context context, ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each class maps to exactly one type. An item of any other class yields -1, for which
        // onCreateViewHolder has no layout and returns null.
        Course item = courseList.get(position);
        if (item instanceof SpecialRecordCourseInfo)
            return TYPE_HEAD;
        else if (item instanceof SpecialRecordCourseInfo.LessonPackage)
            return TYPE_PACKAGE;
        else if (item instanceof MyCourseEmptyInfo)
            return TYPE_EMPTY;
        else
            return -1;
    }

    public void updateCourses(List<Course> list, String courseId) {
        this.courseId = courseId;
        this.courseList = list != null ? list : new ArrayList<Course>();
        //没有课程包信息时添加空数据占位项
        if (!ListUtils2.isEmpty(list) && courseList.size() == 1) {
            courseList.add(new MyCourseEmptyInfo());
        }

        // Full refresh with no item-level change reported, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        // Both the holder class and the item class are checked before casting, so a mismatched
        // pair is left unbound instead of throwing.
        switch (holder.getItemViewType()) {
            case TYPE_HEAD:
                if (holder instanceof HeadViewHolder && courseList.get(position) instanceof SpecialRecordCourseInfo) {
                    HeadViewHolder head = (HeadViewHolder) holder;
                    SpecialRecordCourseInfo data = (SpecialRecordCourseInfo) courseList.get(position);
                    head.headView.setData(data);
                }
                break;
            case TYPE_PACKAGE:
                if (holder instanceof PackageViewHolder) {
                    PackageViewHolder holderImpl = (PackageViewHolder) holder;
                    // The package view receives the package, its position, the total row count and
                    // the course id.
                    if (courseList.get(position) instanceof SpecialRecordCourseInfo.LessonPackage)
                        holderImpl.packageView.bind((SpecialRecordCourseInfo.LessonPackage) courseList.get(position), position, courseList.size(), courseId);
                }
                break;

            case TYPE_EMPTY:
                if (holder instanceof EmptyViewHolder) {
                    if (courseList.get(position) instanceof MyCourseEmptyInfo) {
                        MyCourseEmptyInfo emptyInfo = (MyCourseEmptyInfo) courseList.get(position);
                        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                        // The empty row gets a fixed image and prompt, and the button from the
                        // shared empty layout is hidden. The placeholder item itself carries no
                        // data.
                        emptyViewHolder.emptyImage.setBackgroundResource(R.drawable.ic_my_course_empty);
                        emptyViewHolder.emptyPrompt.setText("暂时还没有课程");
                        emptyViewHolder.jumpPayButton.setVisibility(View.GONE);
                    }
                }
                break;

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with attachToRoot false, because RecyclerView attaches
        // rows itself.
        switch (viewType) {
            case TYPE_HEAD:
                View head = LayoutInflater.from(context).inflate(R.layout.item_pocket_record_course_homepage_head, parent, false);
                return new HeadViewHolder(head);
            case TYPE_PACKAGE:
                View packageView = LayoutInflater.from(context).inflate(R.layout.item_pocket_record_course_homepage_list, parent, false);
                return new PackageViewHolder(packageView);
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(context).inflate(R.layout.pocket_list_empty_layout, parent, false);
                return new EmptyViewHolder(emptyView);
                // Unknown types, including the -1 from getItemViewType, produce no holder.
                default:
                    return null;
        }
    }

    /**
     * Holds the header view found by id in the inflated head layout.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public RecordCourseMainHeadView headView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.homepage_head_view);
        }
    }


    class PackageViewHolder extends RecyclerView.ViewHolder {
        RecordCoursePackageView packageView;

        public PackageViewHolder(View itemView) {
            super(itemView);
            packageView = itemView.findViewById(R.id.package_view);

        }
    }


    /**
     * Caches the three views of the shared empty layout so binding does not search for them again.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView emptyImage;
        private TextView emptyPrompt;
        private TextView jumpPayButton;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyImage = (ImageView) itemView.findViewById(R.id.img_empty_picture);
            emptyPrompt = (TextView) itemView.findViewById(R.id.txt_empty_prompt);
            jumpPayButton = (TextView) itemView.findViewById(R.id.txt_empty_jump_pay_course);


        }
    }

}
