/*
 * Shows grades grouped under phase headers on top of SectionedRecyclerViewAdapter, with at most
 * one grade selected at a time. Each grade view carries a "section:row" tag set at bind time. The
 * adapter itself is the click listener, and it reads that tag back to find the tapped grade. A tap
 * toggles the selected flag on the shared SectionGradeInfo objects, clears every other grade when
 * selecting, and calls notifyDataSetChanged. That call rebuilds the base position map and rebinds
 * the rows, and the listener is told only about selections.
 */
package com.iflytek.elpmobile.ailearning.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.model.SectionGradeInfo;

import java.util.ArrayList;
import java.util.List;

public class SectionGradeRecyclerAdapter extends SectionedRecyclerViewAdapter<SectionGradeRecyclerAdapter.HeaderHolder, SectionGradeRecyclerAdapter.DescHolder> implements View.OnClickListener {

    /**
     * Called after the data has been updated and notifyDataSetChanged has run, only when the
     * tapped grade ends up selected; deselecting calls nothing.
     */
    public interface OnGradeSelectedListener {
        void onGradeSelected(int sectionIndex, int gradeIndex);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView sectionNameView;

        public HeaderHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            sectionNameView = (TextView) itemView.findViewById(R.id.section_name);
        }
    }

    public class DescHolder extends RecyclerView.ViewHolder {

        private TextView gradeNameView;

        public DescHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            gradeNameView = (TextView) itemView.findViewById(R.id.grade_name);
        }
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied: onClick changes the selected flags inside the caller's list,
     * and section and row counts are read from it whenever positions are rebuilt.
     */
    private ArrayList<SectionGradeInfo> sectionList;
    private OnGradeSelectedListener gradeSelectedListener;

    public SectionGradeRecyclerAdapter(Context context, ArrayList<SectionGradeInfo> sectionGradeList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sectionList = sectionGradeList;
    }

    public void setOnGradeSelectedListener(OnGradeSelectedListener gradeSelectedListener) {
        this.gradeSelectedListener = gradeSelectedListener;
    }

    @Override
    protected void bindItemViewHolder(DescHolder viewHolder, int sectionIndex, int rowIndex) {
        List<SectionGradeInfo.GradeDataBean> dataBeanList = sectionList.get(sectionIndex).getGradeData();
        viewHolder.gradeNameView.setText(dataBeanList.get(rowIndex).getGradeName());
        // Stores the position as text, such as "1:3" for section 1 row 3, so the single shared
        // click listener can find the tapped grade. It is rewritten on every bind, so a recycled
        // view reports its current position.
        viewHolder.gradeNameView.setTag(sectionIndex+":"+rowIndex);

        // The color and background are set in both branches so a recycled view never keeps the
        // previous row's style.
        if (dataBeanList.get(rowIndex).isSelected()) {
            viewHolder.gradeNameView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.gradeNameView.setBackgroundResource(R.drawable.bg_green_conner_30px);
        } else {
            viewHolder.gradeNameView.setTextColor(context.getResources().getColor(R.color.color_262729));
            viewHolder.gradeNameView.setBackgroundResource(R.drawable.bg_gray_line_30px);
        }
    }

    @Override
    protected void bindHeaderViewHolder(HeaderHolder viewHolder, int sectionIndex) {
        viewHolder.sectionNameView.setText(sectionList.get(sectionIndex).getPhaseName());
    }

    @Override
    protected DescHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.section_grade_list_desc_item, parent, false);
        TextView gradeNameView = (TextView) v.findViewById(R.id.grade_name);
        // The listener is attached once per created view; position comes from the tag, not from
        // the holder.
        gradeNameView.setOnClickListener(this);
        return new DescHolder(v);
    }

    @Override
    protected HeaderHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.section_grade_list_head_item, parent, false);
        return new HeaderHolder(v);
    }

    @Override
    protected int getSectionRowCount(int sectionIndex) {
        // Together with getSectionCount, these counts decide the flattened positions the base
        // class builds: one header plus this many rows per section.
        return sectionList.get(sectionIndex).getGradeData().size();
    }

    @Override
    protected int getSectionCount() {
        return sectionList.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.grade_name) {
            // The tag is set in bindItemViewHolder before a bound view can be clicked; split(":")
            // turns "1:3" into section 1, grade 3.
            String tagStr = (String) v.getTag();
            String[] indexs = tagStr.split(":");
            int sectionIndex = Integer.parseInt(indexs[0]);
            int gradeIndex = Integer.parseInt(indexs[1]);
            // Tapping a selected grade only deselects it, leaving nothing selected. Otherwise the
            // tapped grade is selected and the nested loop clears all others in all sections. For
            // example, with 0:1 selected, tapping 1:2 selects 1:2 and clears 0:1.
            if (sectionList.get(sectionIndex).getGradeData().get(gradeIndex).isSelected()) {
                sectionList.get(sectionIndex).getGradeData().get(gradeIndex).setSelected(false);
            } else {
                sectionList.get(sectionIndex).getGradeData().get(gradeIndex).setSelected(true);
                for (int i = 0; i < sectionList.size(); i++) {
                    for (int j = 0; j < sectionList.get(i).getGradeData().size(); j++) {
                        if (i != sectionIndex || j != gradeIndex) {
                            sectionList.get(i).getGradeData().get(j).setSelected(false);
                        }
                    }
                }
            }

            // A full change notification reaches the base class observer, which rebuilds the
            // position map before rows rebind.
            notifyDataSetChanged();
            // This re-reads the flag after the toggle, so only a new selection reaches the
            // listener.
            if (gradeSelectedListener != null && sectionList.get(sectionIndex).getGradeData().get(gradeIndex).isSelected()) {
                gradeSelectedListener.onGradeSelected(sectionIndex, gradeIndex);
            }
        }
    }
}
