/*
 * Binds AXMineModel entries into the pad menu list, drawing the selected entry in bold with its
 * divider hidden and passing clicks to a MineItemListener. The adapter reads the caller's list
 * directly, so the owner changes selection flags and then calls notifyDataSetChanged to redraw.
 */
package com.iflytek.elpmobile.ailearning.ui.padmine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.padmine.module.AXMineModel;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class AXMineAdapter extends CommonAdapter<AXMineModel> {

    private MineItemListener listener;

    @Override
    public int getItemLayoutId() {
        return R.layout.mine_left_item;
    }

    public AXMineAdapter(Context context, List<AXMineModel> datas) {
        super(context);
        // Keeps the given list itself, not a copy.
        mDatas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final AXMineModel model, int position) {
        TextView nameTextView = (TextView) holder.getView(R.id.tv_mine_item_name);
        View mBottomLine = holder.getView(R.id.menu_listview_item_bottom_line);
        nameTextView.setText(model.getNameText());
        // Selected entry: divider hidden, selected state set and bold text; unselected entries get
        // color_111111 text and normal weight back, which recycled views need.
        if (model.isHasSelect()) {
            mBottomLine.setVisibility(View.INVISIBLE);
            nameTextView.setSelected(true);
            nameTextView.setTextColor(0xFFFFFFFF);                  // 设置文本颜色
            nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  // 设置字体
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
            nameTextView.setSelected(false);
            nameTextView.setTextColor(mContext.getResources().getColor(R.color.color_111111));                  // 设置文本颜色
            nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));  // 设置字体
        }

        // The last row never shows its divider; with three entries that is position 2.
        if (mDatas.size() - 1 == position) {
            mBottomLine.setVisibility(View.INVISIBLE);
        }
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setListener is called are dropped.
                if (listener != null) {
                    listener.onItemSelected(model);
                }
            }
        });
    }

    public void setListener(MineItemListener listener) {
        this.listener = listener;
    }

    public interface MineItemListener {
        void onItemSelected(AXMineModel item);
    }
}
