/*
 * Lists grades for selection, optionally split by phase title rows, in either a horizontal strip
 * or a three-column grid. The host passes raw GradeInfo rows and a preselected gradeCode.
 * GradeAdapter expands these into its own list with title rows inserted, so adapter positions
 * differ from input indexes. Title rows are marked with isPhase, fill a whole grid row and get no
 * click listener, so only grade rows can be selected. A click stores the position, rebinds all
 * rows and forwards the item to GradeSelectListener.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.grade;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.usersetting.view.BaseAdapter;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级选择控件容器
 *
 */

public class GradeContainerView extends LinearLayout {

    private GradeAdapter adapter;
    private RecyclerView recyclerView;
    private ExceptionalSituationPromptView promptView;

    public GradeContainerView(Context context) {
        this(context, null);
    }

    public GradeContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The constructor sets no layout manager, so the RecyclerView lays out nothing until
        // setGrades or setGradesWithLayout installs one.
        LayoutInflater.from(context).inflate(R.layout.ai_learning_grade_container_view, this, true);

        recyclerView = findViewById(R.id.rv_grade);
        recyclerView.setHasFixedSize(true);

        promptView = findViewById(R.id.prompt_view);

        adapter = new GradeAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void hidePrompt() {
        promptView.hidePrompt();
    }

    /**
     * The retry button first shows a loading message, then calls the listener with a null View.
     */
    public void showNetworkError(final OnClickListener listener) {
        promptView.showTextWithImageAndButton(getContext().getString(R.string.str_connect_lost),
                R.drawable.excepion_network_error, getContext().getString(R.string.str_reconnect_school),
                new ExceptionalSituationPromptView.OnPromptClickListener() {

            @Override
            public void promptClick() {
                promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在重新加载");
                listener.onClick(null);
            }
        });
    }

    public void showLoading(String tips) {
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, tips);
    }

    /**
     * Always uses the three-column grid.
     */
    public void setGrades(List<GradeInfo> gradeInfos, String selectedGradeCode, boolean isShowPhaseTitle) {
        setGradesWithLayout(gradeInfos, selectedGradeCode, isShowPhaseTitle, false);
    }

    /**
     * A fresh layout manager is installed on every call, so the choice between strip and grid can
     * change from one call to the next. In the grid, title rows span all 3 columns and grade rows
     * span 1, so each title starts a new line.
     */
    public void setGradesWithLayout(List<GradeInfo> gradeInfos, String selectedGradeCode,
                                    boolean showPhaseTitle, boolean isLinearLayout) {
        if (isLinearLayout) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Queries the adapter for each position, so the spans follow the list set
                    // below even though this lookup is created first.
                    return adapter != null && adapter.getItemViewType(position) == GradeAdapter.TYPE_PHASE ? 3 : 1;
                }
            });

            recyclerView.setLayoutManager(gridLayoutManager);
        }

        if (adapter != null) {
            adapter.setGradeItems(gradeInfos, selectedGradeCode, showPhaseTitle);
        }
    }


    public GradeInfo getSelectedGrade() {
        return adapter == null ? null : adapter.getSelectedGrade2();
    }

    public void setOnSelectGradeListener(GradeSelectListener listener) {
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public static class GradeAdapter extends BaseAdapter<GradeInfo, RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * TYPE_PHASE is also read by the span lookup in the enclosing view.
         */
        private static final int TYPE_GRADE = 0;
        private static final int TYPE_PHASE = 1;

        /**
         * Position in the expanded list, title rows included; -1 when nothing is selected.
         */
        private int selectedPosition = -1;
        private GradeSelectListener listener;

        @Override
        public int getItemViewType(int position) {
            GradeInfo data = get(position);
            // A null entry counts as a grade row.
            return data != null && data.isPhase ? TYPE_PHASE : TYPE_GRADE;
        }

        public GradeInfo getSelectedGrade2() {
            return get(selectedPosition);
        }

        /**
         * Builds a new list rather than changing gradeInfos. With titles on, phases [p1, p1, p2]
         * become [title p1, g1, g2, title p2, g3], so g3 sits at position 4. With titles off, the
         * list is a copy of the input.
         */
        public void setGradeItems(List<GradeInfo> gradeInfos, String selectedGradeCode, boolean isShowPhaseTitle) {
            List<GradeInfo> tmpInfos = new ArrayList<>();

            if (gradeInfos != null) {
                GradeInfo prevGradeInfo = null;
                for (int i = 0; i < gradeInfos.size(); i++) {
                    GradeInfo gradeInfo = gradeInfos.get(i);

                    // The change is checked against the last non-null input item, so a null
                    // between two phases does not hide the next title. A null item never starts a
                    // new title after index 0.
                    if (isShowPhaseTitle && (i == 0 || (prevGradeInfo != null && gradeInfo != null
                            && !TextUtils.equals(prevGradeInfo.phaseCode, gradeInfo.phaseCode)))) {
                        GradeInfo phaseInfo = new GradeInfo();
                        phaseInfo.isPhase = true;
                        // A title row carries only isPhase and phaseName. Its gradeCode stays
                        // null, so indexOfGrade never selects it.
                        phaseInfo.phaseName = gradeInfo != null ? gradeInfo.phaseName : "";

                        tmpInfos.add(phaseInfo);
                    }
                    tmpInfos.add(gradeInfo);
                    if (gradeInfo != null) {
                        prevGradeInfo = gradeInfo;
                    }
                }

            }

            // The first row whose gradeCode matches wins. If none matches, the grade selected
            // before stays selected where the new list has its code; otherwise none is.
            GradeInfo kept = get(selectedPosition);
            // The kept lookup above must run before setList swaps the list. That way the fallback
            // finds the previous grade by its code in the new list instead of reusing its old
            // position.
            selectedPosition = indexOfGrade(tmpInfos, selectedGradeCode);
            if (selectedPosition < 0 && kept != null) {
                selectedPosition = indexOfGrade(tmpInfos, kept.gradeCode);
            }

            setList(tmpInfos);
        }

        /**
         * The first row of the list whose gradeCode is code, or -1 for an empty code or no match.
         */
        private int indexOfGrade(List<GradeInfo> infos, String code) {
            if (!TextUtils.isEmpty(code)) {
                for (int i = 0; i < infos.size(); i++) {
                    GradeInfo gradeInfo = infos.get(i);
                    if (gradeInfo != null && TextUtils.equals(code, gradeInfo.gradeCode)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public void setListener(GradeSelectListener listener) {
            this.listener = listener;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GradeInfo data = get(position);
            if (holder instanceof GradeViewHolder) {
                // Only grade rows are tagged; title rows have neither a tag nor a click listener.
                holder.itemView.setTag(position);

                ((GradeViewHolder) holder).textView.setText(data != null ? data.gradeName : "");
                ((GradeViewHolder) holder).textView.setSelected(selectedPosition == position);
            } else if (holder instanceof PhaseViewHolder) {
                ((PhaseViewHolder) holder).textView.setText(data != null ? data.phaseName : "");
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Title rows use their own layout and holder and are never made clickable.
            if (viewType == TYPE_PHASE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_learning_phase_item, parent, false);
                return new PhaseViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_learning_grade_item, parent, false);
                RecyclerView.ViewHolder gradeViewHolder = new GradeViewHolder(view);
                gradeViewHolder.itemView.setOnClickListener(this);
                return gradeViewHolder;
            }


        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                selectedPosition = (int) tag;
                // Rebinds every row so that only the clicked grade row shows as selected, then
                // passes the clicked item to the listener.
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onSelectGrade(this.get(selectedPosition));
                }
            }
        }

    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public GradeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_grade);
        }
    }

    /**
     * Holder for a title row; tv_phase shows phaseName.
     */
    public static class PhaseViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public PhaseViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_phase);
        }
    }
}
