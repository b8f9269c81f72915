/*
 * Shows a list of strings in a ListView as a sequence that repeats without end. The adapter
 * reports a huge count and maps every position back onto the stored items with modulo. It inflates
 * one text row per visible position and reuses recycled rows.
 */
package com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollListAdapter extends BaseAdapter {

    /**
     * Holds its own copy of the constructor's items, so later changes to the caller's list do not
     * show up here.
     */
    private List<String> list = new ArrayList<>();
    private LayoutInflater mInflater;

    public AutoScrollListAdapter(Context cxt, List<String> items) {
        // A null or empty list leaves the adapter empty, and getCount then reports no items, so
        // no view is requested and no modulo by list.size() runs.
        if (items != null && items.size() > 0) {
            this.list.addAll(items);
        }
        mInflater = LayoutInflater.from(cxt);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position % list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A row is inflated only when no recycled view is given. The ViewHolder kept in the tag
        // saves a findViewById on each reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_pocket_auto_scroll_layout, null);
            holder.tvText= (TextView) view.findViewById(R.id.adapter_list_layout_tv);
            view.setTag(holder);
        } else {
            view= convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvText.setText(list.get(position%list.size()));
        return view;
    }

    static class ViewHolder {
        TextView tvText;
    }


    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the list scroll on practically without end. With three items,
        // position 7 shows item 7 % 3 = 1.
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
