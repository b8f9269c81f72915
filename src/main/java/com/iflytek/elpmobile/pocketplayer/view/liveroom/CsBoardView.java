/*
 * Hosts the whiteboard render view and a sub-video view in one frame, and switches which one is
 * visible as remote streams start and stop. While attached to a window it takes TIC events through
 * the shared KDKTClassEventObservable and forwards most of them to an optional IBoardView
 * listener. initBoardView must run before the board controller is usable; before that call
 * getBoardController returns null. Stream start and stop events post their view changes to a
 * main-thread handler: a start hides the whiteboard and shows the video, and a stop does the
 * reverse.
 */
package com.iflytek.elpmobile.pocketplayer.view.liveroom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.iflytek.elpmobile.pocketplayer.helper.HardwareConfigHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTBoardCallback;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTCsBoardCallback;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassEventObservable;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * 白板与辅流/录制流视频的显示区域
 */
public class CsBoardView extends FrameLayout implements TICManager.TICEventListener {
    private static final String TAG = "CsBoardView";

    /**
     * 教师白板回调
     */
    protected KDKTCsBoardCallback mBoardCallback;

    /**
     * 教师白板控制器
     */
    protected TEduBoardController mBoardController;

    /**
     * Bound to the main looper, so each posted lambda changes visibility and calls the remote-view
     * methods on the UI thread, whatever thread delivered the event.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Single optional listener, null until setIBoardView and again after clearBoardView; every
     * forward and every posted lambda checks it for null before use.
     */
    private IBoardView mIBoardView;
    /**
     * 白板外层布局
     */
    protected FrameLayout mWhiteboardViewLayout;
    /**
     * 子视频布局
     */
    protected TXCloudVideoView mSubVideo;

    /**
     * Every method except onTEBHistroyDataSyncCompleted has a default body that delegates to the
     * empty static methods in BoardViewDefaults, so an implementer must supply only that one.
     */
    public interface IBoardView {
        /**
         * 房间内用户音量回调
         */
        default void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            BoardViewDefaults.$default$onUserVoiceVolume(this, userVolumes, totalVolume);
        }

        /**
         * 白板状态回调
         */
        default void onTEBBoardStatus(KDKTBoardCallback.BoardStatus boardStatus) {
            BoardViewDefaults.$default$onTEBBoardStatus(this, boardStatus);
        }

        /**
         * 白板数据同步完毕
         */
        void onTEBHistroyDataSyncCompleted();

        /**
         * 某远端用户的视频状态发生变化回调
         */
        default void onTICUserVideoAvailable(String userId, boolean available) {
            BoardViewDefaults.$default$onTICUserVideoAvailable(this, userId, available);
        }

        /**
         * 某远端用户的音频状态发生变化回调
         */
        default void onTICUserAudioAvailable(String userId, boolean available) {
            BoardViewDefaults.$default$onTICUserAudioAvailable(this, userId, available);
        }

        /**
         * 某远端用户的辅流状态发生变化回调
         */
        default void onTICUserSubStreamAvailable(String userId, boolean available) {
            BoardViewDefaults.$default$onTICUserSubStreamAvailable(this, userId, available);
        }
    }

    /**
     * Each constructor calls initViews, so the child views and mBoardCallback are set before any
     * other method can run.
     */
    public CsBoardView(Context context) {
        super(context);
        initViews();
    }

    public CsBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CsBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 清空对外接口实例变量
     */
    public void clearBoardView() {
        // Once this runs, later events and any lambdas still queued on mHandler skip the listener,
        // because they all check it for null.
        this.mIBoardView = null;
    }

    /**
     * 获得教师白板回调
     */
    public KDKTCsBoardCallback getBoardCallback() {
        return mBoardCallback;
    }

    /**
     * 获取教师白板控制器，调用 initBoardView 之前为 null
     */
    public TEduBoardController getBoardController() {
        return mBoardController;
    }

    public View getVideoView() {
        return mSubVideo.getVideoView();
    }

    public View getWhiteboardViewLayout() {
        return mWhiteboardViewLayout;
    }

    /**
     * Fetches the controller from the TICManager singleton, prepares its render view and places
     * that view as the only child of mWhiteboardViewLayout.
     */
    public void initBoardView() {
        mBoardController = TICManager.getInstance().getBoardController();
        View boardRendervie = mBoardController.getBoardRenderView();
        // The hardware layer is set only on KitKat or later, and only when the device model
        // matches that string or the helper reports board acceleration; otherwise the layer type
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (TextUtils.equals(Build.MODEL, "iStudy AX T10") || HardwareConfigHelper.isBoardHardwareAccelerated())) {
            boardRendervie.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        Utils.setMixedContentMode(boardRendervie);
        // Only a render view of that WebView type gets its settings adjusted.
        if (boardRendervie instanceof WebView) {
            setWebViewParams((WebView) boardRendervie);
        }

        // 关闭本地涂鸦
        mBoardController.setDrawEnable(false);

        // A view that already has a parent cannot be added again, so any earlier parent is cleared
        // first; removeAllViews on that parent also removes its other children. Failures are
        // printed and ignored. If the layout is null, the controller is still stored but the
        // render view is not placed.
        if (mWhiteboardViewLayout != null) {
            try {
                ViewParent parent = boardRendervie.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWhiteboardViewLayout.removeAllViews();
            mWhiteboardViewLayout.addView(boardRendervie);
        }
    }

    /**
     * Inflates the layout into this view and looks up both children; the callback object receives
     * this view.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_cs_board, this, true);
        mWhiteboardViewLayout = findViewById(R.id.whiteboard_view);
        mSubVideo = findViewById(R.id.sub_video_view);
        mBoardCallback = new KDKTCsBoardCallback(this);
    }

    /**
     * Registration is tied to attachment, so a detached view receives no class events;
     * deregistration in onDetachedFromWindow keeps the pairing.
     */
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
    public void onFirstVideoFrame(String s, int i, int i1) {
        String message = "onFirstVideoFrame:" + s + "," + i + "," + i;
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
    }

    /**
     * Public but not an override; it forwards the board status to the listener when one is set.
     */
    public void onTEBBoardStatus(KDKTBoardCallback.BoardStatus boardStatus) {
        if (mIBoardView != null) {
            mIBoardView.onTEBBoardStatus(boardStatus);
        }
    }

    public void onTEBHistroyDataSyncCompleted() {
        if (mIBoardView != null) {
            mIBoardView.onTEBHistroyDataSyncCompleted();
        }
    }

    @Override
    public void onTICClassroomDestroy() {

    }

    /**
     * Connection loss and recovery are only written to the plugin error log under TAG.
     */
    @Override
    public void onTICConnectionLost() {
        KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onTICConnectionLost");
    }

    @Override
    public void onTICConnectionRecovery() {
        KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onTICConnectionRecovery");
    }

    /**
     * Audio changes cause no view work here; they are forwarded to the listener only.
     */
    @Override
    public void onTICUserAudioAvailable(String s, boolean b) {
        if (mIBoardView != null) {
            mIBoardView.onTICUserAudioAvailable(s, b);
        }
    }

    /**
     * Available sub-streams are shown and unavailable ones removed. The view switch is posted,
     * while the listener call runs now, so on the main thread the listener sees the event before
     * the visibility change.
     */
    @Override
    public void onTICUserSubStreamAvailable(String s, boolean b) {
        String message = "onTICUserSubStreamAvailable:" + s + "," + b;
        if (b) {
            requestUserVideoData(s);
        } else {
            removeUserVideoData(s);
        }
        if (mIBoardView != null) {
            mIBoardView.onTICUserSubStreamAvailable(s, b);
        }
    }

    /**
     * Requires a non-null ID. IDs starting with push_recorder_ are shown in mSubVideo through the
     * main-stream calls and are never forwarded; every other ID is only forwarded.
     */
    @Override
    public void onTICUserVideoAvailable(String s, boolean b) {
        String message = "onTICUserVideoAvailable:" + s + "," + b;
        if (s.startsWith("push_recorder_")) {
            if (b) {
                requestAutoStreamVideoData(s);
            } else {
                removeAutoStreamVideoData(s);
            }
        } else {
            if (mIBoardView != null) {
                mIBoardView.onTICUserVideoAvailable(s, b);
            }
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {
        //回调房间内收到的所有音频通过 TRTC SDK 后，您获取房间内的总音量值
        if (mIBoardView != null) {
            mIBoardView.onUserVoiceVolume(arrayList, i);
        }
    }

    /**
     * Does nothing when getTRTCClound returns null. Otherwise the posted lambda tells the listener
     * that history sync is complete, sets fit rendering, swaps the whiteboard for the video and
     * starts the user's main-stream remote view. The video view's ID is the user ID plus "2", for
     * example push_recorder_a becomes push_recorder_a2.
     */
    private void requestAutoStreamVideoData(final String userId) {
        if (TICManager.getInstance().getTRTCClound() == null) {
            return;
        }
        mHandler.post(() -> {
            if (mSubVideo != null) {
                if (mIBoardView != null) {
                    mIBoardView.onTEBHistroyDataSyncCompleted();
                }
                TICManager.getInstance().getTRTCClound().setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                mWhiteboardViewLayout.setVisibility(GONE);
                mSubVideo.setVisibility(VISIBLE);
                final String renderId = userId + "2";
                mSubVideo.setUserId(renderId);
                TICManager.getInstance().getTRTCClound().startRemoteView(userId, mSubVideo);
            }
        });
    }

    /**
     * Restores the whiteboard, hides the video and stops the main-stream remote view when the
     * cloud exists. The try block covers only the post call; exceptions thrown later inside the
     * lambda are not caught here.
     */
    public void removeAutoStreamVideoData(final String userId) {
        try {
            mHandler.post(() -> {
                mWhiteboardViewLayout.setVisibility(VISIBLE);
                mSubVideo.setVisibility(GONE);
                if (TICManager.getInstance().getTRTCClound() != null) {
                    TICManager.getInstance().getTRTCClound().stopRemoteView(userId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like requestAutoStreamVideoData, but uses the sub-stream fill-mode and start calls, so
     * it shows the user's auxiliary stream rather than the main stream.
     */
    private void requestUserVideoData(final String userId) {
        if (TICManager.getInstance().getTRTCClound() == null) {
            return;
        }
        mHandler.post(() -> {
            if (mSubVideo != null) {
                if (mIBoardView != null) {
                    mIBoardView.onTEBHistroyDataSyncCompleted();
                }
                TICManager.getInstance().getTRTCClound().setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                mWhiteboardViewLayout.setVisibility(GONE);
                mSubVideo.setVisibility(VISIBLE);
                final String renderId = userId + "2";
                mSubVideo.setUserId(renderId);
                TICManager.getInstance().getTRTCClound().startRemoteSubStreamView(userId, mSubVideo);
            }
        });
    }

    /**
     * Sub-stream counterpart of removeAutoStreamVideoData: it restores the whiteboard and stops
     * the auxiliary stream view.
     */
    public void removeUserVideoData(final String userId) {
        try {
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


    /**
     * Lets media in the board page start playing without a user gesture.
     */
    private void setWebViewParams(com.tencent.smtt.sdk.WebView webView) {
        com.tencent.smtt.sdk.WebSettings webSettings = webView.getSettings();
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    public void setIBoardView(IBoardView iBoardView) {
        this.mIBoardView = iBoardView;
    }

    /**
     * Detaches the render view from the layout but keeps the controller. This is a no-op if
     * initBoardView has never run or the layout is missing.
     */
    public void unitTEduBoard() {
        if (mBoardController != null) {
            View boardRendervie = mBoardController.getBoardRenderView();
            if (mWhiteboardViewLayout != null && boardRendervie != null) {
                mWhiteboardViewLayout.removeView(boardRendervie);
            }
        }
    }

    /**
     * 根据网络质量获取对应的状态文案和图标
     */
    public void updateNetworkQuality(boolean isWIFI, int quality) {
        Resources resources = getContext().getResources();
        String qualityText;
        Drawable qualityDrawable;
        switch (quality) {
            case 3:
                qualityText = resources.getString(R.string.kdkt_zb_network_quality_normal);
                qualityDrawable = resources.getDrawable(isWIFI ? R.drawable.kdkt_zb_quality_wifi_normal : R.drawable.kdkt_zb_quality_network_normal);
                break;
            case 4:
            case 5:
                qualityText = resources.getString(
                        (isWIFI || quality == 5) ? R.string.kdkt_zb_network_quality_bad : R.string.kdkt_zb_network_quality_poor);
                if (isWIFI) {
                    qualityDrawable = resources.getDrawable(R.drawable.kdkt_zb_quality_wifi_bad);
                } else {
                    qualityDrawable = resources.getDrawable(quality == 5
                            ? R.drawable.kdkt_zb_quality_network_bad : R.drawable.kdkt_zb_quality_network_poor);
                }
                break;
            case 6:
                qualityText = resources.getString(R.string.kdkt_zb_network_quality_none);
                qualityDrawable = resources.getDrawable(isWIFI ? R.drawable.kdkt_zb_quality_wifi_none : R.drawable.kdkt_zb_quality_network_none);
                break;
            default:
                qualityText = resources.getString(R.string.kdkt_zb_network_quality_good);
                qualityDrawable = resources.getDrawable(isWIFI ? R.drawable.kdkt_zb_quality_wifi_good : R.drawable.kdkt_zb_quality_network_good);
                break;
        }
    }
}
