/*
 * Hosts the classroom whiteboard render view and a video view for a teacher's sub stream, showing
 * one or the other. initBoardView moves the board controller's render view into the whiteboard
 * container. When a sub stream from the teacher, or from a user id starting with "99999", becomes
 * available, the view hides the whiteboard and renders that stream, then restores the whiteboard
 * when the stream goes away. The view is registered as an observer of the class-event observable
 * only while attached to a window. A listener set through setIBoardView is told when history sync
 * completes and when a sub stream starts showing.
 */
package com.iflytek.elpmobile.pocketplayer.view.liveroom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTBoardCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassEventObservable;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class BoardView extends FrameLayout implements TICManager.TICEventListener {
    public TEduBoardController mBoardController;
    private FrameLayout mWhiteboardViewLayout;
    private TXCloudVideoView mSubVideo;
    /**
     * View switching is posted to this main-looper handler so it runs on the UI thread whichever
     * thread invokes the callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IBoardView mIBoardView;
    private KDKTBoardCallback mBoardCallback;

    public BoardView(Context context) {
        super(context);
        initViews();
    }

    public BoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_room_board, this, true);
        mWhiteboardViewLayout = findViewById(R.id.whiteboard_view);
        mSubVideo = findViewById(R.id.sub_video_view);
        // Created once per view with this view as its argument and exposed through
        // getBoardCallback.
        mBoardCallback = new KDKTBoardCallback(this);
    }

    public KDKTBoardCallback getBoardCallback() {
        return mBoardCallback;
    }

    public View getVideoView() {
        return mSubVideo.getVideoView();
    }

    // 白板回调
    @Override
    public void onTICClassroomDestroy() {
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
    }

    /**
     * 教师辅流屏幕分享的回调
     * @param userId 用户ID
     * @param available  标识  对应的辅流可用/不可用
     */
    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
        // Streams from other users are ignored; for a matching user, true renders the stream and
        // false restores the whiteboard.
        if (TextUtils.equals(userId, KDKTManager.getInstance().teacherId)
                || userId.startsWith("99999")) {
            if (available) {
                requestUserVideoData(userId);
            } else {
                removeUserVideoData(userId);
            }
        }
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width) {
    }

    @Override
    public void onTICConnectionLost() {
    }

    @Override
    public void onTICConnectionRecovery() {
    }

    private void requestUserVideoData(final String userId) {
        // Checked before posting and again inside the posted task, since the TRTC instance may be
        // gone by the time the task runs.
        if (TICManager.getInstance().getTRTCClound() == null) {
            return;
        }
        mHandler.post(() -> {
            if (null != mSubVideo && TICManager.getInstance().getTRTCClound() != null) {
                if (null != mIBoardView) {
                    // The listener gets the same sync-completed notification here as it does from
                    // onTEBHistroyDataSyncCompleted.
                    mIBoardView.onTEBHistroyDataSyncCompleted();
                }

                // Hiding the whiteboard and showing the video view first means the stream is
                // rendered into a visible view.
                TICManager.getInstance().getTRTCClound().setRemoteSubStreamViewFillMode(userId, 1);
                mWhiteboardViewLayout.setVisibility(GONE);
                mSubVideo.setVisibility(VISIBLE);

                // 辅流视图以 userId 加后缀 "2" 作为标识
                String s = userId + "2";
                mSubVideo.setUserId(s);
                TICManager.getInstance().getTRTCClound().startRemoteSubStreamView(userId, mSubVideo);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so a detached board view is removed from the
        // observable and receives no class events.
        KDKTClassEventObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTClassEventObservable.getInstance().deleteObserver(this);
    }

    public void initBoardView() {
        // Requires the TIC manager to already hold a board controller with a render view; drawing
        // is turned off, so the board is view-only here.
        mBoardController = TICManager.getInstance().getBoardController();
        View view = mBoardController.getBoardRenderView();
        Utils.setMixedContentMode(view);
        mBoardController.setDrawEnable(false);
        if (mWhiteboardViewLayout != null) {
            try {
                // A view can have only one parent, so the render view is detached from any earlier
                // container first; removeAllViews on that parent also drops any siblings it had.
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared first so repeated calls leave exactly one render view in the container.
            mWhiteboardViewLayout.removeAllViews();
            mWhiteboardViewLayout.addView(view);
        }
    }

    public void onTEBHistroyDataSyncCompleted() {
        if (null != mIBoardView) {
            mIBoardView.onTEBHistroyDataSyncCompleted();
        }
    }

    public void unitTEduBoard() {
        // Does nothing if initBoardView was never called, since the controller is assigned only
        // there.
        if (mBoardController != null) {
            View whiteBoardView = mBoardController.getBoardRenderView();
            if (mWhiteboardViewLayout != null && whiteBoardView != null) {
                mWhiteboardViewLayout.removeView(whiteBoardView);
            }
        }
    }

    // 移除白板占位视频
    public void removeUserVideoData(final String userId) {
        try {
            // Reverses requestUserVideoData on the main thread: the whiteboard is visible again,
            // the video is hidden, and sub-stream rendering stops if the TRTC instance still
            // exists.
            mHandler.post(() -> {
                mWhiteboardViewLayout.setVisibility(VISIBLE);
                mSubVideo.setVisibility(GONE);
                if (TICManager.getInstance().getTRTCClound() != null) {
                    TICManager.getInstance().getTRTCClound().stopRemoteSubStreamView(userId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIBoardView(IBoardView iBoardView) {
        mIBoardView = iBoardView;
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfoList, int i) {
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
    }

    /**
     * Only one listener is kept; a later setIBoardView call replaces it, and null stops the
     * notifications.
     */
    public interface IBoardView {
        void onTEBHistroyDataSyncCompleted();
    }
}
