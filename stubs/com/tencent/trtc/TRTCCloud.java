// Stand-in for LiteAV TRTC's TRTCCloud (com.tencent.trtc.TRTCCloud). Plain stand-in with no media
// server: entering a room succeeds (onEnterRoom with the time it took), leaving reports
// onExitRoom(0), a role switch succeeds; no remote user ever joins, so no remote audio or video
// arrives, and the local audio/video calls only keep their settings. Events come on the main
// thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud extends DeprecatedTRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private boolean inRoom;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean localAudio;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    /**
     * Gives a fixed text, unlike the real SDK, which reports its own version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        // Only a missing user id fails here; the real SDK also checks sdkAppId, userSig and room
        // with its server.
        if (params == null || params.userId == null || params.userId.isEmpty()) {
            main.post(() -> {
                if (listener != null) {
                    listener.onEnterRoom(-3316);
                }
            });
            return;
        }
        role = params.role;
        inRoom = true;
        main.post(() -> {
            if (listener != null) {
                listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        boolean was = inRoom;
        inRoom = false;
        localAudio = false;
        if (was) {
            main.post(() -> {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            });
        }
    }

    public void switchRole(int role) {
        this.role = role;
        main.post(() -> {
            if (listener != null) {
                listener.onSwitchRole(0, "");
            }
        });
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    /**
     * Empty body: the real SDK stops playing that user's audio.
     */
    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
    }

    @Override
    public void setAudioRoute(int route) {
        int old = audioRoute;
        audioRoute = route;
        if (old != route) {
            main.post(() -> {
                if (listener != null) {
                    listener.onAudioRouteChanged(route, old);
                }
            });
        }
    }

    @Override
    public void setRemoteAudioVolume(String userId, int volume) {
    }

    @Override
    public void setSystemVolumeType(int type) {
    }

    /**
     * Empty body: the real SDK then calls onUserVoiceVolume at the given interval.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public String callExperimentalAPI(String json) {
        return null;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    /**
     * Ignores the camera flag and the view; the real SDK opens the camera and draws its picture
     * into the view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        main.post(() -> {
            if (listener != null) {
                listener.onCameraDidReady();
            }
        });
    }

    public void stopLocalPreview() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void stopAllRemoteView() {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void stopBGM() {
    }

    public void stopPublishCDNStream() {
    }
}
