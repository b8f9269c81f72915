/*
 * Builds rows for one section's sub-courses, each with a title and divider lines chosen by
 * position under the same rules as the section list. The list is fixed at construction, with no
 * setter. KnowledgeMapSectionListAdapter asks for its views one by one with no convertView, so
 * each call inflates a new row, though getView also reuses a row that comes with its holder tag.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.common.study.model.CourseInfo;

import java.util.ArrayList;

public class KnowledgeMapSubSectionListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CourseInfo> courses;

    public KnowledgeMapSubSectionListAdapter(Context context, ArrayList<CourseInfo> courses) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courses = courses;
    }

    /**
     * Views looked up once per inflated row and stored in its tag for reuse.
     */
    private static class KnowledgeMapSubSectionViewHolder {
        TextView titleView;
        View topLine;
        View bottomLine;
    }

    private enum DividerLineType {
        top,
        center,
        bottom,
        one
    }

    /**
     * The first row hides its top line but keeps its space; the last row and a lone row drop their
     * bottom line along with its space.
     */
    private void updateDividerLines(KnowledgeMapSubSectionViewHolder holder, DividerLineType type) {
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

    private void bindView(int position, KnowledgeMapSubSectionViewHolder holder) {
        holder.titleView.setText(this.courses.get(position).getName());
        // A lone sub-course gets "one" before the position checks. With two sub-courses, position
        // 0 gets top and position 1 gets bottom, with no center row.
        if (getCount() == 1) {
            updateDividerLines(holder, DividerLineType.one);
        } else if (position == 0) {
            updateDividerLines(holder, DividerLineType.top);
        } else if (position == getCount() - 1) {
            updateDividerLines(holder, DividerLineType.bottom);
        } else {
            updateDividerLines(holder, DividerLineType.center);
        }
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the section adapter adds no sub-rows.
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
        KnowledgeMapSubSectionViewHolder viewHolder;
        View view;
        // With no convertView, a new row is inflated without a parent and its holder is stored in
        // the tag.
        if (convertView == null) {
            viewHolder = new KnowledgeMapSubSectionViewHolder();
            view = this.inflater.inflate(R.layout.assignment_adapter_sub_section_list_item, null);

            viewHolder.titleView = (TextView) view.findViewById(R.id.txt_sub_section);
            viewHolder.topLine = view.findViewById(R.id.img_top_line);
            viewHolder.bottomLine = view.findViewById(R.id.img_bottom_line);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (KnowledgeMapSubSectionViewHolder) view.getTag();
        }
        bindView(position, viewHolder);
        return view;
    }
}
