/*
 * Shows a list of GroupAreaInfo through the grouped recycler adapter. Each group appears as a
 * header with its letter title followed by one row per area, and no footer. setGroups replaces the
 * data and redraws everything. Child rows show a selected area in a highlight color with a check
 * mark, and the last row of each group shows a bottom line.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area;

import android.content.Context;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.GroupAreaInfo;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;

import java.util.List;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {


    /**
     * Set only by setGroups; null until then.
     */
    private List<GroupAreaInfo> groups;


    public GroupedListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupCount() {
        // Before setGroups is called the list is null, so the adapter reports no groups.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose area list is null counts as having no children.
        List<AreaInfo> child = groups.get(groupPosition).getAreaInfos();
        return child == null ? 0 : child.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_area_list_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_area_list_area_name;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Positions past the end of the list are skipped rather than read.
        if (groups.size() > groupPosition) {
            GroupAreaInfo group = groups.get(groupPosition);
            if (group != null) {
                holder.setText(R.id.area_group_title, group.getGroupHeadTitle());
            }
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        if (groups.size() > groupPosition) {
            GroupAreaInfo group = groups.get(groupPosition);
            if (group != null) {
                if (group.getAreaInfos().size() > childPosition) {
                    AreaInfo areaInfo = group.getAreaInfos().get(childPosition);
                    holder.setText(R.id.area_name, areaInfo.getAreaName());
                    holder.setVisible(R.id.img_selected, areaInfo.isSelect());
                    // Selected areas use the highlight color and everything else the default dark
                    // text, so a recycled row never keeps a stale color.
                    holder.setTextColor(R.id.area_name, areaInfo.isSelect() ? mContext.getResources().getColor(R.color.color_05c1ae) : mContext.getResources().getColor(R.color.color_111111));
                    // Only a group's final row shows the bottom line; for example, in a group of 3
                    // the line shows only when childPosition is 2.
                    if (group.getAreaInfos().size() == childPosition + 1) {
                        holder.setVisible(R.id.bottom_line, true);
                    } else {
                        holder.setVisible(R.id.bottom_line, false);
                    }
                }
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    /**
     * Stores the given list itself and redraws every row.
     */
    public void setGroups(List<GroupAreaInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }
}
