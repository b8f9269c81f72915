/*
 * Feeds a list of voucher rows, one layout per VoucherInfo, styled by a single status that is
 * fixed for the whole adapter. getView inflates or recycles a row and caches its child views in a
 * ViewHolder2 tag, then bindView fills in the price, name, expiry and an expandable notice. With
 * status 1 each row shows a status button whose clicks go to this adapter's onClick. onClick reads
 * the row's item from the button's tag, logs an event and opens the item's link. setVoucherList
 * swaps the data and redraws.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.community.widget.ExpandableTextViewHorizontal;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.List;

public class VoucherListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater = null;
    private List<VoucherInfo> voucherList;
    /**
     * Chooses the styling for all rows: 1 enables the status button, while 0 and 2 pick different
     * backgrounds with the button hidden.
     */
    private int status;

    /**
     * 构造函数
     *
     * @param aContext the context
     * @param aVoucherlist    the voucher items
     */
    public VoucherListAdapter(Context aContext, List<VoucherInfo> aVoucherlist,int status) {

        context = aContext;
        voucherList = aVoucherlist;
        inflater = LayoutInflater.from(aContext);
        this.status = status;

    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the list asks for no rows to bind.
        return CollectionUtils2.isEmpty(voucherList) ? 0 : voucherList.size();
    }

    @Override
    public VoucherInfo getItem(int position) {
        return CollectionUtils2.isEmpty(voucherList) ? null : voucherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Replaces the reference without copying it and notifies observers so the list redraws with
     * the new rows.
     */
    public void setVoucherList(List<VoucherInfo> list) {
        voucherList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        View view;
        // A fresh row is inflated without being attached to the parent, and its child views are
        // looked up once and kept on the row's tag; recycled rows reuse that holder.
        if (convertView == null) {

            holder = new ViewHolder2();
            view = inflater.inflate(R.layout.voucher_list_item, parent, false);
            holder.priceView = (TextView) view.findViewById(R.id.txt_reduce_price);
            holder.nameView = (TextView) view.findViewById(R.id.txt_voucher_name);
            holder.timeView = (TextView) view.findViewById(R.id.txt_voucher_time);
            holder.statusView = (TextView) view.findViewById(R.id.txt_voucher_status);
            holder.container = (LinearLayout) view.findViewById(R.id.ll_voucher_container);
            holder.descView = (ExpandableTextViewHorizontal) view.findViewById(R.id.etv_desc);
            view.setTag(holder);
        } else {

            holder = (ViewHolder2) convertView.getTag();
            view = convertView;
        }

        bindView(position, holder);

        return view;
    }

    private void bindView(int position, ViewHolder2 holder) {
        VoucherInfo info = getItem(position);
        // Stores the item on the button so the shared click handler can tell which voucher was
        // tapped.
        holder.statusView.setTag(info);
        String text = "¥" + info.getReductionPrice();
        // Only the first character, the currency sign, gets the px30 size; for a price of 12 the
        // text is "¥12" and the span 0..1 covers just "¥".
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.px30)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(span);

        // A null or empty name shows blank; otherwise the name gets the 优惠券 suffix.
        holder.nameView.setText(TextUtils.isEmpty(info.voucherName) ? "" : info.voucherName + "优惠券");
        holder.timeView.setText(info.vouExpirationTimeStr);
        if (1 == status) {
            holder.container.setBackgroundResource(R.drawable.bg_voucher_enable);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setOnClickListener(this);
        } else {
            holder.statusView.setVisibility(View.GONE);
            // Detaches the shared handler so a hidden button reacts to nothing.
            holder.statusView.setOnClickListener(null);
            if (0 == status) {
                holder.container.setBackgroundResource(R.drawable.bg_voucher_expired);
            } else if (2 == status) {
                holder.container.setBackgroundResource(R.drawable.bg_voucher_used);
            }
        }
        // The listener is replaced on every bind so it writes to the item now shown in this row,
        // not to an item bound earlier to the recycled view; setCollapsed then restores that
        // item's saved state.
        holder.descView.setOnExpandStateChangeListener(expanded ->{
            info.isDescExpand = expanded;
        });
        holder.descView.setCollapsed(!(info.isDescExpand));
        holder.descView.setText(TextUtils.isEmpty(info.vouNoticeStr) ? "" : info.vouNoticeStr);
    }

    @Override
    public void onClick(View v) {
        // Only the status button is handled; any other view using this listener is ignored.
        if (v.getId() == R.id.txt_voucher_status) {
            LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1015", null);
            VoucherInfo info = (VoucherInfo) v.getTag();
            // The internal link wins when present and is dispatched through PlugManager; otherwise
            // an external link opens in WebDetailActivity; with both empty the tap only logs the
            // event.
            if (!TextUtils.isEmpty(info.getInternalLink())) {
                PlugManager.getInstance().dispatchJsonDefault(context, info.getInternalLink());
            } else if (!TextUtils.isEmpty(info.getExternalLink())) {
                WebDetailActivity.launch(context, info.getExternalLink(), null);
            }
        }
    }

    /**
     * Caches the row's child views so binding skips repeated findViewById lookups.
     */
    private class ViewHolder2 {
        TextView statusView;
        TextView priceView;
        TextView nameView;
        TextView timeView;
        LinearLayout container;
        ExpandableTextViewHorizontal descView;
    }
}
