/*
 * Shows the connect list from the end command in a two-column grid, and hides itself when a new
 * round starts. onStopGraspMic parses the command data into GraspMicInfo and, on a normal end,
 * hands the connect list to showGraspMicResult; otherwise it hides the view. When the delegate
 * reports isMicContainSelf, the view is left unchanged. showGraspMicResult pops the view in with a
 * scale animation, switches between the empty text and the list, fills the adapter and schedules a
 * hide after three seconds.
 */
package com.iflytek.elpmobile.pocketplayer.view.graspmic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢麦结果视图
 */

public class KDKTGraspMicResultView extends KDKTGraspMicBaseView {
    private TextView tvEmpty;
    private RecyclerView rvGraspResult;
    private GraspResultAdapter mAdapter;
    private ScaleAnimation mScaleAnimation;

    public KDKTGraspMicResultView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTGraspMicResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_grasp_mic_result_view, this, true);
        tvEmpty = findViewById(R.id.tv_grasp_empty);
        rvGraspResult = findViewById(R.id.rv_grasp_mic_result);

        rvGraspResult.setLayoutManager(new GridLayoutManager(context, 2));
        mAdapter = new GraspResultAdapter();
        rvGraspResult.setAdapter(mAdapter);

        // Grows from half size to full size around the view's centre in 500 ms. The overshoot
        // interpolator passes full size briefly before it settles.
        mScaleAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(500);
        mScaleAnimation.setInterpolator(new OvershootInterpolator());
    }

    public void dismissGraspMicResult() {
        setVisibility(GONE);
        removeHandlerMessages();
    }

    @Override
    public void onStartGraspMic(String action) {
        super.onStartGraspMic(action);
        // A new round hides any result that is still on screen from the previous one.
        dismissGraspMicResult();
    }

    @Override
    public void onStopGraspMic(String action) {
        super.onStopGraspMic(action);
        if (isMicContainSelf()) {
            return;
        }
        GraspMicInfo graspMicInfo = KDKTIMManager.getInstance().covertActionData(action, GraspMicInfo.class);
        // A null parse or an end that is not normal hides the view. A normal end without
        // connectInfo still shows the view, with the empty text.
        if (graspMicInfo != null && graspMicInfo.isNormalEndTrue()) {
            showGraspMicResult(graspMicInfo.connectInfo == null ? null : graspMicInfo.connectInfo.connectList);
        } else {
            dismissGraspMicResult();
        }
    }

    public void showGraspMicResult(List<GraspMicInfo.UserInfo> graspMicItems) {
        setVisibility(VISIBLE);
        // Clearing first restarts the pop-in from half size, even if the previous animation is
        // still running.
        clearAnimation();
        startAnimation(mScaleAnimation);

        // A null list and an empty list both count as empty, and tvEmpty is shown in place of the
        // grid.
        boolean empty = graspMicItems == null || graspMicItems.size() <= 0;
        tvEmpty.setVisibility(empty ? VISIBLE : GONE);
        rvGraspResult.setVisibility(empty ? GONE : VISIBLE);

        if (mAdapter != null) {
            mAdapter.setGraspUserList(graspMicItems);
        }

        removeHandlerMessages();
        // The view hides 3000 ms after this show, whatever the list held.
        getHandler().postDelayed(()-> setVisibility(GONE), 3000);
    }

    public static class GraspResultAdapter extends RecyclerView.Adapter<GraspResultViewHolder> {
        private List<GraspMicInfo.UserInfo> mGraspList;

        @Override
        public int getItemCount() {
            return mGraspList == null ? 0 : mGraspList.size();
        }

        public void setGraspUserList(List<GraspMicInfo.UserInfo> graspList) {
            // Null is swapped for an empty list. The caller's list itself is stored, so later
            // changes to it appear on the next rebind.
            mGraspList = graspList == null ? new ArrayList<>() : graspList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull GraspResultViewHolder holder, int position) {
            // A null entry leaves the recycled holder's text and colour as they were.
            if (mGraspList != null && mGraspList.get(position) != null) {
                GraspMicInfo.UserInfo userInfo = mGraspList.get(position);
                holder.tvName.setText(userInfo.userName);
                // TextUtils.equals accepts nulls. The row whose userId matches KDKTManager's
                // userId gets the first colour, and every other row gets the second.
                boolean isMe = TextUtils.equals(userInfo.userId, KDKTManager.getInstance().userId);
                holder.tvName.setTextColor(holder.tvName.getResources().getColor(isMe ? R.color.kdkt_zb_color_FE6234 : R.color.kdkt_zb_color_444444));
            }
        }

        @NonNull
        @Override
        public GraspResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_grasp_mic_result_item, parent, false);
            return new GraspResultViewHolder(itemView);
        }
    }

    public static class GraspResultViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public GraspResultViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_grasp_name);
        }
    }

}
