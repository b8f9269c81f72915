/*
 * Plays an entrance for a list of PK teams. Each bound row shows its team's avatar and name,
 * starts invisible and pushed away from its place, then slides back in with an overshoot once
 * layout is done. Rows alternate direction by position and start one after another, so the teams
 * arrive in a staggered sweep. The row layout is the same one the group picker uses.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInfo;

import java.util.List;

public class PKStartAdapter extends RecyclerView.Adapter<PKStartAdapter.TeamViewHolder> {

    private List<TeamInfo> teamList;

    public PKStartAdapter(List<TeamInfo> teamList) {
        // Kept by reference and must not be null; getItemCount reads its size.
        this.teamList = teamList;
    }

    @Override
    public int getItemCount() {
        return teamList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TeamViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TeamInfo team = teamList.get(position);
        Glide.with(holder.ivCover)
                .load(team.getGroupAvatar())
                .placeholder(R.drawable.kdkt_ax_head_defaul)
                .into(holder.ivCover);
        holder.tvName.setText(team.getGroupName());

        // Odd positions start 1000 px below their place and even ones 1000 px above, since a
        // positive translationY moves a view down.
        if (position % 2 == 1) {
            holder.itemView.setTranslationY(1000);
        } else {
            holder.itemView.setTranslationY(-1000);
        }
        // Fully transparent until the animation fades it to 1.
        holder.itemView.setAlpha(0);
        // 布局完成后各条目按位置依次延时弹入，而不是同时出现
        ViewTreeObserver observer = holder.itemView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the animation starts only on the first layout after this
                // bind, not on every later layout pass.
                holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: position 3 waits 300 ms, then over 1000 ms rises from 1000 px below,
                // passes its place slightly under the 1.2 overshoot, and settles at 0. Each
                // rebind, such as scrolling a row back into view, resets the offset and plays the
                // animation again.
                holder.itemView.animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(1000)
                        .setInterpolator(new OvershootInterpolator(1.2f))
                        .setStartDelay(position * 100)
                        .start();
            }
        });

    }


    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_hx_pk_group_item, parent, false);
        return new TeamViewHolder(view);
    }

    static class TeamViewHolder extends RecyclerView.ViewHolder {

        FrameLayout flItem;
        LinearLayout cvTeam;
        ImageView ivCover;
        TextView tvName;

        public TeamViewHolder(@NonNull View itemView) {
            super(itemView);
            flItem = itemView.findViewById(R.id.fl_item_pk_group);
            cvTeam = itemView.findViewById(R.id.iv_group_border);
            ivCover = itemView.findViewById(R.id.iv_group_cover);
            tvName = itemView.findViewById(R.id.tv_group_name);
        }
    }

}
