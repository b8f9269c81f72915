/*
 * Backs a RecyclerView list of lottery winners with an append-only list of DanmakuLotteryInfo.
 * Callers add items through addItem or addItems, which notify only the inserted range. Binding
 * fills each row with a background for the user's own or others' results, the message with its
 * right-number icon, the avatar and the avatar frame. It also shows a congratulation icon half a
 * second later when a chest was won.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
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
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.HxChartUtils;

import java.util.ArrayList;
import java.util.List;

public class LotteryWinnerAdapter extends RecyclerView.Adapter<LotteryWinnerAdapter.LotteryWinnerViewHolder> {

    private List<DanmakuLotteryInfo> mList = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Appends to the end and notifies that single position, so rows already shown are not rebound.
     */
    public void addItem(DanmakuLotteryInfo item) {
        mList.add(item);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Notifies the inserted range starting at the old size; for example, adding 3 items to a list
     * of 5 notifies positions 5 to 7.
     */
    public void addItems(List<DanmakuLotteryInfo> list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the live backing list, so changes made by the caller bypass the adapter
     * notifications.
     */
    public List<DanmakuLotteryInfo> getList() {
        return mList;
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryWinnerViewHolder holder, int position) {
        DanmakuLotteryInfo info = mList.get(position);
        if (info == null) {
            return;
        }
        //是自己的抽奖时使用单独的背景
        holder.llContainer.setBackgroundResource(info.isSelf ? R.drawable.kdkt_zb_danmaku_lottery_mine_bg : R.drawable.kdkt_zb_danmaku_lottery_normal_bg);
        // The delayed post runs on the main looper and captures this holder and info. The icon
        // starts GONE in the view holder and is shown only when chestNum is positive.
        mHandler.postDelayed(() -> holder.ivCongratulation.setVisibility(info.chestNum > 0 ? View.VISIBLE : View.GONE), 500);
        // Passes 0 as the right number when ext is null; the text is white on the user's own row
        // and dark otherwise.
        HxChartUtils.setChartMessage(holder.tvMsg,
                holder.ivRightNum,
                info.msg,
                info.ext == null ? 0 : info.ext.rightNum,
                info.isSelf ? Color.WHITE : Color.parseColor("#FF111111"));
        // The placeholder is shown while the avatar URL loads.
        Glide.with(holder.ivAvatar)
                .load(info.userAva)
                .placeholder(R.drawable.kdkt_ax_head_defaul)
                .into(holder.ivAvatar);
        Glide.with(holder.ivAvatarBorder)
                .load(info.userAvaFrame)
                .into(holder.ivAvatarBorder);
    }

    @NonNull
    @Override
    public LotteryWinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_rv_lottery_winner, parent, false);
        return new LotteryWinnerViewHolder(view);
    }

    public static class LotteryWinnerViewHolder extends RecyclerView.ViewHolder {

        public TextView tvMsg;
        public LinearLayout llContainer;
        public ImageView ivCongratulation;
        private ImageView ivAvatar;
        private ImageView ivAvatarBorder;
        private ImageView ivRightNum;

        public LotteryWinnerViewHolder(View itemView) {
            super(itemView);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            llContainer = itemView.findViewById(R.id.ll_container);
            ivCongratulation = itemView.findViewById(R.id.iv_congratulation);
            // Starts hidden so a new row does not show the icon before the delayed bind decides.
            ivCongratulation.setVisibility(View.GONE);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivAvatarBorder = itemView.findViewById(R.id.iv_avatar_border);
            ivRightNum = itemView.findViewById(R.id.iv_right_num);
        }
    }

}
