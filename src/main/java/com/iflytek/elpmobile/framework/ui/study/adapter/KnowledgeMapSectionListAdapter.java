/*
 * Shows a list of top-level knowledge points. Each row has a title, divider lines whose visibility
 * depends on the row's place in the list, and a container holding the row's child points. getView
 * reuses rows through a SectionViewHolder, and bindView sets the title and dividers.
 * bindSubSections then builds a KnowledgeMapSubSectionListAdapter for the children and adds every
 * child view it produces. The list stays null until setCourses is called, and getCount reports
 * zero whenever CollectionUtils2.isEmpty says the list is empty.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;

/**
 * Section list adapter for the knowledge map
 */

public class KnowledgeMapSectionListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set only through setCourses and kept by reference, so later edits to the caller's list
     * appear on the next redraw.
     */
    private ArrayList<CourseInfo> courses;


    /**
     * The row's place in the list, which applyDividerStyle turns into divider visibility: first,
     * middle, last or only row.
     */
    private enum DividerLineType {
        top,
        center,
        bottom,
        one
    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    private static class SectionViewHolder {
        TextView titleView;
        View topLine;
        View bottomLine;
        LinearLayout subSectionContainer;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public KnowledgeMapSectionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 绑定子知识点列表
     */
    private void bindSubSections(int position, SectionViewHolder viewHolder) {
        // A recycled row still holds the previous row's children, so the container is emptied
        // before new ones are added.
        viewHolder.subSectionContainer.removeAllViews();
        if (!CollectionUtils2.isEmpty(courses.get(position).getCourses())) {
            // A new sub-adapter is created on every bind. Each child comes from getView with no
            // convertView, so every child view is newly inflated and added in list order.
            KnowledgeMapSubSectionListAdapter adapter = new KnowledgeMapSubSectionListAdapter(context, courses.get(position).getCourses());
            View childView = null;
            for (int i = 0; i < adapter.getCount(); i++) {
                childView = adapter.getView(i, null, null);
                viewHolder.subSectionContainer.addView(childView);
            }
        }
    }

    /**
     * 根据知识点的位置设置分隔线
     */
    private void applyDividerStyle(SectionViewHolder viewHolder, DividerLineType type) {
        // INVISIBLE keeps the line's space while GONE removes it. The first row hides its top line
        // but keeps the bottom one; the last row shows a top line and drops the bottom one.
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

    /**
     * 绑定一级知识点
     */
    private void bindView(int position, SectionViewHolder viewHolder) {

        viewHolder.titleView.setText(courses.get(position).getName());

        // The single-row check comes first, so a one-item list gets the one style instead of top.
        // With three rows, position 0 gets top, position 1 center and position 2 bottom.
        if (getCount() == 1) {
            applyDividerStyle(viewHolder, DividerLineType.one);
        } else if (position == 0) {
            applyDividerStyle(viewHolder, DividerLineType.top);
        } else if (position == getCount() - 1) {
            applyDividerStyle(viewHolder, DividerLineType.bottom);
        } else {
            applyDividerStyle(viewHolder, DividerLineType.center);
        }

        bindSubSections(position, viewHolder);
    }

    /**
     * 设置当前课程下的一级知识点列表
     *
     * @param courses 知识点列表
     */
    public void setCourses(ArrayList<CourseInfo> courses) {
        this.courses = courses;
        this.notifyDataSetChanged();
    }

    /**
     * 获得知识点数量
     *
     * @return 课程知识点数量
     */
    @Override
    public int getCount() {
        return CollectionUtils2.isEmpty(courses) ? 0 : courses.size();
    }

    /**
     * 获得知识点对象
     *
     * @param position 知识点位置
     * @return 知识点对象
     */
    @Override
    public Object getItem(int position) {
        // Reads the position directly with no empty check, so it must be below getCount.
        return courses.get(position);
    }

    /**
     * 根据知识点位置获得ID
     *
     * @param position 知识点位置
     * @return 知识点位置
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new SectionViewHolder();

            // Inflated with no parent, so the layout parameters on the XML root are not applied to
            // the row.
            convertView = this.inflater.inflate(
                    R.layout.assignment_adapter_section_list_item, null);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.txt_section);


            viewHolder.topLine = convertView.findViewById(R.id.img_top_line);
            viewHolder.bottomLine = convertView.findViewById(R.id.img_bottom_line);

            viewHolder.subSectionContainer = (LinearLayout) convertView.findViewById(R.id.layout_section);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SectionViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so the title, dividers and children are reset on
        // every call.
        bindView(position, viewHolder);

        return convertView;
    }
}
