/*
 * Lets the user pick one PK group from a list, with the selected position held in the adapter. A
 * tap plays a click sound, tells the listener and moves the selection, and the rows for the old
 * and new selection are rebound. Each bind plays a shrink back to normal size and hides the
 * animated board; the selected row then grows to 105% and shows the board again.
 * getSelectedGroupId reads the chosen group's id back from the list.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.GroupInfo;

import java.util.List;

public class PKGroupAdapter extends RecyclerView.Adapter<PKGroupAdapter.TeamViewHolder> {

    private final Context mContext;
    /**
     * May be null; clicks then skip the callback.
     */
    private final OnClickGroupItemListener mListener;// 点击某个组别

    /**
     * Kept by reference from the constructor and must not be null, since getItemCount reads its
     * size.
     */
    private List<GroupInfo> teamList;
    /**
     * -1 means nothing is chosen; otherwise it is an index into teamList.
     */
    private int selectedPosition = -1;

    public PKGroupAdapter(Context mContext, List<GroupInfo> teamList, OnClickGroupItemListener listener) {
        this.mContext = mContext;
        this.teamList = teamList;
        this.mListener = listener;
    }

    private void resetScale(View target, View board) {
        // Pivots at 0.5 of the view's own width and height, so the row shrinks from 1.05 to 1.0
        // around its center over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);//设置动画结束后，保持动画最后的状态
        target.startAnimation(scaleAnimation);
        // The board is hidden at once while the shrink plays.
        board.setVisibility(View.INVISIBLE);
    }

    private void scaleUp(View target, View board) {
        // A new APNG drawable is built from the resource on each call and set on the board, which
        // must be an ImageView for the cast to work.
        FrameAnimationDrawable animation = APNGDrawable.fromResource(mContext, R.drawable.kdkt_zb_live_pk_choice_group_item_board);
        ((ImageView) board).setImageDrawable(animation);
        animation.stop();
        animation.start();
        board.setVisibility(View.VISIBLE);

        // Mirrors resetScale, going from 1.0 to 1.05 around the center, and setFillAfter keeps the
        // row enlarged after the 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);//设置动画结束后，保持动画最后的状态
        target.startAnimation(scaleAnimation);
    }

    @Override
    public int getItemCount() {
        return teamList.size();
    }

    public String getSelectedGroupId() {
        // Returns null when nothing is chosen or when the list has shrunk below the stored index.
        if (selectedPosition >= 0 && selectedPosition < teamList.size()) {
            return teamList.get(selectedPosition).getId();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull TeamViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GroupInfo team = teamList.get(position);

        Glide.with(holder.ivCover)
                .load(team.getGroupAvatar())
                .into(holder.ivCover);
        holder.tvName.setText(team.getGroupName());

        // A recycled row may still hold the enlarged state, so every bind starts with the reset.
        // For the selected row, the grow animation then replaces the shrink started just before
        // it.
        resetScale(holder.llTeam, holder.ivBoard);
        if (position == selectedPosition) {
            scaleUp(holder.llTeam, holder.ivBoard);
        }

        // Uses the position captured when this row was bound; the listener is set again on every
        // bind.
        holder.itemView.setOnClickListener(view -> {
            // A tap on the row already chosen does nothing: no sound and no callback.
            if (selectedPosition == position) return;

            if (mListener != null) {
                // Runs before selectedPosition changes, so getSelectedGroupId called from the
                // callback still returns the earlier group.
                mListener.onClickGroupItem();
            }

            HXSound.sound().load(R.raw.live_pk_click_group).play(mContext);

            int previousSelectedPosition = selectedPosition;

            selectedPosition = position;

            // Rebinding the old row runs resetScale on it. When nothing was chosen before, there
            // is no row to shrink.
            if (previousSelectedPosition != -1) {
                notifyItemChanged(previousSelectedPosition);
            }
            if (selectedPosition != previousSelectedPosition) {
                // Rebinding the new row runs scaleUp on it.
                notifyItemChanged(selectedPosition);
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
        LinearLayout llTeam;
        ImageView ivCover;
        TextView tvName;
        ImageView ivBoard;

        public TeamViewHolder(@NonNull View itemView) {
            super(itemView);
            flItem = itemView.findViewById(R.id.fl_item_pk_group);
            llTeam = itemView.findViewById(R.id.iv_group_border);
            ivCover = itemView.findViewById(R.id.iv_group_cover);
            tvName = itemView.findViewById(R.id.tv_group_name);
            ivBoard = itemView.findViewById(R.id.iv_board);
        }
    }

    public interface OnClickGroupItemListener {

        /**
         * 点击某个组别
         */
        void onClickGroupItem();
    }

}
