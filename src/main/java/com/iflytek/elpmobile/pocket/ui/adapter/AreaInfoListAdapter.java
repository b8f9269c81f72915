/*
 * Shows a list of AreaInfo items as rows that display only the area name, and recycles rows
 * through a ViewHolder kept in each view's tag. The list is held by reference and swapped by
 * setData. setData does not notify the ListView, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.AreaInfo;

import java.util.ArrayList;

public class AreaInfoListAdapter extends BaseAdapter {

    private ArrayList<AreaInfo> mAreaInfo = null;
    private Context mContext;

    private LayoutInflater inflater;

    public AreaInfoListAdapter(Context mContext, ArrayList<AreaInfo> mAreaInfo) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.mAreaInfo = mAreaInfo;
    }

    public static class ViewHolder {
        TextView txt_area_name;
    }

    /**
     * getItem returns null for a position past the end, so this expects a position below getCount.
     */
    private void setViewContext(final int position, ViewHolder holder) {
        AreaInfo mAInfo = getItem(position);
        holder.txt_area_name.setText(mAInfo.getAreaName());
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return mAreaInfo != null ? mAreaInfo.size() : 0;
    }

    @Override
    public AreaInfo getItem(int position) {
        if (mAreaInfo != null && mAreaInfo.size() > position) {
            return mAreaInfo.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must tell rows apart by position, not by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pocket_adapter_areainfo_item, null);
            holder.txt_area_name = (TextView) convertView.findViewById(R.id.txt_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setViewContext(position, holder);

        return convertView;
    }

    public void setData(ArrayList<AreaInfo> data) {
        this.mAreaInfo = data;
    }
}
