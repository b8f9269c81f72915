/*
 * Lays out two titled sections in one grid: a title, one cell per year, a second title, then one
 * cell per grade. With Y years, position 0 is the year title, 1 to Y are years, Y + 1 is the grade
 * title and Y + 2 onward are grades. toItemIndex turns a position back into a list index. Each
 * section keeps its own selected index, starting at 0, and a tap moves it and redraws only the old
 * and new cells.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.GradeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.YearBean;

import java.util.List;

/**
 * 年级、年份适配器
 */
public class PaperGradeFilterAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<GradeBean> grades;
    private List<YearBean> years;
    /**
     * This index is the one compared against year cells in bind and click, while
     * selectedYearPosition is compared against grade cells.
     */
    private int selectedGradePosition;
    private int selectedYearPosition;


    private final int titleType = 0;
    private final int yearType = 1;
    private final int gradeType = 2;

    @Override
    public int getItemCount() {
        // Both title rows are always counted, so empty data still gives 2 rows. Example: 3 years
        // and 4 grades give 9 rows.
        return 2 + (CollectionUtils2.isEmpty(years) ? 0 : years.size())
                + (CollectionUtils2.isEmpty(grades) ? 0 : grades.size());
    }


    @Override
    public int getItemViewType(int position) {
        if(isTitlePosition(position)){
            return titleType;
        }else if(position > 0 && position <= (CollectionUtils2.isEmpty(years) ? 0 : years.size())){
            return yearType;
        }else {
            return gradeType;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager gridManager = recyclerView.getLayoutManager();
        ((GridLayoutManager)gridManager).getSpanSizeLookup();
        ((GridLayoutManager)gridManager).setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isTitlePosition(position) ?((GridLayoutManager)gridManager).getSpanCount() : 1;
            }
        });
    }

    private boolean isTitlePosition(int position){
        if(position == 0){
            return true;
        }else if(position == (CollectionUtils2.isEmpty(years)?0:years.size()) + 1){
            return true;
        }
        return false;
    }

    private int toItemIndex(int viewType,int position){
        if(viewType == yearType){
            return position-1;
        }else if(viewType == gradeType){
            // The grade index is the position minus both titles minus Y; for example, position 6
            // with 3 years is grade 1. Title positions are returned unchanged.
            return position-2-(CollectionUtils2.isEmpty(years)?0:years.size());
        }
        return position;
    }

    private String getTitleForPosition(int adapterPosition){
        String title = null;
        switch (getItemViewType(adapterPosition)){
            case titleType:
                // Position 0 gets the paper-year heading, and the other title position gets the
                // grade heading.
                title = adapterPosition == 0 ? "试卷年份" : "年级";
                break;
            case yearType:
                title = years.get(adapterPosition - 1).getName();
                break;
            case gradeType:
                int gradePosition = toItemIndex(gradeType, adapterPosition);
                title = grades.get(gradePosition).getName();
                break;
        }
        return title;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String title = getTitleForPosition(position);
        if(isTitlePosition(position)){
            holder.setText(R.id.tv_title_library_filter_grade, title);
        }else {
            TextView tvTitle = (TextView) holder.getView(R.id.tv_content);
            int type = getItemViewType(position);
            int typePosition = toItemIndex(type,position);
            tvTitle.setText(title);
            // Grade cells are lit when their index equals selectedYearPosition, and year cells
            // when it equals selectedGradePosition. Both start at 0, so the first cell of each
            // section is lit before any tap.
            tvTitle.setSelected(type == gradeType ? typePosition == selectedYearPosition : typePosition == selectedGradePosition);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, viewType==titleType?R.layout.item_library_filter_grade_title:R.layout.item_library_filter_grade);
        if(viewType != titleType){
            holder.setOnClickListener(holder.itemView.getId(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if(adapterPosition == RecyclerView.NO_POSITION)
                        return;
                    // viewType is fixed for this holder because RecyclerView only reuses a holder
                    // for the same type.
                    int typePosition = toItemIndex(viewType,adapterPosition);
                    if(viewType == gradeType){
                        if(selectedYearPosition != typePosition){
                            int old = selectedYearPosition;
                            selectedYearPosition = typePosition;
                            // Turns the old grade index back into a position as index + 2 + Y.
                            notifyItemChanged(old + 2 + (CollectionUtils2.isEmpty(years) ? 0 : years.size()));
                            notifyItemChanged(adapterPosition);
                        }
                    }else{
                        if(selectedGradePosition != typePosition){
                            int old = selectedGradePosition;
                            selectedGradePosition = typePosition;
                            // Years start at position 1, so a year's index + 1 is its position.
                            notifyItemChanged(old+1);
                            notifyItemChanged(adapterPosition);
                        }
                    }
                }
            });
        }
        return holder;
    }



    // 全量数据
    public void setData(List<GradeBean> grades, List<YearBean> years) {
        // Selected indexes are kept across new data. If a list shrinks they can point past its
        // end, and then no cell in that section is lit.
        this.grades = grades;
        this.years = years;
        notifyDataSetChanged();
    }
}
