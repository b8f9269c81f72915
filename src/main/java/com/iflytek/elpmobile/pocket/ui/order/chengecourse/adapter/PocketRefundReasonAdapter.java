/*
 * Shows refund reasons as a single-choice list, using the same row layout as the cancel-reason
 * list. Binding remembers the selected reason. A tap moves the flag to the tapped reason, redraws
 * every row so that memory follows, and reports the reason to the listener.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundReasonInfo;

public class PocketRefundReasonAdapter extends CommonAdapter<RefundReasonInfo> {
    /**
     * Updated only during binding, from the item whose flag is set. Until a selected row binds, a
     * tap has no earlier flag to clear.
     */
    private RefundReasonInfo selectedReason;
    private RefundReasonListener listener;
    public PocketRefundReasonAdapter(Context context, @NonNull RefundReasonListener listener) {
        super(context);
        this.listener = listener;
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_detail_cancel_order_reason;
    }

    @Override
    protected void convert(ViewHolder viewHolder, RefundReasonInfo item, int position) {
        viewHolder.setText(R.id.tv_reason, item.getReasonType().getDescribtion());
        if(item.isSelect()){
            selectedReason = item;
        }

        viewHolder.setImageResource(R.id.image_select,item.isSelect()?R.drawable.icon_selected:R.drawable.icon_no_selected);
        viewHolder.getView(R.id.reason_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedReason!=null){
                    selectedReason.setSelect(false);
                }
                item.setSelect(true);
                // Rebinding lets convert store the tapped reason as selectedReason. Otherwise the
                // next tap would clear the older reason and leave two selected.
                notifyDataSetChanged();
                listener.onReasonSelected(item);
            }
        });
    }

    public interface RefundReasonListener{
        void onReasonSelected(RefundReasonInfo refundReason);
    }
}
