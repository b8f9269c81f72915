/*
 * Renders the resource rows that sit under an expanded chapter. convert inspects the rows directly
 * before and after this one to tell whether it starts, ends, sits inside, or alone makes up a run
 * of consecutive resources. It then sets one of four backgrounds and the top and bottom spacer
 * views to match. Finally it shows the resource name, formatting it through HomeTextFormatter and
 * revealing the selection icon when the resource carries the weekly-progress flag.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.ailearning.ui.homeview.format.HomeTextFormatter;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RouteResourceInfo;
import com.iflytek.elpmobile.pocket.R;

import java.util.List;

public class AdjustRSResourceProvider extends BaseNodeProvider {

    private final String keyword;

    public AdjustRSResourceProvider(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 解析并返回要填充的布局的 XML 文件的 ID
     *
     * @return ItemView 对应布局的 XML 文件 ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_adjust_rs_progress_list_lv1;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode data) {
        BaseQuickAdapter adapter = getAdapter();
        if (adapter != null) {
            int position = baseViewHolder.getBindingAdapterPosition();
            List<BaseNode> list = adapter.getData();
            // Neighbours outside the list become null, and instanceof on null is false, so the
            // first and last rows count as having no resource neighbour.
            BaseNode preData = position > 0 ? list.get(position - 1) : null;
            BaseNode nextData = position + 1 < list.size() ? list.get(position + 1) : null;
            boolean isPreData = preData instanceof RouteResourceInfo;
            boolean isNextData = nextData instanceof RouteResourceInfo;
            View container = baseViewHolder.getView(R.id.lv1_clContainer);
            View topPlaceholder = baseViewHolder.getView(R.id.top_placeholder);
            View bottomPlaceholder = baseViewHolder.getView(R.id.bottom_placeholder);
            // Example: a chapter at 3 with resources at 4, 5 and 6, followed by a chapter at 7.
            // Row 4 takes the first-row branch with the top spacer, row 5 the middle branch, and
            // row 6 the last-row branch with the bottom spacer; a lone resource gets the full
            // shape and both spacers.
            if (!isPreData) {
                if (isNextData) {
                    container.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_f8f8fa_top_24));
                    topPlaceholder.setVisibility(View.VISIBLE);
                    bottomPlaceholder.setVisibility(View.GONE);
                } else {
                    container.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_f8f8fa_24));
                    topPlaceholder.setVisibility(View.VISIBLE);
                    bottomPlaceholder.setVisibility(View.VISIBLE);
                }
            } else {
                if (!isNextData) {
                    container.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_f8f8fa_bottom_24));
                    topPlaceholder.setVisibility(View.GONE);
                    bottomPlaceholder.setVisibility(View.VISIBLE);
                } else {
                    // Middle rows use a flat colour and no spacers, so adjacent rows join without
                    // gaps.
                    container.setBackgroundColor(ContextCompat.getColor(context, R.color.pocket_color_F8F8FA));
                    topPlaceholder.setVisibility(View.GONE);
                    bottomPlaceholder.setVisibility(View.GONE);
                }
            }
        }
        RouteResourceInfo resourceInfo = (RouteResourceInfo) data;
        // Flagged resources are formatted by HomeTextFormatter with a space appended to the name;
        // others get the plain name.
        if (resourceInfo.isWeeklyProgressSign()) {
            HomeTextFormatter.setSyncRecommend((TextView) baseViewHolder.getView(R.id.tv_res_title),
                    resourceInfo.getResourceName() + " ");
        } else {
            baseViewHolder.setText(R.id.tv_res_title, resourceInfo.getResourceName());
        }
        // The selected state and the icon both follow the same flag; GONE also removes the icon's
        // space on unflagged rows.
        baseViewHolder.getView(R.id.tv_res_title).setSelected(resourceInfo.isWeeklyProgressSign());
        baseViewHolder.getView(R.id.iv_select).setVisibility(resourceInfo.isWeeklyProgressSign() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType() {
        // Must equal the 1 that the adapter's getItemType returns for RouteResourceInfo.
        return 1;
    }
}
