/*
 * Binds complaint types to a single-choice list. Each row shows an item's text. A click on a row
 * marks it selected, redraws the list and then passes the clicked item to the listener. The
 * selection is kept only as a position in this adapter.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ComplaintTypeAdapter extends CommonAdapter<ComplaintTypeItem> {
    private final ComplaintTypeSelectListener listener;
    /**
     * -1 matches no row, so no row is highlighted before the first click.
     */
    private int selectedPosition = -1;  // 记录选中的位置

    public ComplaintTypeAdapter(Context context, List<ComplaintTypeItem> data, ComplaintTypeSelectListener listener) {
        super(context, data);
        this.listener = listener;

    }

    @Override
    protected void convert(ViewHolder holder, final ComplaintTypeItem bean, final int position) {
        // 设置文本
        holder.setText(R.id.tv_type_name, bean.getText());

        // 设置选中状态
        holder.getView(R.id.tv_type_name).setSelected(selectedPosition == position);

        // 点击事件处理
        holder.getView(R.id.tv_type_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;  // 更新选中位置
                // The whole list is refreshed so the row that was selected before rebinds and
                // clears its selected state.
                notifyDataSetChanged();       // 刷新列表
                if (listener != null) {
                    listener.onComplaintTypeSelected(bean);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.complaint_type_item;
    }
}
