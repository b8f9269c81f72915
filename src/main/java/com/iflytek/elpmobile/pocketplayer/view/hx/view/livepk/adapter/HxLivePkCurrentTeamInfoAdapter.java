/*
 * Shows the current user's team as a set of at least six seats. setList moves the current user to
 * the front, pads the list with blank members up to six, and rebuilds. onBindViewHolder draws a
 * seat without a user id as a waiting label, and a filled seat as avatar, pendant border, name and
 * credit. The credit line appears only after setPkStarted(true), a flag read during binding. The
 * list passed in is changed in place and then kept, so the caller shares it with the adapter.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播-PK-当前队伍成员信息
 */
public class HxLivePkCurrentTeamInfoAdapter extends RecyclerView.Adapter<HxLivePkCurrentTeamInfoAdapter.ViewHolder> {

    private List<MemberInfo> mData;
    /**
     * Read only in onBindViewHolder. setPkStarted does not notify, so a new value reaches rows
     * only as they are next bound, for example after setList.
     */
    private boolean isPkStarted = false; // 是否开始pK

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(mData) ? 0 : mData.size();
    }

    public void setList(List<MemberInfo> data) {

        // A null input becomes a fresh list so the move and padding steps below have a list to
        // work on.
        if (data == null) {
            data = new ArrayList<>();
        }

        // 我自己移到第一个
        MemberInfo me = CollectionUtils.find(data, IsMePredicate.INSTANCE);
        // Reordering edits the given list, so it must be mutable. If no member matches, the order
        // is left as given.
        if (me != null) {
            data.remove(me);
            data.add(0, me);
        }

        this.mData = data;

        // 不足6人时补充空数据
        final int size = 6 - data.size();
        // Example: 4 members give size 2, so two blank entries make 6 seats. With 6 or more
        // members the size is zero or less, nothing is added, and extra members are not cut.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mData.add(new MemberInfo());
            }
        }

        notifyDataSetChanged();
    }

    public void setPkStarted(final boolean isPkStarted) {
        this.isPkStarted = isPkStarted;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mData == null) return;
        MemberInfo info = mData.get(position);
        if (info == null) return;

        // A null or empty user id takes the waiting branch. Returning here leaves the avatar and
        // name views as they were, since flMember is hidden.
        if (TextUtils.isEmpty(info.getUserId())) {
            // 此坑位没人
            holder.tvWait.setVisibility(View.VISIBLE);
            holder.flMember.setVisibility(View.GONE);
            return;
        }

        // Both visibilities are reset because a recycled row may last have shown a waiting seat.
        holder.tvWait.setVisibility(View.GONE);
        holder.flMember.setVisibility(View.VISIBLE);

        Glide.with(holder.ivAvatar)
                .load(info.getAvatar())
                .placeholder(R.drawable.kdkt_ax_head_defaul)
                .into(holder.ivAvatar);

        Glide.with(holder.ivAvatarBorder)
                .load(info.getPendant())
                .into(holder.ivAvatarBorder);

        holder.tvName.setText(info.isMe() ? "我" : info.getUserName());
        holder.tvCredit.setText(String.valueOf(info.getCredit()));
        // The current user's seat gets its own background; the other branch resets it for recycled
        // rows.
        holder.flMember.setBackgroundResource(info.isMe()
                ? R.drawable.kdkt_zb_hx_live_pk_current_team_mine_bg
                : R.drawable.ax_hx_live_pk_contribute_member_bg);
        // Credit stays hidden before the PK starts and is shown once isPkStarted is true.
        holder.llCredit.setVisibility(isPkStarted ? View.VISIBLE : View.GONE);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_hx_live_pk_current_team_member_info, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        ImageView ivAvatarBorder;
        TextView tvName;
        TextView tvCredit;
        LinearLayout llCredit;
        FrameLayout root;
        TextView tvWait;
        FrameLayout flMember;

        public ViewHolder(View itemView) {
            super(itemView);

            tvCredit = itemView.findViewById(R.id.tv_credit);
            tvCredit.getPaint().setFakeBoldText(true); // 加粗
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivAvatarBorder = itemView.findViewById(R.id.iv_avatar_border);
            root = itemView.findViewById(R.id.root);
            tvName = itemView.findViewById(R.id.tv_name);
            llCredit = itemView.findViewById(R.id.ll_credit);
            tvWait = itemView.findViewById(R.id.tv_wait);
            flMember = itemView.findViewById(R.id.fl_member);
        }
    }

}
