/*
 * Builds a vertical panel with two four-column grids, one for grades and one for paper years, each
 * backed by its own PaperGradeAndYearFilterAdapter, plus reset and confirm buttons. setFilterData
 * fills both grids with a section title and items, and selectGrade pushes a chosen grade into the
 * grade grid. A confirm click reads each adapter's current selection and hands the pair to the
 * registered OnFilterConfirmListener. Reset moves both grids back to their first entry without
 * telling the listener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperGradeAndYearFilterAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.GradeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.YearBean;

import java.util.List;

/**
 * 年级与试卷年份筛选VIEW
 */
public class LibraryPageGradeFilterView extends LinearLayout implements View.OnClickListener{
    private RecyclerView yearRecyclerView;
    private RecyclerView gradeRecyclerView;
    private View resetView;
    private View confirmView;
    private PaperGradeAndYearFilterAdapter<GradeBean> gradeAdapter;
    private PaperGradeAndYearFilterAdapter<YearBean> yearAdapter;

    /**
     * Receives the grade and year pair on confirm. It stays null until setOnItemClickListener is
     * called, and while it is null a confirm click does nothing.
     */
    public OnFilterConfirmListener itemClickListener;



    public LibraryPageGradeFilterView(Context context) {
        this(context , null);
    }

    public LibraryPageGradeFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated once, whichever constructor the
     * framework or code uses.
     */
    public LibraryPageGradeFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
        // With attachToRoot true the layout's children are added to this LinearLayout itself, and
        // rootView is this view, so the lookups below search those new children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_library_grade_filter, this , true);
        resetView = rootView.findViewById(R.id.tv_reset);
        confirmView = rootView.findViewById(R.id.tv_confim);
        resetView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        yearRecyclerView = rootView.findViewById(R.id.recycler_view_year);
        gradeRecyclerView = rootView.findViewById(R.id.recycler_view_grade);
        yearRecyclerView.setLayoutManager(new GridLayoutManager(getContext() , 4));
        gradeRecyclerView.setLayoutManager(new GridLayoutManager(getContext() , 4));
        gradeAdapter = new PaperGradeAndYearFilterAdapter<GradeBean>();
        yearAdapter = new PaperGradeAndYearFilterAdapter<YearBean>();
        gradeRecyclerView.setAdapter(gradeAdapter);
        yearRecyclerView.setAdapter(yearAdapter);
    }

    /**
     * A non-null grade goes to the grade adapter's selectGrade, and null falls back to
     * applyPendingSelection. The year adapter gets applyPendingSelection in both cases.
     */
    public void selectGrade(GradeBean grade){
        if (grade != null){
            gradeAdapter.selectGrade(grade);
        }else {
            gradeAdapter.applyPendingSelection();
        }
        yearAdapter.applyPendingSelection();
    }


    public void setFilterData(List<GradeBean> gradeList , List<YearBean> yearList){
        yearAdapter.setData("试卷年份" , yearList);
        gradeAdapter.setData("年级" , gradeList);
    }


    @Override
    public void onClick(View v) {
        if (v == confirmView){
            YearBean yearBean = yearAdapter.getSelectedItem();
            GradeBean gradeBean = gradeAdapter.getSelectedItem();
            if (itemClickListener != null){
                itemClickListener.onConfirm(gradeBean , yearBean);
            }
        }else if (v == resetView){
            // Position 0 is used as the default entry for both grids. The listener is not told, so
            // the reset choice only reaches it on the next confirm.
            yearAdapter.setSelectedPosition(0);
            gradeAdapter.setSelectedPosition(0);
        }
    }

    public void setOnItemClickListener(OnFilterConfirmListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnFilterConfirmListener{
        void onConfirm(GradeBean grade , YearBean year);
    }
}
