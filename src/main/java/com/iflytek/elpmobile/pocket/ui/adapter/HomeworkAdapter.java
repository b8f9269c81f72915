/*
 * Renders each LessionHomework as a fixed-height TextView that shows its 1-based position. On
 * click, it opens the homework center with that homework serialized to JSON by Gson. createView
 * builds and styles the view and attaches the click handler once. setView stores the position as
 * the tag on each bind, and onClick uses that tag to find the item.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ViewBaseAdapterEx;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

/**
 * 作业适配器
 */
public class HomeworkAdapter extends ViewBaseAdapterEx<LessionHomework> implements View.OnClickListener {

    public interface ItemClickListener {
        public void onItemClick();
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HomeworkAdapter(Context context) {
        super(context);
    }

    @Override
    public void setView(int position, View convertView, LessionHomework model) {
        // The position tag is refreshed on every bind because views are reused. Position 0, for
        // example, shows "1".
        convertView.setTag(position);
        ((TextView)convertView).setText(position + 1 + "");
    }

    @Override
    public View createView(int position) {
        TextView txtItem = new TextView(mContext);
        txtItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(R.dimen.px28));
        txtItem.setTextColor(mContext.getResources()
                .getColorStateList(R.color.lession_video_text_selector));
        txtItem.setBackgroundResource(R.drawable.bg_p_playback_item);
        txtItem.setGravity(Gravity.CENTER);

        // One dimension sets the fixed height and both minimum sizes, so short labels give a
        // square cell and longer ones grow only in width.
        int width = mContext.getResources().getDimensionPixelOffset(R.dimen.px110);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT, width);
        txtItem.setMinWidth(width);
        txtItem.setMinHeight(width);
        txtItem.setLayoutParams(layoutParams);
        txtItem.setOnClickListener(this);

        return txtItem;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position written by setView.
        LessionHomework homework = getItem((Integer)v.getTag());
        // Any serialization or navigation exception is swallowed, and the listener below still
        // runs.
        try {
            Gson gson = new Gson();
            String homeWorkJson = gson.toJson(homework);
            CommonUtils.jumpToHomeworkCenter(getContext(), homeWorkJson);
        }
        catch (Exception e) {
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
    }
}
