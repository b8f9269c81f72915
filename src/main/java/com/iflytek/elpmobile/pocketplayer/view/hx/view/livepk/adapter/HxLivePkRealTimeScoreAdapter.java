/*
 * Shows each team's live PK score in rank order. setList refills the adapter's own list with the
 * given teams and writes a level into each one, with equal credits sharing a level.
 * onBindViewHolder shows avatar, name, credit and level, with special backgrounds for levels 1 to
 * 3. Only the team objects are shared with the caller; the caller's list itself is not kept.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播-PK-分组实时积分
 */
public class HxLivePkRealTimeScoreAdapter extends RecyclerView.Adapter<HxLivePkRealTimeScoreAdapter.ViewHolder> {

    /**
     * Created empty and never replaced, so getItemCount needs no null check; only its contents
     * change.
     */
    private List<TeamInfo> mData = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Gives tied ranks and assumes data is already ordered by credit. A team whose credit equals
     * the previous team's shares its level; otherwise the level is index + 1. Example: credits 90,
     * 80, 80, 70 give levels 1, 2, 2, 4. An empty credit counts as 0; every other credit must
     * parse as an int here, and setLevel changes the caller's TeamInfo objects.
     */
    public void setList(List<TeamInfo> data) {

        // Cleared first, so an empty or null input leaves no rows from the previous call.
        this.mData.clear();

        if (CollectionUtils.isEmpty(data)) {
            notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            // The first team always gets level 1, whatever its credit.
            if (i == 0) {
                data.get(i).setLevel(i + 1);
                mData.add(data.get(i));
            } else {
                // 只有当前积分和上个队伍的积分一致时，才会占用同一个名次，所以此处需要考虑
                if (parseCredit(data.get(i).getCredit()) == parseCredit(data.get(i - 1).getCredit())) {
                    // Copying the previous level, rather than using the index, lets a run of equal
                    // credits keep one level. With 90 then 80, 80, 80, all three 80s get level 2.
                    data.get(i).setLevel(data.get(i - 1).getLevel());
                } else {
                    data.get(i).setLevel(i + 1);
                }

                mData.add(data.get(i));
            }
        }

        notifyDataSetChanged();
    }

    private static int parseCredit(String credit) {
        // Null counts as empty here too. A decimal such as "12.5" makes Integer.parseInt throw
        // NumberFormatException out of setList.
        return TextUtils.isEmpty(credit) ? 0 : Integer.parseInt(credit);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mData == null) return;
        TeamInfo info = mData.get(position);
        if (info == null) return;

        Glide.with(holder.ivAvatar)
                .load(info.getSmallGroupAvatar())
                .placeholder(R.drawable.kdkt_zb_hx_live_pk_default_team_avatar)
                .into(holder.ivAvatar);

        holder.tvName.setText(info.getGroupName());
        // Shows 0 for an empty credit, matching the value parseCredit used for ranking.
        holder.tvCredit.setText(TextUtils.isEmpty(info.getCredit()) ? "0" : info.getCredit());
        holder.tvNum.setText(String.valueOf(info.getLevel()));
        holder.ivCurrentTeamTag.setVisibility(info.getMyTeam() ? View.VISIBLE : View.GONE); // 是否显示我的分组标识

        // 按积分前三名不同样式处理
        switch (info.getLevel()) {
            // Levels come from setList, so ties reach this switch too. With credits 90, 80, 80,
            // 70, the second and third rows both get the second-place background, and the fourth
            // row shows the number 4.
            case 1:
                holder.tvNum.setVisibility(View.GONE);
                ViewUtils.setViewBackground(holder.flBg, R.drawable.kdkt_zb_hx_live_pk_rank_1_bg);
                break;
            case 2:
                holder.tvNum.setVisibility(View.GONE);
                ViewUtils.setViewBackground(holder.flBg, R.drawable.kdkt_zb_hx_live_pk_rank_2_bg);
                break;
            case 3:
                holder.tvNum.setVisibility(View.GONE);
                ViewUtils.setViewBackground(holder.flBg, R.drawable.kdkt_zb_hx_live_pk_rank_3_bg);
                break;
            default:
                // Every branch sets both the background and the number's visibility, since a
                // recycled row may still carry a top-three style.
                holder.flBg.setBackgroundResource(R.drawable.kdkt_zb_hx_live_pk_rank_normal_bg);
                holder.tvNum.setVisibility(View.VISIBLE);
                break;
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_hx_live_real_time_score_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCredit;
        ImageView ivCurrentTeamTag;
        FrameLayout flBg;
        TextView tvNum;
        ImageView ivAvatar;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);

            tvCredit = itemView.findViewById(R.id.tv_credit);
            tvCredit.getPaint().setFakeBoldText(true); // 加粗
            ivCurrentTeamTag = itemView.findViewById(R.id.iv_current_team_tag);
            flBg = itemView.findViewById(R.id.fl_bg);
            tvNum = itemView.findViewById(R.id.tv_num);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvName.getPaint().setFakeBoldText(true); // 加粗
        }
    }

}
