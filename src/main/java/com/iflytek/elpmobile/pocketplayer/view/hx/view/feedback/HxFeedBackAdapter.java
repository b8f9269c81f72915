/*
 * Shows feedback options as tappable tiles and tracks a single selected position. Binding gives
 * the selected tile host-dependent colours and every other tile a neutral style. A tap stores the
 * tapped position, rebinds every row so the old selection loses its highlight, and then reports
 * the new index to the listener. Replacing the list clears the selection.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;

import java.util.List;

public class HxFeedBackAdapter extends RecyclerView.Adapter<HxFeedBackAdapter.ViewHolder> {
    private List<HxFeedbackItemInfo> mData;

    private OnFeedbackItemListener mListener;

    /**
     * -1 means nothing is selected; any other value is an index into mData.
     */
    private int mSelectedIndex = -1;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no rows until setList supplies one.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * The selection is reset because an old index could point at a different item in the new list,
     * or past its end.
     */
    public void setList(List<HxFeedbackItemInfo> list) {
        mData = list;
        mSelectedIndex = -1;
        notifyDataSetChanged();
    }

    public void setListener(OnFeedbackItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mData == null) {
            return;
        }
        HxFeedbackItemInfo info = mData.get(position);
        if (info == null) {
            return;
        }
        // The selected style depends on HostManger.isZHIXUE(), which picks one of two background
        // and text colour pairs.
        if (position == mSelectedIndex) {
            holder.flRoot.setBackgroundResource(HostManger.getInstance().isZHIXUE() ? R.drawable.kdkt_zb_hx_feedback_item_bg_selected_zx : R.drawable.kdkt_zb_hx_feedback_item_bg_selected);
            holder.tvContent.setTextColor(Color.parseColor(HostManger.getInstance().isZHIXUE() ? "#05C1AE" : "#5DB9FF"));
        } else {
            holder.flRoot.setBackgroundResource(R.drawable.kdkt_zb_hx_feedback_item_bg_normal);
            holder.tvContent.setTextColor(Color.parseColor("#A8A8A8"));
        }
        // The tag holds the position this holder was last bound to, and the click handler reads
        // the index back from it.
        holder.flRoot.setTag(position);
        holder.tvContent.setText(info.getProblem());
        // A full refresh restyles both the previously selected row and the new one, and the
        // listener runs after that refresh.
        holder.flRoot.setOnClickListener(v -> {
            mSelectedIndex = (int) holder.flRoot.getTag();
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onFeedbackClick(mSelectedIndex);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_hx_feedback_item_view, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        FrameLayout flRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            flRoot = itemView.findViewById(R.id.fl_root);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Receives the tapped index after the adapter has already stored it as the selection.
     */
    public interface OnFeedbackItemListener {
        void onFeedbackClick(int selectedIndex);
    }
}
