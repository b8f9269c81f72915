/*
 * Renders the winner entries in HxStageRewardDialog's grid: each row shows an avatar with its
 * frame plus a name and right-count message built by HxChartUtils. The list only grows, since
 * addItem and addItems append and announce just the new positions. The current user's own entry
 * gets a different background and white text.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.stage;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.LiveUserInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.HxChartUtils;

import java.util.ArrayList;
import java.util.List;

public class StageWinnerAdapter extends RecyclerView.Adapter<StageWinnerAdapter.StageWinnerViewHolder> {
    private List<LiveUserInfo> mList = new ArrayList<>();

    public void addItem(LiveUserInfo item) {
        mList.add(item);
        // Announces the new last position, size minus one.
        notifyItemInserted(mList.size()-1);
    }

    public void addItems(List<LiveUserInfo> items) {
        // items must be non-null; with 4 existing and 3 new, positions 4 to 6 are announced.
        int positionStart = mList.size();
        mList.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<LiveUserInfo> getList() {
        return mList;
    }

    @Override
    public void onBindViewHolder(@NonNull StageWinnerViewHolder holder, int position) {
        LiveUserInfo liveUserInfo = mList.get(position);
        if (liveUserInfo == null)
        {
            return;
        }
        // Both branches set the background because rows are recycled; otherwise a reused self row
        // would keep the highlight.
        if (liveUserInfo.isSelf)
        {
            holder.llContainer.setBackgroundResource(R.drawable.kdkt_zb_danmaku_lottery_mine_bg);
        }
        else
        {
            holder.llContainer.setBackgroundResource(R.drawable.kdkt_zb_danmaku_lottery_normal_bg);
        }
        // rightNum must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException on null or other text; text is white for self and near-black
        // otherwise.
        HxChartUtils.setChartMessage(holder.tvMsg, holder.ivRightNum, liveUserInfo.userName, Integer.parseInt(liveUserInfo.rightNum), liveUserInfo.isSelf ? Color.WHITE : Color.parseColor("#FF111111"));
        // Binding Glide to the view cancels a recycled row's earlier load; the placeholder shows
        // until the avatar arrives.
        Glide.with(holder.ivAvatar).load(liveUserInfo.userAva).placeholder(R.drawable.kdkt_ax_head_defaul).into(holder.ivAvatar);
        Glide.with(holder.ivAvatarBorder).load(liveUserInfo.userAvaFrame).into(holder.ivAvatarBorder);
    }

    @NonNull
    @Override
    public StageWinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_rv_stage_winner, parent, false);
        return new StageWinnerViewHolder(view);
    }

    public static class StageWinnerViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvMsg;
        public LinearLayout llContainer;
        private ImageView ivAvatar, ivAvatarBorder, ivRightNum;
        private TextView tvScore;

        public StageWinnerViewHolder(View itemView) {
            super(itemView);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            llContainer = itemView.findViewById(R.id.ll_container);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivAvatarBorder = itemView.findViewById(R.id.iv_avatar_border);
            ivRightNum = itemView.findViewById(R.id.iv_right_num);
            tvScore = itemView.findViewById(R.id.tv_score);
            // Draws the score text in fake bold through its paint.
            tvScore.getPaint().setFakeBoldText(true);
        }
    }
}
