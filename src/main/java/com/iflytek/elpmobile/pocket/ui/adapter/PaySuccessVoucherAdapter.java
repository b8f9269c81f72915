/*
 * Shows the vouchers offered after a payment as a RecyclerView list. Each row shows the reduction
 * price, a validity end date and the name, and its use button reports the voucher id to an
 * optional listener. Both the constructor and setVouchers replace a null or empty list with a
 * fresh empty one, so getItemCount can always read the list size.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PaySuccessVoucher;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessVoucherAdapter extends RecyclerView.Adapter<PaySuccessVoucherAdapter.VoucherViewHolder> {
    private Context context;
    private List<PaySuccessVoucher> vouchers;
    private OnVoucherUseListener voucherUseListener;

    public PaySuccessVoucherAdapter(Context context, List<PaySuccessVoucher> vouchers) {
        this.context = context;
        if (ListUtils2.isEmpty(vouchers)) {
            this.vouchers = new ArrayList<>();
        } else {
            // A non-empty list is kept as the same reference, so later changes by the caller
            // appear after a refresh.
            this.vouchers = vouchers;
        }
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        final PaySuccessVoucher voucher = vouchers.get(position);
        if (holder == null || voucher == null) {
            return;
        }
        if (voucher != null) {
            // An empty reduction price shows "0" rather than a blank.
            if (TextUtils.isEmpty(voucher.getReductionPrice())) {
                holder.priceText.setText("0");
            } else {
                holder.priceText.setText(voucher.getReductionPrice());
            }
            // The end time is formatted as month and day with the "MM月dd日" pattern after a fixed
            // validity prefix.
            holder.timeText.setText("有效期至" + CourseTimeFormatter.formatDate("MM月dd日", voucher.getEndTime()));
        }
        holder.nameText.setText(voucher.getName());
        // A new listener is set on each bind; it reads voucherUseListener at click time, so a
        // listener set after binding still receives the click.
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voucherUseListener != null) {
                    voucherUseListener.onVoucherUse(voucher.getId());
                }
            }
        });
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_success_voucher_item, parent, false);
        return new VoucherViewHolder(view);
    }

    public void setVouchers(List<PaySuccessVoucher> vouchers) {
        if (ListUtils2.isEmpty(vouchers)) {
            this.vouchers = new ArrayList<>();
        } else {
            this.vouchers = vouchers;
        }
        notifyDataSetChanged();
    }

    public void setOnVoucherUseListener(OnVoucherUseListener listener) {
        this.voucherUseListener = listener;
    }

    public interface OnVoucherUseListener {
        void onVoucherUse(String voucherId);
    }

    class VoucherViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up in the constructor but never set in onBindViewHolder.
         */
        private TextView priceTagText;
        private TextView priceText;
        private TextView timeText;
        private TextView useButton;
        private TextView nameText;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            useButton = (TextView) itemView.findViewById(R.id.tv_voucher_use);
            timeText = (TextView) itemView.findViewById(R.id.tv_voucher_time);
            nameText = (TextView) itemView.findViewById(R.id.tv_voucher_name);
            priceTagText = (TextView) itemView.findViewById(R.id.tv_price_tag);
            priceText = (TextView) itemView.findViewById(R.id.tv_voucher_price);
        }
    }

}
