/*
 * Shows a gift icon and a status line for a daily activity and reports taps on it. The caller
 * feeds progress through setCountdownText, which marks the task finished once the value reaches
 * the finish threshold. A tap then passes that status to the optional tracking helper and to the
 * listener.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.video.EmbeddingPointHelper;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskInfo;

public class KDKTActiveCountdownView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private OnCountDownViewListener mListener;

    private RelativeLayout mRlRoot;
    private final ImageView mImgTag;
    private TextView mTvPlayTime;

    /**
     * Starts unfinished; only setCountdownText changes it, and only ever to FINISH.
     */
    private VideoTaskInfo.TaskStatus taskStatus = VideoTaskInfo.TaskStatus.UN_FINISH;
    private EmbeddingPointHelper mPointHelper;

    public KDKTActiveCountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("MissingInflatedId")
    public KDKTActiveCountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_view_active_countdown, this, true);
        mRlRoot = view.findViewById(R.id.rl_video_active_countdown);
        mImgTag = view.findViewById(R.id.img_countdown_tag);
        mTvPlayTime = view.findViewById(R.id.tv_play_time);

        // Only the root container is clickable, and its taps land in onClick.
        mRlRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_video_active_countdown) {


            if (mPointHelper != null){
                // Passes true when the task is finished.
                mPointHelper.axActiveClickCountdown(taskStatus == VideoTaskInfo.TaskStatus.FINISH);
            }

            if (mListener != null) {
                mListener.onClickView(taskStatus);
            }
        }
    }

    /**
     * Also makes the view visible on every call. Example: with finishTime 600, a countDown of 600
     * sets FINISH, the completed text and the open-gift image. A countDown of 599 only shows the
     * normal image and leaves the text and status as they were, so a lower value does not undo a
     * finished status.
     */
    public void setCountdownText(long countDown, int finishTime) {
        setVisibility(VISIBLE);
        int min = 0;
        if (countDown > 0) {
            min = (int) countDown / 60;
        }

        if (countDown >= finishTime) {
            taskStatus = VideoTaskInfo.TaskStatus.FINISH;
            mTvPlayTime.setText("今日活动已完成");
            mImgTag.setImageResource(R.drawable.kdkt_video_active_gift_open);
        } else {
            mImgTag.setImageResource(R.drawable.kdkt_video_active_gift_normal);
        }
    }

    public void setOnCountDownViewListener(OnCountDownViewListener listener) {
        this.mListener = listener;
    }

    public void setPointHelper(EmbeddingPointHelper helper) {
        this.mPointHelper = helper;
    }

    public interface OnCountDownViewListener {
        void onClickView(VideoTaskInfo.TaskStatus taskStatus);
    }
}
