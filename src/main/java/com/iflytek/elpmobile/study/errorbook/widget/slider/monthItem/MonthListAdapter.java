/*
 * Binds month items to grid cells, each showing the month code, or a fixed label when the code is
 * empty. Each cell's text color and background follow the item's selected flag, and taps are
 * reported to a MonthSelectListener.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.monthItem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;

public class MonthListAdapter extends CommonAdapter<ErrorBookMonthFilterInfo> {

    private final MonthSelectListener listener;

    public MonthListAdapter(Context context, MonthSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.error_book_slider_month_item;
    }

    @Override
    protected void convert(ViewHolder holder, ErrorBookMonthFilterInfo info, int position) {
        holder.setText(R.id.tv_name, TextUtils.isEmpty(info.getMonthCode()) ? "全部" : info.getMonthCode());
        // Selected cells use the highlight color and the selected background; others use the
        // default text color and the selector background.
        holder.setTextColor(R.id.tv_name, Color.parseColor(info.isSelected() ? "#05C1AE" : "#262729"));
        holder.setBackgroundRes(R.id.tv_name, info.isSelected() ? R.drawable.error_book_month_item_selected_bg : R.drawable.error_book_filter_item_selector);
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tapped item before the callback; MonthItemView then resets the other
                // items' flags and refreshes the list.
                info.setSelected(true);
                listener.onMonthSelected(info);
            }
        });
    }
}
