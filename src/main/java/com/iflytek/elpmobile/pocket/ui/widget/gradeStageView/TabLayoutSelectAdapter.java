/*
 * Renders a list of ChapterDTOList entries as selectable tabs, keeping one selected index that the
 * host sets through setList or setItemSelect and the user changes by clicking. Every change of the
 * index calls notifyDataSetChanged, so all rows rebind and only the row at that index shows as
 * selected. Only clicks that change the index reach the listener; changes made in code do not
 * notify it.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;

import java.util.List;

/**
 * tab切换列表
 */
public class TabLayoutSelectAdapter extends RecyclerView.Adapter<TabLayoutSelectAdapter.TabViewHolder> {
    public interface OnTabLayoutClickListener {
        void onTabLayoutChanged(int pos);
    }

    /**
     * Null until setList is called; getItemCount then reports zero, so no row is bound.
     */
    private List<ChapterDTOList> mList;
    /**
     * Not checked against the list size, so an index past the end leaves no tab selected.
     */
    private int mSelectIndex = 0;
    private OnTabLayoutClickListener mListener;
    private Context mContext;
    /**
     * Layout inflated for every row, replaced by the three-argument constructor; it must contain
     * tv_tag_name and llTv, while tab_margin_right_view may be absent.
     */
    private int layoutRes = R.layout.layout_self_learn_tag;


    public TabLayoutSelectAdapter(Context context, OnTabLayoutClickListener l) {
        mContext = context;
        mListener = l;
    }

    public TabLayoutSelectAdapter(Context context,int layoutRes,OnTabLayoutClickListener l) {
        mContext = context;
        this.layoutRes=layoutRes;
        mListener = l;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<ChapterDTOList> getList() {
        return mList;
    }

    /**
     * Moves the selection and redraws without calling the listener.
     */
    public void setItemSelect(int position) {
        mSelectIndex = position;
        notifyDataSetChanged();
    }

    /**
     * 设置列表数据
     *
     * @param list
     */
    public void setList(List<ChapterDTOList> list, int selectIndex) {
        mList = list;
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(@NonNull final TabViewHolder holder, final int position) {

        final ChapterDTOList model = mList.get(position);

            holder.tv.setVisibility(View.VISIBLE);

            if (holder.tabMarginRightView != null) {
                // The spacer shows only after the last tab: with 4 items it is visible at position
                // 3 and gone at positions 0 to 2.
                holder.tabMarginRightView.setVisibility(mList.size() == position + 1 ? View.VISIBLE : View.GONE);
            }

            holder.tv.setText(model.getName());
            holder.tv.setSelected(mSelectIndex == position);
            holder.llTv.setSelected(mSelectIndex == position);
            holder.llTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time rather than the captured bind
                    // position, which can be out of date once items move.
                    int pos = holder.getAdapterPosition();
                    if (mSelectIndex != pos) {
                        mSelectIndex = pos;
                        // A full rebind clears the old tab's selected state as well as setting the
                        // new one, before the listener hears of the change.
                        notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onTabLayoutChanged(mSelectIndex);
                        }
                    }
                }
            });

    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
        return new TabViewHolder(view);
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public View tabMarginRightView;
        public LinearLayout llTv;

        public TabViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_tag_name);
            llTv=itemView.findViewById(R.id.llTv);
            tabMarginRightView = itemView.findViewById(R.id.tab_margin_right_view);
        }
    }


}
