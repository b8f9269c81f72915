/*
 * Shows grades in a four-column grid, with full-width stage header rows between them. setGrades
 * installs a GridLayoutManager whose span lookup asks the adapter each row's type, then has
 * GradeAdapter flatten the raw list into header and grade rows and pick the selected position.
 * Tapping a grade row stores its position, redraws the list and hands that entry to the
 * OnSelectGradeListener; getSelectedGrade reads from the same stored position. The layout manager
 * is only set in setGrades, so the RecyclerView lays out nothing before that call.
 */
package com.iflytek.elpmobile.study.room.home.view.grade;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.modle.CommonDictInfo;
import com.iflytek.elpmobile.study.room.home.modle.GradeInfo;
import com.iflytek.elpmobile.study.room.home.modle.GradeStageType;

import java.util.ArrayList;
import java.util.List;

public class GradeContainerView extends LinearLayout {

    private RecyclerView recyclerView;
    private GradeAdapter adapter;

    public GradeContainerView(Context context) {
        this(context, null);
    }

    public GradeContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and must include rv_grade.
        LayoutInflater.from(context).inflate(R.layout.zxs_rc_grade_container_view, this, true);
        recyclerView = findViewById(R.id.rv_grade);
        recyclerView.setHasFixedSize(true);
        adapter = new GradeAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setGrades(List<CommonDictInfo> grades, String gradeCode) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers, of type 1, take all 4 spans and so always start their own row. For
                // example, 6 grades under one header fill one row of 4 and one row of 2.
                return adapter != null && adapter.getItemViewType(position) == 1 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        if (adapter != null) {
            adapter.buildGradeList(grades, gradeCode);
        }
    }

    public GradeInfo getSelectedGrade() {
        return adapter == null ? null : adapter.getSelectedGrade();
    }

    public void setOnSelectGradeListener(OnSelectGradeListener listener) {
        if (adapter != null) {
            adapter.setOnSelectGradeListener(listener);
        }
    }

    /**
     * One adapter instance is the click listener for every grade row, and it reads the row
     * position from the view's tag.
     */
    public static class GradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private List<GradeInfo> grades;
        /**
         * An index into grades that counts header rows; -1 means no selection.
         */
        private int selectedPosition = -1;
        private OnSelectGradeListener listener;

        /**
         * A null list becomes empty, and every row is rebound.
         */
        public void setList(List<GradeInfo> grades) {
            if (grades == null) {
                grades = new ArrayList<>();
            }
            this.grades = grades;
            notifyDataSetChanged();
        }

        /**
         * A header goes before the first non-null entry and wherever the stage of two neighbouring
         * non-null names changes. For stages A, A, B the list is [A, g1, g2, B, g3]. Null entries
         * add no grade row.
         */
        public void buildGradeList(List<CommonDictInfo> rawList, String gradeCode) {
            List<GradeInfo> result = new ArrayList<>();
            if (rawList != null) {
                // previous keeps the last non-null entry before i. For stages [A, null, A], the
                // third entry compares against the first, so no new header is added.
                CommonDictInfo previous = null;
                for (int i = 0; i < rawList.size(); i++) {
                    CommonDictInfo current = rawList.get(i);
                    if (i == 0) {
                        previous = null;
                    } else if (rawList.get(i - 1) != null) {
                        previous = rawList.get(i - 1);
                    }
                    // Stages are compared with TextUtils.equals, so two null stages count as the
                    // same and produce no extra header.
                    if (current != null && (previous == null || !TextUtils.equals(
                            GradeStageType.getStageByGrade(previous.getName()),
                            GradeStageType.getStageByGrade(current.getName())))) {
                        GradeInfo phaseInfo = new GradeInfo();
                        phaseInfo.setPhase(true);
                        phaseInfo.setPhaseName(GradeStageType.getStageByGrade(current.getName()));
                        result.add(phaseInfo);
                    }
                    if (current != null) {
                        result.add(new GradeInfo(current.getCode(), current.getName()));
                    }
                }
            }
            // Matched by code. The match position includes headers, so g3 above is position 4. A
            // null or empty code, or no match, keeps the previously selected grade if the new list
            // has its code; otherwise nothing is selected.
            GradeInfo kept = getSelectedGrade();
            // kept was read while grades still held the old list. setList must come last because
            // it replaces the list that getSelectedGrade reads.
            selectedPosition = indexOfGrade(result, gradeCode);
            if (selectedPosition < 0 && kept != null) {
                selectedPosition = indexOfGrade(result, kept.getCode());
            }
            setList(result);
        }

        /**
         * The first position of the list whose code is gradeCode, or -1 for an empty code or no
         * match.
         */
        private int indexOfGrade(List<GradeInfo> result, String gradeCode) {
            if (!TextUtils.isEmpty(gradeCode)) {
                for (int i = 0; i < result.size(); i++) {
                    GradeInfo grade = result.get(i);
                    if (grade != null && TextUtils.equals(gradeCode, grade.getCode())) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public GradeInfo getSelectedGrade() {
            return getGradeAt(selectedPosition);
        }

        public void setOnSelectGradeListener(OnSelectGradeListener listener) {
            this.listener = listener;
        }

        /**
         * The bounds check turns -1 or a stale position into null instead of an exception.
         */
        public GradeInfo getGradeAt(int position) {
            if (grades != null && position >= 0 && position < grades.size()) {
                return grades.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return grades != null ? grades.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            GradeInfo info = getGradeAt(position);
            // Only headers are type 1. Grade rows and null entries are 0.
            return info != null && info.isPhase() ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only grade rows get the click listener, so a header can never become selected.
            if (viewType == 1) {
                View rootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.zxs_rc_phase_item, parent, false);
                return new PhaseViewHolder(rootView);
            } else {
                View gradeView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.zxs_rc_grade_item, parent, false);
                RecyclerView.ViewHolder holder = new GradeViewHolder(gradeView);
                holder.itemView.setOnClickListener(this);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GradeInfo info = getGradeAt(position);
            if (holder instanceof GradeViewHolder) {
                // The tag holds the position at bind time. Every list change calls
                // notifyDataSetChanged, which rebinds all rows and refreshes the tags.
                holder.itemView.setTag(position);
                GradeViewHolder viewHolder = (GradeViewHolder) holder;
                viewHolder.gradeText.setText(info != null ? info.getName() : "");
                // The text view's selected state marks the chosen grade; all other rows are reset
                // to unselected on rebind.
                viewHolder.gradeText.setSelected(selectedPosition == position);
            } else if (holder instanceof PhaseViewHolder) {
                PhaseViewHolder viewHolder = (PhaseViewHolder) holder;
                viewHolder.phaseText.setText(info != null ? info.getPhaseName() : "");
            }
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int position = (int) tag;
                selectedPosition = position;
                // A full refresh redraws both the old and the new selected rows.
                notifyDataSetChanged();
                if (listener != null) {
                    GradeInfo info = getGradeAt(position);
                    listener.onGradeSelected(info);
                }
            }
        }
    }

    /**
     * Caches the text view lookup so binding does not search the row again.
     */
    public static class GradeViewHolder extends RecyclerView.ViewHolder {

        public TextView gradeText;

        public GradeViewHolder(View itemView) {
            super(itemView);
            gradeText = itemView.findViewById(R.id.tv_grade);
        }
    }

    public static class PhaseViewHolder extends RecyclerView.ViewHolder {

        public TextView phaseText;

        public PhaseViewHolder(@NonNull View itemView) {
            super(itemView);
            phaseText = itemView.findViewById(R.id.tv_phase);
        }
    }

}
