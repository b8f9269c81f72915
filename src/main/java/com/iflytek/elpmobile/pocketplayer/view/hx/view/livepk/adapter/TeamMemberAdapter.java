/*
 * Supplies one team-member row per entry of the given list, inflating the add-team member layout
 * for each. The holder looks up the avatar, name and placeholder views, but onBindViewHolder
 * writes nothing to them, so every row shows the layout as inflated.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.MemberInfo;

import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.TeamMemberViewHolder> {

    private List<MemberInfo> memberList;

    /**
     * The list is kept by reference and must not be null, because getItemCount reads its size.
     */
    public TeamMemberAdapter(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    @NonNull
    @Override
    public TeamMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_hx_pk_add_team_member_item, parent, false);
        return new TeamMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamMemberViewHolder holder, int position) {
    }

    static class TeamMemberViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarIv;
        TextView nameTv;
        TextView placeholderTv;

        public TeamMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarIv = itemView.findViewById(R.id.iv_avatar);
            nameTv = itemView.findViewById(R.id.tv_name);
            placeholderTv = itemView.findViewById(R.id.tv_placeholder);
        }
    }

}
