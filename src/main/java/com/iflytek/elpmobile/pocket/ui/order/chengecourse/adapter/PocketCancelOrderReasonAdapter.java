/*
 * Shows cancel-order reasons as a single-choice list with a description and a selection icon per
 * row. convert remembers the reason bound as selected. A tap unmarks it, marks the tapped reason,
 * asks for a full redraw and then tells the listener. The redraw lets convert record the new
 * choice before the next tap.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.CancelOrderReasonInfo;

public class PocketCancelOrderReasonAdapter  extends CommonAdapter<CancelOrderReasonInfo> {

    /**
     * Refreshed on each bind from whichever item carries the selected flag, and read by the click
     * handler to know which flag to clear.
     */
    private CancelOrderReasonInfo selectedReason;
    private CancelReasonListener listener;
    public PocketCancelOrderReasonAdapter(Context context, @NonNull CancelReasonListener listener) {
        super(context);
        this.listener = listener;
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_detail_cancel_order_reason;
    }

    @Override
    protected void convert(ViewHolder viewHolder, CancelOrderReasonInfo item, int position) {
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
                // This rebind updates selectedReason. Without it, after tapping B (A cleared, B
                // set), a tap on C would clear A again and leave both B and C selected.
                notifyDataSetChanged();
                listener.onReasonSelected(item);
            }
        });
    }

    public interface CancelReasonListener{
        void onReasonSelected(CancelOrderReasonInfo cancelOrderReason);
    }
}
