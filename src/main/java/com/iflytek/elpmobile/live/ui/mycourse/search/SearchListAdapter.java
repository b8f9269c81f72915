/*
 * Feeds the grouped filter list: each SearchGroupInfo becomes a header row showing its title,
 * followed by one child cell per SearchInfo, and no footer. setGroupInfos keeps the caller's list
 * by reference, so SearchPopup can flip selection flags in that same list and just call
 * notifyDataSetChanged to repaint. A child's text color and rounded background depend only on its
 * selected flag.
 */
package com.iflytek.elpmobile.live.ui.mycourse.search;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;
import com.iflytek.elpmobile.live.ui.mycourse.modle.SearchGroupInfo;
import com.iflytek.elpmobile.live.ui.mycourse.modle.SearchInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

/**
 * 筛选条件分组列表适配器
 */

public class SearchListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Null until the first non-empty setGroupInfos, and getGroupCount reports 0 while it is.
     */
    private List<SearchGroupInfo> groupInfos ;
    public SearchListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupCount() {
        return groupInfos == null ? 0 : groupInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose infos list is null counts as having no children.
        List<SearchInfo> infos = this.groupInfos.get(groupPosition).getInfos() ;
        return infos == null ? 0 : infos.size() ;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true ;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_mycourse_search_list_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_mycourse_search_param;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // The bounds check skips a position beyond the current list, leaving the view unchanged.
        if (this.groupInfos.size() > groupPosition) {
            SearchGroupInfo info = this.groupInfos.get(groupPosition) ;
            if (info != null) {
                holder.setText(R.id.group_title, info.getTitle()) ;
            }
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        if (this.groupInfos.size() > groupPosition) {
            SearchGroupInfo info = this.groupInfos.get(groupPosition) ;
            if (info != null) {
                List<SearchInfo> infos = info.getInfos() ;
                if (infos.size() > childPosition) {
                    SearchInfo searchInfo = infos.get(childPosition) ;
                    holder.setText(R.id.param_name, searchInfo.getName()) ;
                    // Selected entries get color_05c1ae text on the e6f8f6 background, others
                    // color_111111 text on f9f9f9.
                    holder.setTextColor(R.id.param_name, searchInfo.isSelected() ? mContext.getResources().getColor(R.color.color_05c1ae) :mContext.getResources().getColor(R.color.color_111111)) ;
                    holder.setBackgroundRes(R.id.param_name, searchInfo.isSelected() ? R.drawable.bg_gray_conner_e6f8f6_36px : R.drawable.bg_gray_conner_f9f9f9_36px) ;
                }
            }
        }
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    /**
     * An empty or null list is ignored, so the previous groups stay on screen; SearchPopup always
     * passes three groups, so its refreshes always apply.
     */
    public void setGroupInfos(List<SearchGroupInfo> infos) {
        if (ListUtils2.isEmpty(infos)) {
            return ;
        }
        this.groupInfos = infos ;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }
}
