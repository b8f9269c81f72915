/*
 * Shows a list of hot self-learning videos as cards, each with a cover, subject name, title and
 * study heat. The tapped video is handed to a listener the caller supplies. The list starts empty,
 * and setCourses replaces it wholesale and redraws every row. Each holder gets its click listener
 * once, at creation, and looks up its video by the holder's current binding position at click
 * time.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.ui.homeview.format.HomeTextFormatter;
import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.pocket.R;

import java.util.ArrayList;
import java.util.List;

public class SelfCommonCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * Starts as an empty list so getItemCount works before setCourses; setCourses then stores the
     * caller's list itself.
     */
    private List<SelfHotVideoInfo.SelfHotVideo> courses = new ArrayList<>();

    private Context context;

    public SelfCommonCourseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }


    @NonNull
    @Override
    public SelfCommonCourseAdapter.SelfCommonCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelfCommonCourseAdapter.SelfCommonCourseViewHolder holder = new SelfCommonCourseViewHolder(LayoutInflater.from(context).inflate(R.layout.self_learning_common_course_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not when the holder was created, so
                // it matches the row the recycled holder currently shows; the size check skips
                // positions beyond the end of the list.
                String valueOf = String.valueOf(holder.getBindingAdapterPosition());
                int position = holder.getBindingAdapterPosition();
                if (itemClickListener != null && position < courses.size()) {
                    SelfHotVideoInfo.SelfHotVideo entity = courses.get(position);
                    itemClickListener.onClick(entity);
                }
            }
        });
        return holder;
    }

    /**
     * Optional; clicks are dropped while it is null.
     */
    private OnCourseClickListener itemClickListener;

    public void setOnItemClickListener(OnCourseClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setCourses(List<SelfHotVideoInfo.SelfHotVideo> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelfCommonCourseAdapter.SelfCommonCourseViewHolder viewHolder = (SelfCommonCourseAdapter.SelfCommonCourseViewHolder) holder;
        SelfHotVideoInfo.SelfHotVideo course = courses.get(position);
        // Binding is skipped for a null entry.
        if (null != course){

            viewHolder.nameView.setText(course.subjectName);
            viewHolder.titleView.setText(course.videoName);
            // Loads the cover from its URL, passing the default hot-video drawable for both
            // drawable arguments.
            ImageLoader.INSTANCE.loadImage(course.videoCoverUrl,R.drawable.hot_video_default,R.drawable.hot_video_default,viewHolder.coverImage);
            // Heat text is set only when the study count is positive; a count of zero or less
            // hides the view.
            if (course.getStudyNum()>0)
                HomeTextFormatter.setStudyHeat(viewHolder.heatView, course.getStudyNum(), "", 0, "");
            else
                viewHolder.heatView.setVisibility(View.GONE);
        }
    }

    public interface OnCourseClickListener {
        void onClick(SelfHotVideoInfo.SelfHotVideo course);
    }

    /**
     * Holder caching a card's cover image and its three text views.
     */
    public static class SelfCommonCourseViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView coverImage;
        public TextView nameView, titleView, heatView;
        public SelfCommonCourseViewHolder(@NonNull View view) {
            super(view);
            coverImage = view.findViewById(R.id.comm_course_item_image);
            nameView = view.findViewById(R.id.common_course_name);
            titleView = view.findViewById(R.id.common_course_title);
            heatView = view.findViewById(R.id.ax_hot_heat_title);
        }
    }
}
