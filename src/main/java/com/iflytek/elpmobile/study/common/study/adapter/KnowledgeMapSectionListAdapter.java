/*
 * Lists course sections, each row showing a title, divider lines chosen by the row's position and
 * a nested block of its sub-courses. getView inflates a row or reuses one through its holder tag,
 * then bindView sets the title, the dividers and the sub-rows. Sub-rows come from a new
 * KnowledgeMapSubSectionListAdapter whose views are added straight to the row's container rather
 * than to a nested list. Data arrives through setCourses, which replaces the list and refreshes
 * the rows.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.common.study.model.CourseInfo;

import java.util.ArrayList;

public class KnowledgeMapSectionListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CourseInfo> courses;

    public KnowledgeMapSectionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Views looked up once per inflated row and kept in the row's tag, so a recycled row skips
     * findViewById.
     */
    private static class KnowledgeMapSectionViewHolder {
        TextView titleView;
        View topLine;
        View bottomLine;

        LinearLayout sectionContainer;
    }

    /**
     * Divider layouts: top for the first row, bottom for the last, center for rows between them,
     * one for a list with a single row.
     */
    private enum DividerLineType {
        top,
        center,
        bottom,
        one
    }

    private void bindSubSections(int position, KnowledgeMapSectionViewHolder holder) {
        // A recycled row still holds the sub-rows of its old position; without clearing them, the
        // new ones would pile up beneath.
        holder.sectionContainer.removeAllViews();
        if (!CollectionUtils2.isEmpty(this.courses.get(position).getCourses())) {
            KnowledgeMapSubSectionListAdapter subSectionListAdapter = new KnowledgeMapSubSectionListAdapter(context, this.courses.get(position).getCourses());
            for (int i = 0; i < subSectionListAdapter.getCount(); i++) {
                // Each sub-row is built with no convertView, so sub-rows are inflated again on
                // every bind, and the cost grows with the number of sub-courses.
                View view = subSectionListAdapter.getView(i, null, null);
                holder.sectionContainer.addView(view);
            }
        }
    }

    /**
     * INVISIBLE hides a line but keeps its space, while GONE also removes the space, so first rows
     * keep a top gap and last rows lose their bottom line entirely.
     */
    private void updateDividerLines(KnowledgeMapSectionViewHolder holder, DividerLineType type) {
        if (type == DividerLineType.top) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (type == DividerLineType.center) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (type == DividerLineType.bottom) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else if (type == DividerLineType.one) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    private void bindView(int position, KnowledgeMapSectionViewHolder holder) {
        holder.titleView.setText(this.courses.get(position).getName());
        // The single-row case is checked before position. With three rows, positions 0, 1 and 2
        // get top, center and bottom.
        if (getCount() == 1) {
            updateDividerLines(holder, DividerLineType.one);
        } else if (position == 0) {
            updateDividerLines(holder, DividerLineType.top);
        } else if (position == getCount() - 1) {
            updateDividerLines(holder, DividerLineType.bottom);
        } else {
            updateDividerLines(holder, DividerLineType.center);
        }
        bindSubSections(position, holder);
    }

    public void setCourses(ArrayList<CourseInfo> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list shows zero rows.
        return CollectionUtils2.isEmpty(this.courses) ? 0 : this.courses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        KnowledgeMapSectionViewHolder viewHolder;
        View view;
        // Inflated without a parent; the holder is created only for new rows and reused from the
        // tag after that.
        if (convertView == null) {
            viewHolder = new KnowledgeMapSectionViewHolder();
            view = this.inflater.inflate(R.layout.assignment_adapter_section_list_item, null);

            viewHolder.titleView = (TextView) view.findViewById(R.id.txt_section);
            viewHolder.topLine = view.findViewById(R.id.img_top_line);
            viewHolder.bottomLine = view.findViewById(R.id.img_bottom_line);
            viewHolder.sectionContainer = (LinearLayout)view.findViewById(R.id.layout_section);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (KnowledgeMapSectionViewHolder) view.getTag();
        }
        bindView(position, viewHolder);
        return view;
    }
}
