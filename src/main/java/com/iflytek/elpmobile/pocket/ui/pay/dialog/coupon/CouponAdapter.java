/*
 * Binds a list of CouponInfo entries into rows that show selection, availability, price, name and
 * an expandable description, and turns taps into changes on those same entries. A row tap toggles
 * the entry's selected flag. Turning one on clears the flag on every other non-null entry. The row
 * is then redrawn and the optional listener gets the position. A tap on the show-more view flips
 * the entry's isDescExpand flag and redraws the row. All state lives in the CouponInfo objects, so
 * each bind rebuilds the row from them and the list's owner sees the new flags directly.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private Context context;
    /**
     * Shared with the caller: the click handlers write selected and isDescExpand straight into
     * these entries.
     */
    private List<CouponInfo> couponList;
    /**
     * Optional; when it is null, selections still change the entries but no one is notified.
     */
    private CouponSelectListener selectListener;

    public CouponAdapter(Context context, List<CouponInfo> couponList) {
        this.context = context;
        this.couponList = couponList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return couponList == null ? 0 : couponList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        CouponInfo couponInfo = couponList.get(position);
        // A null entry is shown as an empty row.
        if (couponInfo == null) {
            // Resource id 0 clears the background, so a recycled row does not keep the previous
            // coupon's icons.
            holder.selectIcon.setBackgroundResource(0);
            holder.priceContainer.setBackgroundResource(0);
            holder.voucherTimeView.setText("");
            holder.reducePriceView.setText("");
            holder.voucherNameView.setText("");
            holder.descView.setText("");
            holder.showMoreView.setSelected(false);
            return;
        }
        //设置选中状态
        if (couponInfo.getSelected()) {//选中
            holder.selectIcon.setBackgroundResource(R.drawable.pocket_coupon_selected);
        } else {//未选中
            holder.selectIcon.setBackgroundResource(R.drawable.pocket_coupon_unselected);
        }
        //设置可用状态
        if (!couponInfo.getUsed() && couponInfo.isIsAvailable()
                && couponInfo.getEffectInfo() != null && !couponInfo.getEffectInfo().isExpried()) {//可用
            holder.priceContainer.setBackgroundResource(R.drawable.bg_pocket_pay_voucher_enable);
        } else {//不可用
            // A coupon that is unusable (already used, flagged unavailable, missing effect info,
            // or expired) gets the used icon in place of the one set above, so it never looks
            // selected even if its flag is set.
            holder.selectIcon.setBackgroundResource(R.drawable.pocket_pay_coupon_used);
            holder.priceContainer.setBackgroundResource(R.drawable.bg_pocket_pay_voucher_unenable);
        }
        //设置有效时间描述文字
        holder.voucherTimeView.setText(TextUtils.isEmpty(couponInfo.vouExpirationTimeStr) ? "" : couponInfo.vouExpirationTimeStr);
        //设置价格展示文字
        holder.reducePriceView.setText(couponInfo.getEffectInfo() == null ? "" : couponInfo.getEffectInfo().getReductionPrice());
        //设置优惠券名称
        holder.voucherNameView.setText(TextUtils.isEmpty(couponInfo.getSubCourseName()) ? "" : couponInfo.getSubCourseName() + "优惠券");
        //设置套券描述文字
        holder.descView.setText(!TextUtils.isEmpty(couponInfo.vouNoticeStr) ? couponInfo.vouNoticeStr : "");
        //设置描述展示设置
        holder.showMoreView.setSelected(couponInfo.isDescExpand);
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pocket_pay_course_coupon_item, parent, false);
        final CouponViewHolder holder = new CouponViewHolder(itemView);
        // Listeners are attached once per holder here, not at bind time, so they read the position
        // through getAdapterPosition when clicked instead of capturing a stale bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int positionIndex = holder.getAdapterPosition();
                // Taps on null or unusable entries are ignored, using the same tests as the bind
                // step, so disabled rows can never be selected or reported.
                if (couponList.get(positionIndex) == null
                        || couponList.get(positionIndex).getUsed() || !couponList.get(positionIndex).isIsAvailable()
                        || couponList.get(positionIndex).getEffectInfo() == null
                        || couponList.get(positionIndex).getEffectInfo().isExpried()) {
                    return;
                }
                //处理switch状态
                if (couponList.get(positionIndex).getSelected()) {
                    couponList.get(positionIndex).setSelected(false);
                } else {
                    couponList.get(positionIndex).setSelected(true);
                    for (int i = 0; i < couponList.size(); i++) {
                        if (i != positionIndex && couponList.get(i) != null) {
                            couponList.get(i).setSelected(false);
                        }
                    }
                }
                //刷新数据集
                notifyItemChanged(positionIndex);
                //回抛选中位置
                if (selectListener != null) {
                    // Fires on both select and deselect, with the tapped position in either case.
                    selectListener.onCouponSelected(positionIndex);
                }
            }
        });
        holder.showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int positionIndex = holder.getAdapterPosition();
                if (couponList == null) return;
                CouponInfo couponInfo = couponList.get(positionIndex);
                if (couponInfo == null) return;
                //展开关闭设置
                couponInfo.isDescExpand = !couponInfo.isDescExpand;
                //刷新数据集
                notifyItemChanged(positionIndex);
            }
        });
        return holder;
    }

    /**
     * Caches the row's child views once per inflated item so that binding needs no repeated
     * findViewById lookups.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView voucherTimeView;
        TextView reducePriceView;
        TextView voucherNameView;
        TextView descView;
        TextView showMoreView;
        LinearLayout priceContainer;

        public CouponViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_coupon_select);
            reducePriceView = itemView.findViewById(R.id.tv_reduce_price);
            voucherTimeView = itemView.findViewById(R.id.tv_voucher_time);
            voucherNameView = itemView.findViewById(R.id.tv_voucher_name);
            priceContainer = itemView.findViewById(R.id.ll_price_container);
            showMoreView = itemView.findViewById(R.id.tv_show_more_desc);
            descView = itemView.findViewById(R.id.tv_voucher_desc);
        }
    }

    /**
     * Called after a tap on a usable coupon has toggled its selection.
     */
    public interface CouponSelectListener {
        void onCouponSelected(int position);
    }

    public void setSelectListener(CouponSelectListener listener) {
        this.selectListener = listener;
    }
}
