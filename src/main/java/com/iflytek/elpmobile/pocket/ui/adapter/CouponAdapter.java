/*
 * Feeds a list of coupons to a list view. getView inflates a new row or reuses a recycled one,
 * keeping the row's child views in a CouponViewHolder stored as the view tag. bindCouponView then
 * fills that holder from the coupon at the same position. A coupon that is used, unavailable or
 * expired gets the disabled background for its course type and grey text. Any other coupon gets
 * the active background and coloured text.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    /**
     * Course type codes compared with CouponInfo.getCourseType to choose between the two
     * background drawable families. A coupon whose type matches neither code gets no background
     * call in bindCouponView.
     */
    private final static  int COURSE_TYPE_TOPIC = 1;
    private final static int COURSE_TYPE_BANKE = 2;

    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy. getCount
     * and getItem read it directly, so edits the caller makes show up once the adapter is
     * notified.
     */
    private List<CouponInfo> coupons = new ArrayList<>();
    private Context context;
    private final static int DEFAULT_COUPON_LIMIT = 11;

    public CouponAdapter(Context context, List<CouponInfo> coupons) {
        this.coupons = coupons;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Styles one row from the coupon at position. The holder may come from a recycled row, so both
     * branches set the selection icon and the text colours explicitly instead of relying on layout
     * defaults.
     */
    private void bindCouponView(int position, CouponAdapter.CouponViewHolder holder) {
        CouponInfo couponInfo = (CouponInfo) getItem(position);
        if (couponInfo.getSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selected = true;
        } else {
            holder.selected = false;
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // Any one of used, not available or expired selects the disabled style. getEffectInfo must
        // return non-null here, since it is dereferenced without a check.
        if (couponInfo.getUsed() || !couponInfo.isIsAvailable() || couponInfo.getEffectInfo().isExpried()) {
            if (couponInfo.getCourseType()  == COURSE_TYPE_BANKE) {
                holder.background.setBackgroundResource(R.drawable.bg_banke_coupon_disable);
            } else if (couponInfo.getCourseType()  == COURSE_TYPE_TOPIC) {
                holder.background.setBackgroundResource(R.drawable.bg_zhuanti_coupon_disable);
            }
            holder.iconText.setTextColor(context.getResources().getColor(R.color.color_a4a9af));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_a4a9af));
            holder.typeView.setTextColor(context.getResources().getColor(R.color.color_a4a9af));
            holder.endTimeView.setTextColor(context.getResources().getColor(R.color.color_a4a9af));
            // Only expiry replaces the date with the expired label. A used or unavailable coupon
            // that is still in date keeps showing its end date, in grey.
            if (couponInfo.getEffectInfo().isExpried()) {
                holder.endTimeView.setText("已过期");
            } else {
                // substring(0, 10) keeps the first ten characters of the end time, so an end time
                // shorter than ten characters throws StringIndexOutOfBoundsException.
                holder.endTimeView.setText("有效期：" + couponInfo.getEffectInfo().getEndTime().substring(0, 10));
            }

        } else {
            if (couponInfo.getCourseType()  == COURSE_TYPE_BANKE) {
                holder.background.setBackgroundResource(R.drawable.bg_banke_coupon);
            } else if (couponInfo.getCourseType()  == COURSE_TYPE_TOPIC) {
                holder.background.setBackgroundResource(R.drawable.bg_zhuanti_coupon);
            }
            holder.iconText.setTextColor(context.getResources().getColor(R.color.color_fca103));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_fca103));
            holder.typeView.setTextColor(context.getResources().getColor(R.color.color_262729));
            holder.endTimeView.setTextColor(context.getResources().getColor(R.color.color_262729));
            holder.endTimeView.setText("有效期：" + couponInfo.getEffectInfo().getEndTime().substring(0, 10));
        }
        holder.typeView.setText(couponInfo.getSubCourseName());
        // Prices are divided by 100 and shown with two decimals: 1990 becomes "19.90", and 50
        // becomes "0.50" because the pattern requires one integer digit.
        DecimalFormat df = new DecimalFormat("0.00");
        // Only the first entry of the price list is shown, so a coupon with an empty price list
        // throws here.
        holder.priceView.setText(df.format((couponInfo.getPrices().get(0)).getPrice() / 100f));
        // The description is cleared when there is no voucher copy; otherwise a reused row would
        // keep the previous coupon's text.
        if(!TextUtils.isEmpty(couponInfo.getVoucherCopy())){
            holder.descView.setText(couponInfo.getVoucherCopy());
        } else {
            holder.descView.setText("");
        }

        // In the pocket app, the fixed string resource replaces whatever voucher copy was set just
        // above.
        if (CommonUtils.isPocketApp()) {
            holder.descView.setText(context.getResources().getString(R.string.str_pocket_app_voucher_copy));
        }
    }


    /**
     * Redraws the visible rows from the current list, picking up selection flags changed on the
     * CouponInfo objects.
     */
    public void refresh(int mSelected) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CouponAdapter.CouponViewHolder holder;
        // A new row inflates the layout and looks up each child view once. The holder rides on the
        // view tag, so a recycled convertView skips the findViewById calls.
        if (convertView == null) {
            holder = new CouponAdapter.CouponViewHolder();
            view = inflater.inflate(R.layout.adapter_coupon_item, null);
            holder.iconText = view.findViewById(R.id.txt_icon);
            holder.selectedIcon = view.findViewById(R.id.img_coupon_selected);
            holder.background = view.findViewById(R.id.layout_coupon_bg);
            holder.priceView = view.findViewById(R.id.txt_price);
            holder.typeView = view.findViewById(R.id.txt_coupon_type);
            holder.endTimeView = view.findViewById(R.id.txt_coupon_endtime);
            holder.descView = view.findViewById(R.id.tv_coupon_desc);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CouponAdapter.CouponViewHolder) view.getTag();
        }
        // Binding runs on both paths, so a recycled row is restyled for its new coupon.
        bindCouponView(position, holder);
        return view;
    }

    public static class CouponViewHolder {
        TextView iconText;
        RelativeLayout background;
        TextView priceView;
        TextView typeView;
        ImageView selectedIcon;
        TextView endTimeView;
        TextView descView;
        /**
         * Mirrors the bound coupon's getSelected value as of the last bind.
         */
        boolean selected = false;
    }
}
