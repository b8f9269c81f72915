/*
 * Produces one row per child knowledge point, showing its name between top and bottom divider
 * lines chosen by the row's place in the list. The list is passed to the constructor and has no
 * setter. KnowledgeMapSectionListAdapter calls getView for each index with no convertView and adds
 * the rows to its own container, so a holder is reused only when a recycled view is passed in.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;

/**
 * Sub section list adapter for the knowledge map
 */

public class KnowledgeMapSubSectionListAdapter extends BaseAdapter {

    /**
     * The same four placements as in the section adapter: first, middle, last or only row.
     */
    private enum DividerLineType {
        top,
        center,
        bottom,
        one
    }

    private static class SubSectionViewHolder {
        TextView titleView;
        View topLine;
        View bottomLine;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference from the constructor. When CollectionUtils2.isEmpty reports it empty,
     * getCount gives zero rows and no row is built.
     */
    private ArrayList<CourseInfo> courses;

    public KnowledgeMapSubSectionListAdapter(Context context, ArrayList<CourseInfo> subSections) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courses = subSections;
    }

    /**
     * top hides the upper line but keeps its space (INVISIBLE), bottom removes the lower line
     * entirely (GONE), and one does both.
     */
    private void applyDividerStyle(SubSectionViewHolder viewHolder, DividerLineType type) {
        if (type == DividerLineType.top) {
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        } else if (type == DividerLineType.center) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        } else if (type == DividerLineType.bottom) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else if (type == DividerLineType.one) {
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.bottomLine.setVisibility(View.GONE);
        }
    }

    private void bindView(int position, SubSectionViewHolder viewHolder) {

        viewHolder.titleView.setText(courses.get(position).getName());

        // Checked before position 0, so a lone child gets neither a visible top line nor a lower
        // line. With two children, position 0 is top and position 1 is bottom.
        if (getCount() == 1) {
            applyDividerStyle(viewHolder, DividerLineType.one);
        } else if (position == 0) {
            applyDividerStyle(viewHolder, DividerLineType.top);
        } else if (position == getCount() - 1) {
            applyDividerStyle(viewHolder, DividerLineType.bottom);
        } else {
            applyDividerStyle(viewHolder, DividerLineType.center);
        }
    }

    @Override
    public int getCount() {
        return CollectionUtils2.isEmpty(courses) ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the position directly with no empty check, so it must be below getCount.
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        SubSectionViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new SubSectionViewHolder();
            // Inflated with no parent, which matches the section adapter passing null for it.
            convertView = this.inflater.inflate(R.layout.assignment_adapter_sub_section_list_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.txt_sub_section);
            viewHolder.topLine = convertView.findViewById(R.id.img_top_line);
            viewHolder.bottomLine = convertView.findViewById(R.id.img_bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubSectionViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows, so the name and both dividers are reset on every call.
        bindView(position, viewHolder);
        return convertView;
    }
}
