/*
 * Binds a list of either AISubmitRankInfo.SubmitInfo or AIScoreRankInfo.ScoreInfo into
 * AISubmitRankItemView rows. The item type is checked at bind time and the matching show method is
 * called, with each item's isMe flag selecting current-user styling.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.AIScoreRankInfo;

import java.util.List;

public class KDKTAISubmitRankAdapter<T> extends RecyclerView.Adapter<KDKTAISubmitRankAdapter.SubmitViewHolder>{

    private List<T> mDatas;

    public KDKTAISubmitRankAdapter() {

    }

    /**
     * Keeps the caller's list by reference and redraws every row. A null list gives a count of
     * zero.
     */
    public void setInfoList(List<T> list) {
        mDatas = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mDatas == null?0:mDatas.size();
    }

    /**
     * Reads the isMe flag carried by either entry type; any other object counts as not the current
     * user.
     */
    private boolean isCurrentUserSubmitItem(Object obj) {
        if (obj instanceof  AISubmitRankInfo.SubmitInfo) {
            return ((AISubmitRankInfo.SubmitInfo)obj).isMe;
        }
        if (obj instanceof AIScoreRankInfo.ScoreInfo) {
            return ((AIScoreRankInfo.ScoreInfo)obj).isMe;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull SubmitViewHolder holder, int position) {
        // An item of neither type, including null, triggers no show call, so the recycled row
        // keeps its previous content.
        T submitInfo = mDatas.get(position);
        if (submitInfo instanceof AISubmitRankInfo.SubmitInfo) {
            holder.submitView.showAsItem((AISubmitRankInfo.SubmitInfo)submitInfo, isCurrentUserSubmitItem(submitInfo));
        }
        if (submitInfo instanceof AIScoreRankInfo.ScoreInfo) {
            holder.submitView.showAsSoreItem((AIScoreRankInfo.ScoreInfo)submitInfo,isCurrentUserSubmitItem(submitInfo));
        }

    }

    @NonNull
    @Override
    public SubmitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_ai_submit_rank_item_view, parent, false);
        SubmitViewHolder viewHolder = new SubmitViewHolder(inflate);
        return viewHolder;
    }

    public static class SubmitViewHolder extends RecyclerView.ViewHolder {

        AISubmitRankItemView submitView;
        public SubmitViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row view is looked up by id inside the inflated item layout.
            submitView = itemView.findViewById(R.id.submit_item_view);
        }
    }
}
