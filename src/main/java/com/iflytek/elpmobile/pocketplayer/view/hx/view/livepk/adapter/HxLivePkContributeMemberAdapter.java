/*
 * Shows a PK contribution ranking with one row per member. setList keeps the caller's list by
 * reference and asks the RecyclerView to rebuild. onBindViewHolder fills each recycled row with
 * avatar, name, credit and a background that marks the current user. Rows read the list on each
 * bind, so changes the owner makes to it show up on later binds without being announced.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter;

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
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.MemberInfo;

import java.util.List;

/**
 * 直播-PK-贡献榜成员
 */
public class HxLivePkContributeMemberAdapter extends RecyclerView.Adapter<HxLivePkContributeMemberAdapter.ViewHolder> {

    private List<MemberInfo> mData;

    @Override
    public int getItemCount() {
        // A null list, the state before the first setList, gives an empty view rather than an
        // exception.
        return mData == null ? 0 : mData.size();
    }

    public void setList(List<MemberInfo> data) {
        this.mData = data;
        // Full rebind, since the new list may differ from the old one in any row.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mData == null) return;
        MemberInfo memberInfo = mData.get(position);
        if (memberInfo == null) return;

        // The placeholder shows while the avatar loads. Loading into the same view also replaces
        // any request left from the row's earlier use.
        Glide.with(holder.ivAvatar)
                .load(memberInfo.getAvatar())
                .placeholder(R.drawable.kdkt_ax_head_defaul)
                .into(holder.ivAvatar);

        // The current user sees the label "我" (me) instead of their own user name.
        holder.tvName.setText(memberInfo.isMe() ? "我" : memberInfo.getUserName());
        holder.tvCredit.setText(String.valueOf(memberInfo.getCredit()));
        // Both branches set a background, so a recycled row that last showed the current user
        // loses the highlight.
        holder.llRoot.setBackgroundResource(
                memberInfo.isMe()
                        ? R.drawable.kdkt_zb_hx_live_pk_contribution_mine_bg
                        : R.drawable.ax_hx_live_pk_contribute_member_bg);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_hx_live_contribute_member_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView tvName;
        TextView tvCredit;
        LinearLayout llRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCredit = itemView.findViewById(R.id.tv_credit);
            // Bold is applied once, when the holder is made, and stays with the view through
            // recycling.
            tvCredit.getPaint().setFakeBoldText(true); // 加粗
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            llRoot = itemView.findViewById(R.id.ll_root);
        }
    }

}
