/*
 * Four-column grid of subject tiles with at most one selected. setSubjects2 passes the list and a
 * code to preselect to GradeAdapter, which records the index of the matching subject. A click
 * stores the tapped index, rebinds every tile and reports the tapped subject to the
 * OnSubjectSelectListener. Each tile shows the name, a selected state on the name and frame, a tag
 * view shown only on the selected tile, and an icon looked up by subject code in a static map.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.selectsubject.BaseAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.selectsubject.OnSubjectSelectListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectContainerView extends LinearLayout {
    private RecyclerView recyclerView;
    private GradeAdapter adapter;

    /**
     * Subject codes mapped to landscape icons. A code missing here gets no setImageResource call,
     * so the tile shows no image.
     */
    private static Map<String, Integer> subjectIconMap = new HashMap<String, Integer>() {
        {
            put("01", R.drawable.ic_subject_chinese_landscape);
            put("02", R.drawable.ic_subject_math_landscape);
            put("03", R.drawable.ic_subject_english_landscape);
            put("05", R.drawable.ic_subject_physical_landscape);
            put("06", R.drawable.ic_subject_chemical_landscape);
            put("13", R.drawable.ic_subject_biology_landscape);
            put("19", R.drawable.ic_subject_science_landscape);
            put("14", R.drawable.ic_subject_geography_landscape);
        }
    };

    public SubjectContainerView(Context context) {
        this(context, null);
    }

    public SubjectContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ax_study_route_subject_container_view_landscape, this, true);
        recyclerView = findViewById(R.id.rv_grade);
        // Four tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GradeAdapter();
        recyclerView.setAdapter(adapter);
    }


    public void setSubjects2(List<SubjectGroupInfo.SubjectInfo> subjectInfoList, String code) {
        if (adapter != null) {
            adapter.setSubjects(subjectInfoList, code);
        }
    }

    public SubjectGroupInfo.SubjectInfo getSelectedSubject() {
        return adapter == null ? null : adapter.getSelectedSubject();
    }

    public void setOnSelectSubjectListener(OnSubjectSelectListener listener) {
        if (adapter != null) {
            adapter.setOnSelectSubjectListener(listener);
        }
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public ImageView iconView;
        public TextView nameView;
        private TextView tagView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_subject);
            iconView = itemView.findViewById(R.id.img_subject);
            nameView = itemView.findViewById(R.id.tv_subject);
            tagView = itemView.findViewById(R.id.tv_studying_tag);
        }
    }

    /**
     * The same adapter instance is the click listener of every tile it creates, and the clicked
     * position is read back from the tile's tag.
     */
    public static class GradeAdapter extends BaseAdapter<SubjectGroupInfo.SubjectInfo, RecyclerView.ViewHolder> implements View.OnClickListener {

        List<SubjectGroupInfo.SubjectInfo> subjects;
        private OnSubjectSelectListener selectListener;

        /**
         * -1 until setSubjects finds a matching code or a tile is clicked; getSelectedSubject
         * passes it straight to get.
         */
        private int selectedIndex = -1;

        /**
         * Returns the list size for every position, so all rows share one view type;
         * onCreateViewHolder does not read viewType.
         */
        @Override
        public int getItemViewType(int position) {
            return ListUtils2.isEmpty(subjects) ? 0 : subjects.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ax_subject_item_landscape, parent, false);
            RecyclerView.ViewHolder holder = new SubjectViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }

        public SubjectGroupInfo.SubjectInfo getSelectedSubject() {
            return get(selectedIndex);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A null entry is still bound, with an empty name and a cleared icon.
            SubjectGroupInfo.SubjectInfo subject = get(position);
            if (holder instanceof SubjectViewHolder) {
                // Stores the bind-time position as an Integer; onClick relies on this tag to know
                // which subject was tapped.
                holder.itemView.setTag(position);
                ((SubjectViewHolder) holder).nameView.setText(subject == null ? "" : subject.getSubjectName());
                ((SubjectViewHolder) holder).nameView.setSelected(selectedIndex == position);
                ((SubjectViewHolder) holder).itemLayout.setSelected(selectedIndex == position);
                ((SubjectViewHolder) holder).tagView.setVisibility(selectedIndex == position ?
                        VISIBLE : GONE);
                // 没有对应图标的科目不设置图标
                Integer resId = subject == null ? null : subjectIconMap.get(subject.getSubjectCode());
                // A missing or zero resource clears the image, so a recycled tile never keeps the
                // previous subject's icon.
                if (resId != null && resId != 0) {
                    ((SubjectViewHolder) holder).iconView.setImageResource(resId);
                } else {
                    ((SubjectViewHolder) holder).iconView.setImageDrawable(null);
                }
            }
        }


        /**
         * The selected index is changed only on a match. With an empty code, an empty list or no
         * match, the old index stays: an earlier index of 2 still marks the third tile of the new
         * list as selected.
         */
        public void setSubjects(List<SubjectGroupInfo.SubjectInfo> subjectInfoList, String code) {
            this.subjects = subjectInfoList;
            if (!TextUtils.isEmpty(code) && !ListUtils2.isEmpty(subjects)) {
                for (int i = 0; i < subjects.size(); i++) {
                    SubjectGroupInfo.SubjectInfo info = subjects.get(i);
                    if (info != null && TextUtils.equals(code, info.getSubjectCode())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            // setList runs after the index is updated, so the rebind already shows the new
            // selection.
            setList(subjects);
        }

        public void setOnSelectSubjectListener(OnSubjectSelectListener listener) {
            this.selectListener = listener;
        }

        @Override
        public void onClick(View v) {
            // Only tiles that have been bound carry an Integer tag; a click on any other view is
            // ignored.
            if (v.getTag() instanceof Integer) {
                int pos = (int) v.getTag();
                selectedIndex = pos;
                // Both the old and the new tile change their selected state, so every tile is
                // rebound before the listener is told.
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onSelectSubject(get(pos));
                }
            }
        }
    }
}
