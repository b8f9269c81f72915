/*
 * Shows a popup list of playback speeds and reports the one the user picks. The constructor reads
 * the class type from KDKTManager to pick the live or replay speed table and builds a
 * PlaySpeedAdapter over it; the owner then calls setPlaySpeedCallback to hear selections. The
 * adapter tags each row with its position. A row click turns that tag back into an index, recolors
 * the rows, passes the speed and its label to the callback, and records the choice.
 */
package com.iflytek.elpmobile.pocketplayer.view.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;

public class KDKTPlaySpeedPopupWindow extends PopupWindow {
    /**
     * Replay speeds in ascending order, five entries.
     */
    public static final float[] REPLAY_SPEEDS = new float[]{0.8f, 1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * Live speeds in descending order, three entries.
     */
    public static final float[] LIVE_SPEEDS = new float[]{1.5f, 1.25f, 1.0f};

    public interface OnSelectSpeedCallback {
        void onSelectedSpeed(float speed, String speedStr);
    }

    private RecyclerView mRvSpeed;
    private PlaySpeedAdapter mSpeedAdapter;

    public KDKTPlaySpeedPopupWindow(Context context, int height, int width) {
        super(context);

        setAnimationStyle(R.style.popupAnimation);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = View.inflate(context, R.layout.kdkt_zb_play_speed_popup_window, null);
        initView(context, rootView);
        setContentView(rootView);
        FullScreenUtils.showFullScreen(this);
    }

    private void initView(Context context, View rootView) {
        mRvSpeed = rootView.findViewById(R.id.rv_play_speed);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSpeed.setLayoutManager(manager);
        mRvSpeed.setHasFixedSize(true);

        boolean isLive = false;
        if (KDKTManager.getInstance().classType == ClassType.LIVE) {
            isLive = true;
        }
        // The second argument is the default index. It is 2 for live and 1 for replay, which both
        // point at 1.0 in their tables, so either list starts at normal speed.
        mSpeedAdapter = new PlaySpeedAdapter(isLive ? LIVE_SPEEDS : REPLAY_SPEEDS, isLive ? 2 : 1);
        mRvSpeed.setAdapter(mSpeedAdapter);
    }

    public void setPlaySpeedCallback(OnSelectSpeedCallback callback) {
        // Forwards the callback to the adapter, which calls it only when a different row is
        // clicked.
        if (null != mSpeedAdapter) {
            mSpeedAdapter.setPlaySpeedCallback(callback);
        }
    }

    public static class PlaySpeedAdapter extends RecyclerView.Adapter<SpeedViewHolder> implements View.OnClickListener {
        private float[] mSpeeds;
        /**
         * Index of the highlighted row. It starts at the default and changes only when another row
         * is clicked.
         */
        private int mSelected;
        /**
         * When this index is selected, the callback receives the label "倍速" instead of a number.
         */
        private int mDefaultSelected;
        private OnSelectSpeedCallback mCallback;

        public PlaySpeedAdapter(float[] speeds, int defSelected) {
            mSpeeds = speeds;
            mDefaultSelected = defSelected;
            mSelected = defSelected;
        }

        @NonNull
        @Override
        public SpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_play_speed_item_view,
                    parent, false);
            SpeedViewHolder holder = new SpeedViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull SpeedViewHolder holder, int position) {
            Resources resources = holder.itemView.getContext().getResources();
            // The position is stored as the row tag because the one shared click listener reads it
            // back in onClick to know which speed was chosen.
            holder.itemView.setTag(position);
            // Only the selected row gets the highlight color; every other row is drawn in the
            // plain color.
            holder.tvSpeed.setTextColor(resources.getColor(mSelected == position
                    ? R.color.kdkt_zb_color_F59A25 : R.color.color_FFFFFF));
            float speed = 1.0f;
            // A position outside the table falls back to showing 1.0.
            if (position >= 0 && position < mSpeeds.length) {
                speed = mSpeeds[position];
            }

            // The text is the float followed by X, so 1.25f shows as 1.25X and 2.0f as 2.0X.
            holder.tvSpeed.setText(speed + "X");
        }

        @Override
        public int getItemCount() {
            // A null table gives an empty list.
            return mSpeeds == null ? 0 : mSpeeds.length;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int idx = (int) tag;
                // Clicking the row that is already selected does nothing, so the callback and the
                // record fire only on a change.
                if (mSelected != idx) {
                    mSelected = idx;
                    // Redraws every row so the old selection loses its highlight and the new one
                    // gains it.
                    notifyDataSetChanged();

                    // Both the report and the usage record below happen only when a callback has
                    // been set.
                    if (null != mCallback) {
                        float selectSpeed = 1.0f;
                        if (mSelected >= 0 && mSelected < mSpeeds.length) {
                            selectSpeed = mSpeeds[mSelected];
                        }
                        // Picking the default index reports "倍速". Any other index reports the
                        // speed with X, e.g. 1.5X for index 3 of the replay table.
                        mCallback.onSelectedSpeed(selectSpeed,
                                mSelected == mDefaultSelected ? "倍速" : selectSpeed + "X");

                        //记录播放速度
                        if (KDKTManager.getInstance().classType == ClassType.LIVE) {
                            // Live classes record the speed value itself, while the replay branch
                            // records the row index instead.
                            OperateRecordUtils.videoPlaySpeed(selectSpeed);
                        } else {
                            OperateRecordUtils.playbackBs(mSelected);
                        }
                    }
                }
            }
        }

        public void setPlaySpeedCallback(OnSelectSpeedCallback callback) {
            mCallback = callback;
        }
    }

    public static class SpeedViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSpeed;

        public SpeedViewHolder(View itemView) {
            super(itemView);
            tvSpeed = itemView.findViewById(R.id.tv_speed);
        }
    }
}
