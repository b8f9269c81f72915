/*
 * Shows the teacher's main video in a TXCloudVideoView under a mask, and tracks whether that video
 * is available. While attached it takes TIC events through KDKTClassEventObservable. Availability
 * changes for the teacher ID, or for IDs starting with "99999", update mVideoStatus; the remote
 * view starts only once the login flow helper reports done. A later first frame with status
 * AVAILABLE hides the mask and dismisses the loading view. Classroom destruction sends a
 * class-over event.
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
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.VideoStatus;
import com.iflytek.elpmobile.pocketplayer.helper.LiveLoginFlowHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassEventObservable;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class TeacherView extends FrameLayout implements TICManager.TICEventListener {
    /**
     * Null until setLiveLoginFlowHelper. While it is null or its flow is not done, an available
     * video only records AVAILABLE and does not start the view.
     */
    private LiveLoginFlowHelper mLiveLoginFlowHelper;

    public interface ITeacherView {
        void dismissLoadingView();
    } // interface ITeacherView

    private ITeacherView mITeacherView;
    private ViewGroup mVideoMask;
    private TXCloudVideoView mLivingVideo;
    /**
     * Starts as UNAVAILABLE. It is changed by onTICUserVideoAvailable and setVideoStatus, and read
     * by onFirstVideoFrame to decide whether to remove the mask.
     */
    private VideoStatus mVideoStatus = VideoStatus.UNAVAILABLE;
    private final Handler mHandler = new Handler(Looper.getMainLooper());


    public TeacherView(Context context) {
        super(context);
        initViews();
    }

    public TeacherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TeacherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the video layout into this view and looks up the mask and the video view.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_room_video, this, true);
        mVideoMask = findViewById(R.id.video_mask);
        mLivingVideo = findViewById(R.id.av_root_view);
    }

    public VideoStatus getVideoStatus() {
        return mVideoStatus;
    }

    public View getVideoView() {
        return mLivingVideo.getVideoView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KDKTClassEventObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTClassEventObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    @Override
    public void onFirstVideoFrame(String userId, int width, int height) {
        // TextUtils.equals accepts null IDs. A first frame from anyone other than the teacher or an
        // ID starting with "99999", or one arriving while the status is not AVAILABLE, leaves the
        // mask and the loading view in place.
        if ((TextUtils.equals(userId, KDKTManager.getInstance().teacherId)
                || (userId != null && userId.startsWith("99999")))
                && mVideoStatus == VideoStatus.AVAILABLE) {
            if (mITeacherView != null) {
                mITeacherView.dismissLoadingView();
            } // if
            if (mVideoMask != null) {
                mVideoMask.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
    }

    /**
     * Reports the end of class through the IM manager when the TIC classroom is destroyed.
     */
    @Override
    public void onTICClassroomDestroy() {
        KDKTIMManager.getInstance().sendClassOverEvent();
    }

    @Override
    public void onTICConnectionLost() {
    }

    @Override
    public void onTICConnectionRecovery() {
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
    }

    /**
     * The local user's own ID is ignored first. A null ID that differs from the teacher ID throws
     * in startsWith. For example, with teacher t1 and ID 99999x: available sets AVAILABLE and
     * starts the view if the flow is done; unavailable sets UNAVAILABLE and always posts the
     * removal.
     */
    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        if (TextUtils.equals(userId, KDKTManager.getInstance().userId)) {
            return;
        }
        if (TextUtils.equals(userId, KDKTManager.getInstance().teacherId) || userId.startsWith("99999")) {
            if (available) {
                mVideoStatus = VideoStatus.AVAILABLE;
                if (mLiveLoginFlowHelper != null && mLiveLoginFlowHelper.isFlowDone()) {
                    requestUserVideoData(userId);
                }
            } else {
                mVideoStatus = VideoStatus.UNAVAILABLE;
                removeUserVideoData(userId);
            }
        }
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {

    }

    /**
     * The mask is shown even when the ID is empty; the remote view is stopped only for a non-empty
     * ID when the cloud exists. The try covers only the post call.
     */
    public void removeUserVideoData(final String userId) {
        try {
            mHandler.post(() -> {
                if (mVideoMask != null) {
                    mVideoMask.setVisibility(VISIBLE);
                } // if
                if (!TextUtils.isEmpty(userId)) {
                    if (TICManager.getInstance().getTRTCClound() != null) {
                        TICManager.getInstance().getTRTCClound().stopRemoteView(userId);
                    } // if
                } // if
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns early without a cloud. Otherwise it uses fill mode, which covers the view and may
     * crop, tags the view with the user ID plus "0" (for example t1 becomes t10) and starts the
     * main-stream remote view.
     */
    public void requestUserVideoData(final String userId) {
        if (TICManager.getInstance().getTRTCClound() == null) {
            return;
        }
        mHandler.post(() -> {
            if (mLivingVideo != null) {
                TICManager.getInstance().getTRTCClound().setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                final String renderId = userId + "0";
                mLivingVideo.setUserId(renderId);
                TICManager.getInstance().getTRTCClound().startRemoteView(userId, mLivingVideo);
            }
        });
    }

    public void setITeacherView(ITeacherView iTeacherView) {
        this.mITeacherView = iTeacherView;
    }

    public void setLiveLoginFlowHelper(LiveLoginFlowHelper liveLoginFlowHelper) {
        this.mLiveLoginFlowHelper = liveLoginFlowHelper;
    } // setLiveLoginFlowHelper(LiveLoginFlowHelper)

    /**
     * Lets callers set the status directly, which changes whether the next first frame hides the
     * mask.
     */
    public void setVideoStatus(VideoStatus videoStatus) {
        this.mVideoStatus = videoStatus;
    }
}
