/*
 * Adapts a list of SectionGradeInfo to GroupedRecyclerViewAdapter. Each phase becomes a group
 * whose header shows the phase name, and each grade becomes a child row whose name color and check
 * mark follow its selection flag; there are no footers. The activity passes its list through
 * setSectionGradeInfos and keeps the same objects, so flags changed by selectGrade show after
 * notifyDataSetChanged.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.grade;

import android.content.Context;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.personInfo.grade.SectionGradeInfo.GradeDataBean;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;

import java.util.List;

public class GradeListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Stored as given, so the caller's later flag changes appear on the next rebind.
     */
    private List<SectionGradeInfo> sectionGradeInfos;

    public GradeListAdapter(Context context) {
        super(context);
    }

    public void setSectionGradeInfos(List<SectionGradeInfo> sectionGradeInfos) {
        // Refreshes the whole list right after the reference is swapped.
        this.sectionGradeInfos = sectionGradeInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the adapter can be attached before any data
        // arrives.
        return sectionGradeInfos == null ? 0 : sectionGradeInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GradeDataBean> grades = sectionGradeInfos.get(groupPosition).getGradeData();
        return grades == null ? 0 : grades.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * The header and child layouts are shared with the area list and use the same view ids.
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_area_list_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Returns 0 because hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_area_list_area_name;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Checks the index against the current list size, so a stale position binds nothing.
        if (sectionGradeInfos.size() > groupPosition) {
            SectionGradeInfo sectionGradeInfo = sectionGradeInfos.get(groupPosition);
            if (sectionGradeInfo != null) {
                holder.setText(R.id.area_group_title, sectionGradeInfo.getPhaseName());
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        if (sectionGradeInfos.size() <= groupPosition) {
            return;
        }
        SectionGradeInfo sectionGradeInfo = sectionGradeInfos.get(groupPosition);
        if (sectionGradeInfo == null || sectionGradeInfo.getGradeData().size() <= childPosition) {
            return;
        }

        GradeDataBean grade = sectionGradeInfo.getGradeData().get(childPosition);
        holder.setText(R.id.area_name, grade.getGradeName());
        holder.setVisible(R.id.img_selected, grade.isSelected());
        // Selected rows get color_05c1ae and a visible check mark; all other rows get color_111111
        // and no mark.
        holder.setTextColor(R.id.area_name, grade.isSelected() ? mContext.getResources().getColor(R.color.color_05c1ae) :
                mContext.getResources().getColor(R.color.color_111111));

        // Only the last child of a group shows the bottom line; for example, in a group of 3,
        // childPosition 2 matches because 3 == 2 + 1.
        if (sectionGradeInfo.getGradeData().size() == childPosition + 1) {
            holder.setVisible(R.id.bottom_line, true);
        } else {
            holder.setVisible(R.id.bottom_line, false);
        }
    }
}
