/*
 * Lists playback speeds as labels, showing the selected one in teal and the rest in white. Tapping
 * a row stores it as the selected speed, reports it to the listener and redraws every row.
 * setSelected changes only the highlight and does not call the listener.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSpeedAdapter extends RecyclerView.Adapter<VideoSpeedAdapter.VideoSpeedViewHolder> {

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    public void setList(List<Float> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setListener(VideoSpeedListener listener) {
        mListener = listener;
    }

    public void setSelected(float speed) {
        mSpeed = speed;
        notifyDataSetChanged();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private List<Float> mList = new ArrayList<>();

    private VideoSpeedListener mListener;

    private float mSpeed = 1f;

    @Override
    public void onBindViewHolder(@NonNull VideoSpeedViewHolder viewHolder, int position) {
        float speed = mList.get(position);
        // Uses Java float-to-string conversion, so 1.5f shows as "1.5X" and 1f as "1.0X".
        viewHolder.tvSpeed.setText(speed + "X");
        // Uses exact float equality, so setSelected(1.0f) highlights only an entry that is exactly
        // 1.0f.
        viewHolder.tvSpeed.setTextColor(Color.parseColor(mSpeed == speed ? "#05C1AE" : "#FFFFFF"));
        viewHolder.itemView.setOnClickListener(v -> {
            // Reads the position captured at bind time. Every change to the list or selection
            // calls notifyDataSetChanged, which binds the rows again and refreshes that position.
            mSpeed = mList.get(position);
            if (mListener != null) {
                mListener.onSpeedChanged(mSpeed);
            }
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public VideoSpeedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.kdkt_zb_rv_video_speed, viewGroup, false);
        return new VideoSpeedViewHolder(view);
    }

    public interface VideoSpeedListener {
        void onSpeedChanged(float speed);
    }

    public static class VideoSpeedViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSpeed;
        public FrameLayout flContainer;

        public VideoSpeedViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSpeed = itemView.findViewById(R.id.tv_speed);
            tvSpeed.getPaint().setFakeBoldText(true);
            flContainer = itemView.findViewById(R.id.fl_container);
        }
    }
}
