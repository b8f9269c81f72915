/*
 * Binds a list of AIChart messages to RecyclerView rows, putting own messages in the right-hand
 * layout and others in the left, and showing exactly one of text, audio bar or image per row. It
 * also drives audio playback: tapping an audio bar stores its position in mPlayAudioPosition, and
 * the AudioPlayer callbacks redraw that row so it shows the playing animation and later the static
 * icon. Avatars come from the header URLs on KDKTManager's aiRecord and load through Glide.
 * updateChartMessage appends one message at the end and updateChartMessages puts a batch at the
 * front.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio.AudioPlayer;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.KDKTZBImageMessageView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.OnImageMessageListener;

import java.util.ArrayList;
import java.util.List;

public class AIChartAdapter extends RecyclerView.Adapter<AIChartAdapter.AIClassChartViewHolder> implements View.OnClickListener {

    public static final int CHAT_TYPE_LEFT = 0;
    public static final int CHART_TYPE_RIGHT = 1;

    public static class AIClassChartViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivHead;
        public TextView tvContent;
        public LinearLayout llAudioContainer;
        public LinearLayout llAudio;
        public TextView tvAudioTime;
        public View vAudioStatus;
        public ImageView ivAudio;

        /********************************************************
         *
         *                   图片聊天内容
         *
         *********************************************************/
        public KDKTZBImageMessageView imageMessageView;


        public AIClassChartViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            llAudioContainer = (LinearLayout) itemView.findViewById(R.id.ll_audio);
            llAudio = (LinearLayout) itemView.findViewById(R.id.ll_audio_view);
            tvAudioTime = (TextView) itemView.findViewById(R.id.tv_audio_time);
            vAudioStatus = itemView.findViewById(R.id.view_audio_status);
            ivAudio = (ImageView) itemView.findViewById(R.id.iv_audio_play);

            /********************************************************
             *
             *                   图片聊天内容
             *
             *********************************************************/
            imageMessageView = (KDKTZBImageMessageView) itemView.findViewById(R.id.image_message_view);
        }
    }

    private List<AIChart> mList;
    /**
     * Adapter position of the audio row now playing, or -1 when none; bind compares each position
     * with it to choose the animated or the static icon.
     */
    private int mPlayAudioPosition;
    private AudioPlayer mAudioPlayer;

    public AIChartAdapter() {
        mList = new ArrayList<>();
        mPlayAudioPosition = -1;
        mAudioPlayer = new AudioPlayer();
        // The callbacks keep rows in step with the player: start redraws the selected row, and
        // completion clears the index before redrawing the old row, so that row binds with the
        // static icon.
        mAudioPlayer.setOnPlayAudioListener(new AudioPlayer.OnPlayAudioListener() {
            @Override
            public void onPlayStart() {
                notifyItemChanged(mPlayAudioPosition);
            }

            @Override
            public void onPlayComplete() {
                int lastPosition = mPlayAudioPosition;
                mPlayAudioPosition = -1;
                notifyItemChanged(lastPosition);
            }
        });
    }

    @NonNull
    @Override
    public AIClassChartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so own messages get the right-hand layout and all
        // others the left.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == CHART_TYPE_RIGHT ? R.layout
                .kdkt_zb_ai_class_chart_item_view_right : R.layout.kdkt_zb_ai_class_chart_item_view_left, parent,
                false);
        AIClassChartViewHolder holder = new AIClassChartViewHolder(view);
        // Every holder shares this adapter as its click handler; the row position reaches onClick
        // through the view tag set during bind.
        holder.llAudio.setOnClickListener(this);
        /********************************************************
         *
         *  兼容图片头像消息监听
         *
         *********************************************************/
        holder.imageMessageView.setOnImageMessageListener(mImageListener);

        return holder;
    }


    /********************************************************
     *
     *  兼容图片头像消息监听
     *
     *********************************************************/
    private OnImageMessageListener mImageListener;
    //功能: 设置图片消息点击监听

    public void setOnImageMessageListener(OnImageMessageListener listener) {

        // onCreateViewHolder copies this listener into each new holder, so only holders created
        // after this call receive it; set it before the list is first laid out.
        mImageListener = listener;

    }


    @Override
    public void onBindViewHolder(@NonNull final AIClassChartViewHolder holder, int position) {
        // getChart returns null for positions outside the list; each use below checks for null and
        // then falls back to empty text, the left side and the static icon.
        AIChart chart = getChart(position);
        final boolean isSelf = chart != null && chart.isSelf();
        // A recycled holder may still show another message type, so all three content views are
        // hidden before the matching one is made visible.
        holder.tvContent.setVisibility(View.GONE);
        holder.llAudioContainer.setVisibility(View.GONE);
        holder.imageMessageView.setVisibility(View.GONE);
        /********************************************************
         *
         *   根据不同消息类型设置不同的布局展示
         *
         *********************************************************/
        if (chart != null && chart.isAudioMessage()) {
            holder.llAudioContainer.setVisibility(View.VISIBLE);
        } else if (chart != null && chart.isImageMessage()) {

            holder.imageMessageView.setVisibility(View.VISIBLE);
            holder.imageMessageView.showImageMessage(chart, position);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
        }
        // Text and duration are set for every row, whatever its type.
        holder.tvContent.setText(chart == null ? "" : chart.msg);
        // The position tag lets onClick find the chart behind this audio bar.
        holder.llAudio.setTag(position);
        // Longer clips get a wider bar through the layout weight: 0 for lengths of 3 or less, then
        // timeLength / 2 - 1, capped at 4 from 10 upward; for example 6 gives 2 and 9 gives 3.
        if (holder.llAudio.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            int weight = 0;
            if (chart != null && chart.timeLength > 2) {
                weight = chart.timeLength >= 10 ? 4 : Math.max(chart.timeLength / 2 - 1, 0);
            }
            ((LinearLayout.LayoutParams) holder.llAudio.getLayoutParams()).weight = weight;
        }
        holder.tvAudioTime.setText(chart == null ? "" : String.format("%d\"", chart.timeLength));
        // The unplayed marker shows only while isAudioPlayed is false; onClick sets it true, and
        // the row hides the marker on its next bind.
        holder.vAudioStatus.setVisibility(chart == null || chart.isAudioPlayed ? View.GONE : View.VISIBLE);
        // Only the row whose position matches mPlayAudioPosition gets the animated drawable,
        // started here; every other row gets the static frame.
        if (chart != null && chart.isAudioMessage() && position == mPlayAudioPosition) {
            if (isSelf) {
                holder.ivAudio.setImageResource(R.drawable.kdkt_zb_ai_chart_audio_play_right);
            } else {
                holder.ivAudio.setImageResource(R.drawable.kdkt_zb_ai_chart_audio_play_left);
            }
            Drawable drawable = holder.ivAudio.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else {
            holder.ivAudio.clearAnimation();
            if (isSelf) {
                holder.ivAudio.setImageResource(R.drawable.kdkt_zb_ai_chart_audio_play_right_3);
            } else {
                holder.ivAudio.setImageResource(R.drawable.kdkt_zb_ai_chart_audio_play_left_3);
            }
        }
        // Own messages use the user header URL and others the assistant header URL; the URL stays
        // empty when aiRecord is null.
        String url = "";
        if (isSelf) {
            if (KDKTManager.getInstance().aiRecord != null) {
                url = KDKTManager.getInstance().aiRecord.userHeaderUrl;
            }
        } else {
            if (KDKTManager.getInstance().aiRecord != null) {
                url = KDKTManager.getInstance().aiRecord.assistantHeaderUrl;
            }
        }

        try {
            // Glide passes the bitmap to a target that rounds it before display; on load failure
            // the default icon for that side is set instead.
            Glide.with(holder.ivHead.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (holder != null && holder.ivHead != null) {
                        holder.ivHead.setImageResource(isSelf ? R.drawable.kdkt_zb_ai_chart_default_icon : R.drawable
                                .kdkt_zb_ai_chart_default_assistant_icon);
                    }
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap>
                        transition) {
                    if (holder != null && holder.ivHead != null) {
                        holder.ivHead.setImageBitmap(ImageUtils.toRound(resource));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the load throws, the same default icon for the side is set directly.
            holder.ivHead.setImageResource(isSelf ? R.drawable.kdkt_zb_ai_chart_default_icon : R.drawable
                    .kdkt_zb_ai_chart_default_assistant_icon);
        }

    }

    public AIChart getChart(final int position) {
        // Returns null for a null list or for a position outside 0 to size - 1 rather than
        // throwing.
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public int getItemViewType(final int position) {
        AIChart chart = getChart(position);
        // Null charts count as others and use the left layout.
        if (chart != null && chart.isSelf()) {
            return CHART_TYPE_RIGHT;
        }
        return CHAT_TYPE_LEFT;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void updateChartMessage(final AIChart chart) {
        mList.add(chart);
        // Appends at the end, so the inserted position is the new count minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    public void updateChartMessages(final List<AIChart> chartList) {
        if (chartList == null) {
            return;
        }
        // The batch goes to the front in its own order and existing rows move down by its size; a
        // null list is ignored.
        mList.addAll(0, chartList);
        notifyItemRangeInserted(0, chartList.size());
    }

    @Override
    public void onClick(final View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            // Only audio messages react to a tap.
            int position = (int) tag;
            AIChart chart = getChart(position);
            if (chart != null && chart.isAudioMessage()) {
                // The previous row is redrawn now to drop its animation; the newly selected row is
                // redrawn when the player reports start through onPlayStart.
                int lastPosition = mPlayAudioPosition;
                mPlayAudioPosition = position;
                chart.isAudioPlayed = true;
                if (lastPosition >= 0) {
                    notifyItemChanged(lastPosition);
                }
                if (mAudioPlayer != null) {
                    mAudioPlayer.playAudio(chart.url);
                }
            }
        }
    }

    public void reset() {
        if (mAudioPlayer != null) {
            // Stops playback through the player and forgets the playing row, so the next bind of
            // that row shows the static icon.
            mAudioPlayer.reset();
        }
        mPlayAudioPosition = -1;
    }

    public void release() {
        if (mAudioPlayer != null) {
            // Frees the player; the adapter keeps its messages.
            mAudioPlayer.release();
        }
    }
}
