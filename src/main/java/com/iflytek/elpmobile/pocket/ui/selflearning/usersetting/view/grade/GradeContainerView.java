/*
 * Shows grades in a three-column grid, optionally split into phase sections, with a shared prompt
 * overlay for loading and connection-loss states. setGrades hands the raw list to GradeAdapter.
 * The adapter builds a display list, inserting synthetic phase header rows when isPlate is true,
 * and maps the selected grade onto that list. Header rows report view type 1, and the span lookup
 * makes them fill a whole row while grade cells take one column. Only grade cells are clickable; a
 * tap updates the selection and notifies the GradeSelectListener.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.grade;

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

import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GradeContainerView extends LinearLayout {

    private RecyclerView recyclerView;
    private ExceptionalSituationPromptView promptView;

    private GradeAdapter adapter;

    public GradeContainerView(Context context) {
        this(context, null);
    }

    public GradeContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ai_learning_grade_container_view_landscape, this, true);

        recyclerView = findViewById(R.id.rv_grade);
        recyclerView.setHasFixedSize(true);

        promptView = findViewById(R.id.prompt_view);

        //标签数为3列
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        // The lookup asks the adapter at each position, so headers added by setGrades change spans
        // without touching the manager. Before the adapter exists, every position spans one
        // column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (adapter != null && adapter.getItemViewType(position) == 1){
                    //采用整行处理
                    return 3;
                }else {
                    //采用单个表格处理
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);

        adapter = new GradeAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 隐藏统一提示出场景
     */
    public void hidePrompt(){
        promptView.hidePrompt();
    }

    /**
     * 展示联网失败
     */
    public void showConnectLostPrompt(View.OnClickListener retryListener){
        promptView.showTextWithImageAndButton(getContext().getString(R.string.str_connect_lost),
                R.drawable.excepion_network_error,
                getContext().getString(R.string.str_reconnect_school),
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        // Shows loading before retrying; the retry listener gets a null View.
                        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在重新加载");
                        retryListener.onClick(null);
                    }
                });
    }

    /**
     * isPlate decides whether phase headers are inserted; currentGradeCode is matched against
     * gradeCode.
     */
    public void setGrades(List<GradeInfo> gradeList, String currentGradeCode, boolean isPlate){
        if (adapter != null){
            adapter.setGrades(gradeList, currentGradeCode, isPlate);
        }
    }

    public void showLoadingPrompt(String msg){
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, msg);
    }

    public GradeInfo getSelectedGrade(){
        return adapter == null ? null : adapter.getSelected();
    }

    public void setOnSelectGradeListener(GradeSelectListener listener) {
        if (adapter != null){
            adapter.setOnSelectGradeListener2(listener);
        }
    }

    /**
     * Rows are grade entries from the caller mixed with header GradeInfo objects that have isPhase
     * set. Every index here, selectedIndex included, counts those headers.
     */
    public static class GradeAdapter extends BaseAdapter<GradeInfo, RecyclerView.ViewHolder> implements View.OnClickListener{

        private int selectedIndex = -1;
        private GradeSelectListener listener;

        @Override
        public int getItemViewType(int position) {
            GradeInfo info = get(position);
            // Null entries count as grade cells, type 0.
            if (info != null && info.isPhase){
                return 1;
            }
            return 0;
        }

        /**
         * With nothing selected, returns whatever get yields for -1.
         */
        public GradeInfo getSelected(){
            return get(selectedIndex);
        }

        public void setGrades(List<GradeInfo> gradeList, String currentGradeCode, boolean isPlate){
            //重新组织格式，这部分是需要显示的内容部分
            List<GradeInfo> showList = new ArrayList<>();
            // A null gradeList gives an empty display list, and so no selection.
            if (gradeList != null){
                GradeInfo before = null;
                // E.g. with isPlate and grades g1, g2, g3 in phases A, A, B, showList becomes
                // [header A, g1, g2, header B, g3], so g3 sits at index 4.
                for (int index = 0;index < gradeList.size();index++){
                    GradeInfo info = gradeList.get(index);
                    // After index 0, a header is added only when the item and the last non-null
                    // one before it are non-null and their phaseCode values differ.
                    if (isPlate && (index == 0 || before != null && info != null && !TextUtils.equals(before.phaseCode, info.phaseCode))){
                        //组装Phase信息
                        GradeInfo phaseInfo = new GradeInfo();
                        phaseInfo.isPhase = true;
                        // A null first entry still gets a header, with an empty name.
                        phaseInfo.phaseName = info != null ? info.phaseName : "";
                        showList.add(phaseInfo);
                    }
                    showList.add(info);
                    if (info != null){
                        // Nulls are skipped when tracking the previous phase, so phases [A, null,
                        // A] add no second header, while [A, null, B] add a header before B.
                        before = info;
                    }
                }
            }
            // Selection indexes showList, headers included; the first gradeCode match wins, and
            // with an empty code or no match the grade selected before stays selected where
            // showList has its code, otherwise none is.
            GradeInfo kept = getSelected();
            // kept comes from the old list, read before setList. E.g. if g2 was selected and the
            // new code is empty, g2's row in the new showList, say index 2, becomes selectedIndex.
            selectedIndex = indexOfGrade(showList, currentGradeCode);
            if (selectedIndex < 0 && kept != null){
                selectedIndex = indexOfGrade(showList, kept.gradeCode);
            }

            //设置显示数据
            setList(showList);
        }

        /**
         * The first row of showList whose gradeCode is code, or -1 for an empty code or no match.
         */
        private int indexOfGrade(List<GradeInfo> showList, String code){
            if (!TextUtils.isEmpty(code)){
                for (int i = 0;i < showList.size();i++){
                    GradeInfo info = showList.get(i);
                    if (info == null){continue;}
                    if (TextUtils.equals(code, info.gradeCode)){
                        return i;
                    }
                }
            }
            return -1;
        }

        public void setOnSelectGradeListener2(GradeSelectListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            RecyclerView.ViewHolder holder;

            // i is the value from getItemViewType: 1 inflates a header, and anything else inflates
            // a grade cell.
            if (i == 1){
                //Phase信息
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.ai_learning_phase_item, viewGroup, false);
                holder = new PhaseViewHolder(itemView);
            }else{
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.ai_learning_grade_item, viewGroup, false);
                // Only grade cells get the click listener, so a header can never become the
                // selection by tapping.
                holder = new GradeViewHolder(itemView);
                //设置点击事件
                holder.itemView.setOnClickListener(this);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            GradeInfo info = get(i);
            if (viewHolder instanceof PhaseViewHolder){
                PhaseViewHolder holder = (PhaseViewHolder) viewHolder;
                holder.phaseText.setText(info != null ? info.phaseName : "");
            }else if (viewHolder instanceof GradeViewHolder){
                // The tag is set only on grade cells, so onClick receives display-list positions
                // of grade rows.
                viewHolder.itemView.setTag(i);

                GradeViewHolder holder = (GradeViewHolder) viewHolder;
                holder.gradeText.setText(info != null ? info.gradeName : "");
                holder.gradeText.setSelected(selectedIndex == i);
            }
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof Integer){
                // The index is kept as a display-list position; the next setGrades maps it back
                // through gradeCode.
                selectedIndex = (Integer)object;
                //刷新点击选中的状态
                notifyDataSetChanged();
                //进行回调
                if (listener != null){
                    GradeInfo info = get(selectedIndex);
                    // info is null when the tapped entry is null.
                    listener.onSelectGrade(info);
                }
            }
        }

    }

    /**
     * Holder for full-width phase header rows; its label shows phaseName.
     */
    public static class PhaseViewHolder extends RecyclerView.ViewHolder{


        public TextView phaseText;

        public PhaseViewHolder(@NonNull View itemView) {
            super(itemView);

            phaseText = itemView.findViewById(R.id.tv_phase);
        }
    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder{

        public TextView gradeText;

        public GradeViewHolder(View view){
            super(view);
            gradeText = view.findViewById(R.id.tv_grade);
        }

    }
}
