/*
 * Hosts the shared customer-service whiteboard view for the length of a mic call. initView places
 * the board view from CustomServiceManager and subscribes to mic status. initData reads the
 * elapsed call seconds from the intent and starts two self-rescheduling main-thread loops: one
 * counts the call time up each second, and the other folds the clock into a button after five
 * seconds. Leaving through back, the red call button or a mic end runs onQuitClassroomClick, which
 * ends the mic, quits the classroom and finishes. onDestroy stops both loops, detaches the board
 * view and clears the mic listener.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.manager.CustomServiceManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.board.mic.KDKTLeaveBoardDialog;
import com.tencent.ticsdk.core.TICManager;

public class KDKTBoardClassActivity extends KDKTAppCompatActivity implements View.OnClickListener, CustomServiceManager.OnMicStatusListener {

    /**
     * Intent extra carrying the seconds already spent on the call; it defaults to 0 when absent.
     */
    public static final String TIME = "time";
    private FrameLayout mContainer;
    /**
     * Counts down once per second; five decrements bring it to 0, and that is when the clock
     * folds.
     */
    private int mFoldTimeSecond = 5;
    private int mCallTimeSecond = 0;
    private View mBordView;
    private TextView tvTime;
    private ImageView ivReject;
    private LinearLayout llTime, llFold;

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_board;
    }

    @Override
    public void initData() {
        mCallTimeSecond = getIntent().getIntExtra(TIME, 0);
        // The ticker runs at once and increments before it displays, so with TIME=30 the first
        // value shown is 31.
        mHandler.post(mTicker);
        // The first fold tick comes one second later: 5→4 at 1s, and so on until 1→0 at 5s, which
        // folds the clock.
        foldHandler.postDelayed(mFold, 1000);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContainer = findViewById(R.id.view_parent);
        // The board view belongs to the manager; onDestroy detaches it again with removeAllViews.
        mBordView = CustomServiceManager.getInstance().getCsBoardView();
        mContainer.addView(mBordView);
        tvTime = findViewById(R.id.tv_time);
        ivReject = findViewById(R.id.iv_red_call);
        llTime = findViewById(R.id.ll_clock);
        llFold = findViewById(R.id.ll_fold);
        ivReject.setOnClickListener(this);
        llFold.setOnClickListener(this);

        // Cleared again in onDestroy through the manager's public field.
        CustomServiceManager.getInstance().setMicStatusListener(this);
    }

    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_red_call) {
            showLeaveDialog();
        } else if (v.getId() == R.id.ll_fold) {
            // Tapping fold brings the clock back and cancels the fold loop for good, so the clock
            // then stays visible.
            llTime.setVisibility(View.VISIBLE);
            llFold.setVisibility(View.GONE);
            foldHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showLeaveDialog() {
        // Cancel only closes the dialog; confirm closes it and then runs the full quit sequence.
        KDKTLeaveBoardDialog dialog = new KDKTLeaveBoardDialog(this)
                .setConfirmOnclick(new KDKTLeaveBoardDialog.KDKTLeaveBoardListener() {
                    @Override
                    public void onCancleClick(KDKTLeaveBoardDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick(KDKTLeaveBoardDialog dialog) {
                        dialog.dismiss();
                        onQuitClassroomClick();
                    }
                });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        foldHandler.removeCallbacksAndMessages(null);
        // Detaching here releases the manager's board view from this activity's layout.
        mContainer.removeAllViews();
        if (CustomServiceManager.getInstance().micStatusListener != null) {
            CustomServiceManager.getInstance().micStatusListener = null;
        }
        super.onDestroy();
    }


    @Override
    public void promptClick() {

    }

    // Counts call time up once per second and shows it
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // Incremented before it is formatted, so the displayed value is always one tick past
            // the stored start.
            mCallTimeSecond++;
            if (tvTime != null) {
                tvTime.setText(Utils.getStringTime(mCallTimeSecond));
            }
            // Reschedules itself indefinitely; only onDestroy's removeCallbacksAndMessages stops
            // it.
            mHandler.postDelayed(this, 1000);
        }
    };

    private final Handler foldHandler = new Handler(Looper.getMainLooper());

    // Collapses the clock into the fold button once the countdown reaches zero
    private final Runnable mFold = new Runnable() {
        @Override
        public void run() {
            mFoldTimeSecond--;
            if (mFoldTimeSecond == 0) {
                if (llFold != null) {
                    llFold.setVisibility(View.VISIBLE);
                }
                if (llTime != null) {
                    llTime.setVisibility(View.GONE);
                }
            }
            // Keeps rescheduling after folding, but the counter then goes negative, so the fold is
            // not repeated.
            foldHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage msg) {

    }

    @Override
    public void resizeDone(int width, int height) {
        // The cast holds because the view was added to a FrameLayout without explicit params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBordView.getLayoutParams();
        params.width = width;
        params.height = height;
        mBordView.setLayoutParams(params);
        // The prompt view is hidden on its own message queue, after the resize has been applied.
        mPromptView.post(() -> mPromptView.setVisibility(View.GONE));
    }

    @Override
    public void onMicInvite(String s) {

    }

    @Override
    public void onMicEndConnect() {
        // When the mic ends remotely, the same teardown runs as for a user-confirmed leave.
        onQuitClassroomClick();
    }

    /**
     * Order matters: the mic is ended with argument 0, then the classroom is quit, then the
     * activity finishes.
     */
    public void onQuitClassroomClick() {
        CustomServiceManager.getInstance().endMic(0);
        TICManager.getInstance().quitClassroom(true, null);
        finish();
    }

    @Override
    public void onTICForceOffline() {
        // A forced offline finishes the activity directly, without calling endMic or
        // quitClassroom.
        finish();
    }

    @Override
    public void onTICUserSigExpired() {
        finish();
    }
}
