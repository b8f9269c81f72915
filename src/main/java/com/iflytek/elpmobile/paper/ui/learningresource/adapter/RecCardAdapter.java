/*
 * Feeds a list widget with rows of RecCard.CardItem, each showing a nav line above a title, with a
 * divider under every row but the last. getView inflates a new row or reuses a recycled one, and
 * keeps its view holder in the row's tag. It also stores that holder in the shared holder field,
 * which bindView then reads. bindView therefore depends on getView having just set that field for
 * the same row.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;

import java.util.ArrayList;
import java.util.List;

public class RecCardAdapter extends BaseAdapter implements View.OnClickListener {
    class RecCardViewHolder {
        public TextView preTitleView;
        public TextView titleView;
        public View dividerView;
    }

    private Context context;

    /**
     * The constructor replaces this empty list with the caller's list reference, so getCount,
     * getItem and bindView all read the caller's list directly.
     */
    List<RecCard.CardItem> items = new ArrayList<RecCard.CardItem>();

    /**
     * Holder of the row most recently handled by getView; bindView writes into it instead of
     * taking it as a parameter.
     */
    private RecCardViewHolder holder;

    public RecCardAdapter(Context context, List<RecCard.CardItem> practiseInfos) {
        this.context = context;
        items = practiseInfos;
    }

    private void bindView(int position) {
        RecCard.CardItem item = items.get(position);

        // Empty title or nav clears the old text, so a recycled row never shows the previous item's
        // text.
        if (!TextUtils.isEmpty(item.title)) {
            holder.titleView.setText(item.title);
        } else {
            holder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(item.nav)) {
            holder.preTitleView.setText(item.nav);
        } else {
            holder.preTitleView.setText("");
        }

        // Visibility is set in both branches because recycled rows keep old state; with 3 items,
        // positions 0 and 1 show the divider and position 2 hides it.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, not item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == convertView) {
            view = LayoutInflater.from(context).inflate(R.layout.rec_resource_item_layout, null);
            holder = new RecCardViewHolder();
            holder.preTitleView = (TextView) view.findViewById(R.id.txt_practice_item_pretitle);
            holder.titleView = (TextView) view.findViewById(R.id.txt_practice_item_title);
            holder.dividerView = view.findViewById(R.id.item_divider);
            // Storing the holder in the tag lets a recycled convertView return its views without
            // another findViewById.
            view.setTag(holder);
        } else {
            holder = (RecCardViewHolder) view.getTag();
        }

        bindView(position);

        return view;
    }

    @Override
    public void onClick(View v) {

    }
}
