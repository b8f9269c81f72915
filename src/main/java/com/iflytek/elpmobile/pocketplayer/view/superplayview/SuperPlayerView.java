/*
 * Wraps a Tencent cloud on-demand video player inside a layout-inflated frame view and exposes it
 * through chainable calls and one event listener. When the views are built, the video surface is
 * found, a player is created and bound to it, and a default connection config is applied. Player
 * events and network-status bundles are translated by numeric code into calls on the listener set
 * through setEventCallback. The public setters, getters and controls forward to the player while
 * it exists. Once release runs, on detach or when called directly, they quietly do nothing and
 * return 0, -1, false, an empty list or the view itself.
 */
package com.iflytek.elpmobile.pocketplayer.view.superplayview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class SuperPlayerView extends AxObserverFramelayout {

    /**
     * 超级播放模块的事件回调
     */
    public interface OnSuperPlayerEventListener {
        /**
         * Only onError, onPlayBegin, onBufferingStart, onBufferingEnd, onFirstFrameRendered and
         * onPlayComplete have no default body, so an implementation must supply these six. Every
         * other callback is an empty default that can be overridden as needed.
         */
        void onError(int errCode, String errMsg);
        default void onGetMetadata() {
        }
        default void onWarning(int warningCode, String warningMsg) {
        }
        default void onHitCache() {
        }
        default void onResolutionChange(int videoWidth, int videoHeight) {
        }
        default void onRenderFirstFrame() {
        }
        default void onPlayStopped() {
        }
        default void onPlaying() {
        }
        default void onPrepared() {
        }
        void onPlayBegin();
        default void onLoopOnceComplete() {
        }
        default void onPlayPause() {
        }
        void onBufferingStart();
        /**
         * handleVodEvent calls this for the buffering-end code and also after connect success,
         * every progress update and seek completion. An implementation must therefore tolerate
         * many repeated calls without a matching onBufferingStart.
         */
        void onBufferingEnd();
        default void onSeekComplete() {
        }
        default void onTcpConnectSuccess() {
        }
        void onFirstFrameRendered();
        default void onFirstVideoPacket() {
        }
        default void onDnsResolved() {
        }
        default void onSelectTrackComplete(int trackIndex) {
        }
        default void onHevcDowngrade() {
        }
        default void onVideoRotation(int rotation) {
        }
        default void onVideoSEI(String key, byte[] value) {
        }
        /**
         * Each argument comes from the status bundle under the key of the same name, with 0 (or an
         * empty string for SERVER_IP) when the key is absent.
         */
        default void onNetStatus(int NET_SPEED, int VIDEO_WIDTH, int VIDEO_HEIGHT, float VIDEO_FPS, int VIDEO_BITRATE, int AUDIO_BITRATE, int CPU_USAGE, float VIDEO_CACHE, float AUDIO_CACHE, int NET_QUALITY_LEVEL, String SERVER_IP, float VIDEO_GOP, float VIDEO_DPS, float NET_JITTER) {
        }
        /**
         * Called for the play-complete code. In loop mode, onLoopOnceComplete is raised instead
         * for its own code.
         */
        void onPlayComplete();
        /**
         * handleVodEvent passes the three values taken from the progress bundle. The current
         * position is read second but passed first.
         */
        default void onProgress(int currentTime, int videoDuration, int playableDuration) {
        }
    }

    // UI
    private TXCloudVideoView mPlayerView;

    // 数据
    private String mUrl;

    // 腾讯云播放
    private TXVodPlayer mVodPlayer;

    // 事件回调
    private OnSuperPlayerEventListener mEventCallback;


    public SuperPlayerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Used when the view is inflated from XML. It chains to the three-argument constructor with no
     * default style attribute (0).
     */
    public SuperPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int bindLayout() {
        // The layout must contain a view with id super_player that is a TXCloudVideoView. The
        // generic findViewById in initViews would otherwise throw a ClassCastException on
        // assignment.
        return R.layout.kdkt_super_player_view;
    }

    @Override
    protected void initViews(View parent) {
        super.initViews(parent);
        // mPlayerView must be assigned before initVodPlayer, because setPlayerView binds the
        // player to this field's value.
        mPlayerView = parent.findViewById(R.id.super_player);
        initVodPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing on detach frees the player and the video view. initVodPlayer is private and
        // only called from initViews, so a detached and reattached instance cannot play again
        // through the shown code.
        release();
    }

    /**
     * 初始化腾讯云播放器
     */
    private void initVodPlayer() {
        mVodPlayer = new TXVodPlayer(getContext());
        // Both player callbacks are routed through private handlers, so all translation from raw
        // codes and bundles to listener calls happens in handleVodEvent and handleNetStatus.
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
                // 根据事件码分发回调
                handleVodEvent(event, bundle);
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle bundle) {
                handleNetStatus(bundle);
            }
        });
        mVodPlayer.setPlayerView(mPlayerView);
        // Applied right after creation, so the player always starts with these retry and timeout
        // values. A later setConfig or config-taking setter can override them.
        initConfig();
    }

    private void initConfig() {
        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setConnectRetryCount(15);
        config.setConnectRetryInterval(30);
        config.setTimeout(30);
        mVodPlayer.setConfig(config);
    }

    /**
     * 处理事件回调
     * @param event             事件码
     * @param bundle            事件附带消息
     */
    private void handleVodEvent(int event, Bundle bundle) {
        // Each recognised code maps to one or two listener calls. Unrecognised codes fall to
        // default and are dropped. No call is made when mEventCallback is null, so events arriving
        // before setEventCallback are lost.
        switch (event) {
            case -6001:
            case -6002:
            case -6003:
            case -6004:
            case -6005:
            case -6006:
            case -6007:
            case -6008:
            case -6009:
            case -6010:
            case -6011:
                // 播放错误
                String msg = "未知错误";
                if (null != bundle) {
                    msg = bundle.getString("EVT_MSG");
                }
                if (null != mEventCallback) {
                    mEventCallback.onError(event, msg);
                }
                break;
            case -5:
                // 授权许可无效
                if (null != mEventCallback) {
                    // The named error cases below follow the same pattern: fixed text when there
                    // is no bundle, otherwise the bundle's EVT_MSG, which may itself be null.
                    mEventCallback.onError(event, null == bundle ? "许可证无效" : bundle.getString("EVT_MSG"));
                }
                break;
            case -2301:
                // 网络断开
                if (null != mEventCallback) {
                    mEventCallback.onError(event, null == bundle ? "网络断开" : bundle.getString("EVT_MSG"));
                }
                break;
            case -2303:
                // 文件未找到
                if (null != mEventCallback) {
                    mEventCallback.onError(event, null == bundle ? "文件未找到" : bundle.getString("EVT_MSG"));
                }
                break;
            case -2304:
                // HEVC解码失败
                if (null != mEventCallback) {
                    mEventCallback.onError(event, null == bundle ? "HEVC 解码失败" : bundle.getString("EVT_MSG"));
                }
                break;
            case -2305:
                // HLS密钥错误
                if (null != mEventCallback) {
                    mEventCallback.onError(event, null == bundle ? "HLS 密钥错误" : bundle.getString("EVT_MSG"));
                }
                break;
            case -2306:
                // 获取播放信息失败
                if (null != mEventCallback) {
                    mEventCallback.onError(event, null == bundle ? "获取播放信息失败" : bundle.getString("EVT_MSG"));
                }
                break;
            case -6101:
                // DRM错误
                if (null != mEventCallback) {
                    mEventCallback.onError(event, null == bundle ? "DRM 错误" : bundle.getString("EVT_MSG"));
                }
                break;
            case 2003:
                // 首帧渲染
                if (null != mEventCallback) {
                    mEventCallback.onFirstFrameRendered();
                }
                break;
            case 2004:
                // 播放开始
                if (null != mEventCallback) {
                    mEventCallback.onPlayBegin();
                }
                break;
            case 2013:
                // 准备完成
                if (null != mEventCallback) {
                    mEventCallback.onPrepared();
                }
                break;
            case 2006:
                // 播放完成
                if (null != mEventCallback) {
                    mEventCallback.onPlayComplete();
                }
                break;
            case 6001:
                // 循环播放回调
                if (null != mEventCallback) {
                    mEventCallback.onLoopOnceComplete();
                }
                break;
            case 2016:
                // 连接成功
                if (null != mEventCallback) {
                    mEventCallback.onTcpConnectSuccess();
                    // The connect-success code also ends buffering. A buffering indicator is
                    // therefore cleared by connect, progress and seek-complete events, not only by
                    // the buffering-end code.
                    mEventCallback.onBufferingEnd();
                }
                break;
            case 2011:
                // 视频旋转角度
                int rotation = bundle.getInt("EVT_KEY_VIDEO_ROTATION");
                if (null != mEventCallback) {
                    mEventCallback.onVideoRotation(rotation);
                }
                break;
            case 2017:
                // 视频首包回调
                if (null != mEventCallback) {
                    mEventCallback.onFirstVideoPacket();
                }
                break;
            case 2018:
                // DNS域名解析完毕回调
                if (null != mEventCallback) {
                    mEventCallback.onDnsResolved();
                }
                break;
            case 2103:
                // 网络重连中...
                if (null != mEventCallback) {
                    mEventCallback.onWarning(event, "网络重连中...");
                }
                break;
            case 2031:
                // HEVC 降级
                if (null != mEventCallback) {
                    mEventCallback.onHevcDowngrade();
                }
                break;
            case 2106:
                // 硬件加速失败
                if (null != mEventCallback) {
                    mEventCallback.onWarning(event, "硬件加速失败");
                }
                break;
            case 2007:
                // 开始缓冲
                if (null != mEventCallback) {
                    mEventCallback.onBufferingStart();
                }
                break;
            case 2014:
                // 缓冲结束
                if (null != mEventCallback) {
                    mEventCallback.onBufferingEnd();
                }
                break;
            case 2002:
                // 命中缓存
                if (null != mEventCallback) {
                    mEventCallback.onHitCache();
                }
                break;
            case 2005:
                // 播放进度更新
                int playableDuration = bundle.getInt("EVT_PLAYABLE_DURATION_MS");
                int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                int videoDuration = bundle.getInt("EVT_PLAY_DURATION_MS");
                String toTime = "" + progress;
                if (null != mEventCallback) {
                    mEventCallback.onProgress(progress, videoDuration, playableDuration);
                    // Every progress tick also signals buffering end, so the listener sees
                    // onBufferingEnd repeatedly during normal playback.
                    mEventCallback.onBufferingEnd();
                }
                break;
            case 2019:
                // seek 完成
                if (null != mEventCallback) {
                    mEventCallback.onSeekComplete();
                    mEventCallback.onBufferingEnd();
                }
                break;
            case 2020:
                // 选择音轨完成
                if (null == bundle) {
                    // Returning here has the same effect as break, since nothing follows the
                    // switch. A null bundle means no track-selection callback.
                    return;
                }

                int index = bundle.getInt("EVT_KEY_SELECT_TRACK_INDEX");
                if (null != mEventCallback) {
                    mEventCallback.onSelectTrackComplete(index);
                }
                break;
            case 2030:
                // 收到 sei 消息的通知
                if (null != mEventCallback && null != bundle) {
                    String name = bundle.getString("EVT_KEY_SEI_TYPE");
                    byte[] data = bundle.getByteArray("EVT_KEY_SEI_DATA");
                    mEventCallback.onVideoSEI(name, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理网络状态回调事件
     * @param bundle                数据
     */
    private void handleNetStatus(Bundle bundle) {
        // Every field is read with an explicit default (0, or an empty string for SERVER_IP), so a
        // status bundle lacking some keys still produces a full callback.
        int NET_SPEED = bundle.getInt("NET_SPEED", 0);
        int VIDEO_WIDTH = bundle.getInt("VIDEO_WIDTH", 0);
        int VIDEO_HEIGHT = bundle.getInt("VIDEO_HEIGHT", 0);
        float VIDEO_FPS = bundle.getFloat("VIDEO_FPS", 0);
        int VIDEO_BITRATE = bundle.getInt("VIDEO_BITRATE", 0);
        int AUDIO_BITRATE = bundle.getInt("AUDIO_BITRATE", 0);
        int CPU_USAGE = bundle.getInt("CPU_USAGE", 0);
        float VIDEO_CACHE = bundle.getFloat("VIDEO_CACHE", 0);
        float AUDIO_CACHE = bundle.getFloat("AUDIO_CACHE", 0);
        int NET_QUALITY_LEVEL = bundle.getInt("NET_QUALITY_LEVEL", 0);
        String SERVER_IP = bundle.getString("SERVER_IP", "");
        float VIDEO_GOP = bundle.getFloat("VIDEO_GOP", 0);
        float VIDEO_DPS = bundle.getFloat("VIDEO_DPS", 0);
        float NET_JITTER = bundle.getFloat("NET_JITTER", 0);
        if (null != mEventCallback) {
            mEventCallback.onNetStatus(NET_SPEED, VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS, VIDEO_BITRATE, AUDIO_BITRATE, CPU_USAGE, VIDEO_CACHE, AUDIO_CACHE, NET_QUALITY_LEVEL, SERVER_IP, VIDEO_GOP, VIDEO_DPS, NET_JITTER);
        }
    }

    /**
     * 设置视频配置信息
     * @param playConfig        配置数据
     * @return                  对象
     */
    public SuperPlayerView setConfig(TXVodPlayConfig playConfig) {
        // A null config is ignored and the current configuration stays in effect.
        if (null != mVodPlayer && null != playConfig) {
            mVodPlayer.setConfig(playConfig);
        }
        return this;
    }

    /**
     * 设置在 Android 系统上是否自动请求和管理系统的音频焦点。
     * @param request           是否自动管理音频焦点
     * @return                  对象
     */
    public SuperPlayerView setRequestAudioFocus(boolean request) {
        if (null != mVodPlayer) {
            mVodPlayer.setRequestAudioFocus(request);
        }
        return this;
    }

    /**
     * 设置渲染模式
     * @param mode              渲染模式
     * @return                  对象
     */
    public SuperPlayerView setRenderMode(int mode ) {
        if (null != mVodPlayer) {
            mVodPlayer.setRenderMode(mode);
        }
        return this;
    }

    /**
     * 设置图像的顺时针旋转角度
     * @param rotation          角度
     * @return                  对象
     */
    public SuperPlayerView setRenderRotation(int rotation) {
        if (null != mVodPlayer) {
            mVodPlayer.setRenderRotation(rotation);
        }
        return this;
    }

    /**
     * 是否静音
     * @param mute              是否静音
     * @return                  对象
     */
    public SuperPlayerView setMute(boolean mute) {
        if (null != mVodPlayer) {
            mVodPlayer.setMute(mute);
        }
        return this;
    }

    /**
     * 是否镜像
     * @param mirror            是否镜像
     * @return                  对象
     */
    public SuperPlayerView setMirror(boolean mirror) {
        if (null != mVodPlayer) {
            mVodPlayer.setMirror(mirror);
        }
        return this;
    }

    /**
     * 设置播放起始时间
     * @param startTime 起始时间
     * @return 对象
     */
    public SuperPlayerView setStartTime(float startTime) {
        if (null != mVodPlayer) {
            mVodPlayer.setStartTime(startTime);
        }
        return this;
    }

    /**
     * 设置播放速率
     * @param speed             速率值
     * @return                  对象
     */
    public SuperPlayerView setSpeed(float speed) {
        // Zero and negative speeds are ignored, so setSpeed(0) leaves the current rate unchanged
        // rather than stopping playback.
        if (null != mVodPlayer && speed > 0) {
            mVodPlayer.setRate(speed);
        }
        return this;
    }

    /**
     * 设置是否循环播放
     * @param loop              是否循环
     * @return                  对象
     */
    public SuperPlayerView setLoop(boolean loop) {
        if (null != mVodPlayer) {
            mVodPlayer.setLoop(loop);
        }
        return this;
    }

    /**
     * 设置播放音量
     * @param volume            音量值
     * @return                  对象
     */
    public SuperPlayerView setVolume(int volume) {
        if (null != mVodPlayer) {
            mVodPlayer.setAudioPlayoutVolume(volume);
        }
        return this;
    }

    /**
     * 设置自动播放
     * @param autoPlay          是否自动播放
     * @return                  对象
     */
    public SuperPlayerView setAutoPlay(boolean autoPlay) {
        if (null != mVodPlayer) {
            mVodPlayer.setAutoPlay(autoPlay);
        }
        return this;
    }

    /**
     * Forwards an arbitrary key/value option to the player unchanged, with no check on the key or
     * value.
     */
    public SuperPlayerView setStringOption(String key, Object value) {
        if (null !=  mVodPlayer) {
            mVodPlayer.setStringOption(key, value);
        }
        return this;
    }

    /**
     * 设置 Token
     * @param token             token
     * @return                  对象
     */
    public SuperPlayerView setToken(String token) {
        if (null != mVodPlayer) {
            mVodPlayer.setToken(token);
        }
        return this;
    }

    /**
     * 设置音量归一化
     * @param normalization             音量归一化值
     * @return                          对象
     */
    public SuperPlayerView setAudioNormalization(float normalization) {
        if (null != mVodPlayer) {
            mVodPlayer.setAudioNormalization(normalization);
        }
        return this;
    }

    /**
     * 设置最大码率
     * @param bitrate                   码率
     * @return                          对象
     */
    public SuperPlayerView setAutoMaxBitrate(int bitrate) {
        if (null != mVodPlayer) {
            mVodPlayer.setAutoMaxBitrate(bitrate);
        }
        return this;
    }

    /**
     * 设置点播渐进式播放播放进度信息回调间隔
     * @param interval                      间隔
     * @return                              对象
     */
    public SuperPlayerView setProgressInterval(TXVodPlayConfig config, int interval) {
        if (null != mVodPlayer && null != config) {
            // The caller's config object is changed in place before being applied, so it also
            // keeps the new interval for any later reuse.
            config.setProgressInterval(interval);
            mVodPlayer.setConfig(config);
        }
        return this;
    }

    /**
     * 设置视频动态码率自适应模式
     * @param config                        配置
     * @return                              对象
     */
    public SuperPlayerView setSmoothSwitchBitrate(TXVodPlayConfig config) {
        if (null != mVodPlayer && null != config) {
            // Smooth switching is always turned on here; this method offers no way to turn it off.
            config.setSmoothSwitchBitrate(true);
            mVodPlayer.setConfig(config);
        }
        return this;
    }


    /**
     * 设置最大缓冲区大小
     * @param maxBufferSize                     缓冲区大小
     * @param maxPreloadSize                    预加载大小
     * @return                                  对象
     */
    public SuperPlayerView setMaxBufferSize(TXVodPlayConfig config, int maxBufferSize, int maxPreloadSize) {
        if (null != mVodPlayer && null != config) {
            // A negative size skips that setting, leaving the config's existing value. For
            // example, (-1, 50) changes only the preload size before the config is applied.
            if (maxBufferSize >= 0) {
                config.setMaxBufferSize(maxBufferSize);
            }
            if (maxPreloadSize >= 0) {
                config.setMaxPreloadSize(maxPreloadSize);
            }
            mVodPlayer.setConfig(config);
        }
        return this;
    }

    /**
     * 是否启用硬解码
     * @param enable    是否启用
     * @return          是否开启
     */
    public boolean enableHardwareDecode(boolean enable) {
        if (null != mVodPlayer) {
            // Returns the player's own result. It returns false when no player exists.
            return mVodPlayer.enableHardwareDecode(enable);
        }
        return false;
    }

    /**
     * 获取当前播放进度
     * @return              进度，单位 ms
     */
    public int getCurrentPositionMs() {
        // Converts seconds to milliseconds and truncates. For example, 12.3456 s gives 12345.6,
        // which becomes 12345 ms.
        return (int) (getProgress() * 1000);
    }

    /**
     * 获取当前播放进度
     * @return              进度，单位秒
     */
    public float getProgress() {
        // Returns 0 once the player has been released or before it exists.
        return null != mVodPlayer ? mVodPlayer.getCurrentPlaybackTime(): 0;
    }

    /**
     * 获取视频时长
     * @return                     时长，单位秒
     */
    public float getDuration() {
        return null != mVodPlayer ? mVodPlayer.getDuration() : 0;
    }

    /**
     * 获取视频时长
     * @return              时长，单位 ms
     */
    public int getDurationMs() {
        // Converts in the same truncating way as getCurrentPositionMs. For example, a duration of
        // 90.5 s gives 90500 ms.
        return (int) (getDuration() * 1000);
    }

    /**
     * 获取缓冲进度
     * @return               缓冲进度，单位秒
     */
    public float getPlayableDuration() {
        return null != mVodPlayer ? mVodPlayer.getPlayableDuration() : 0;
    }

    /**
     * 获取播放宽度
     * @return             播放宽度
     */
    public int getVideoWidth() {
        return null != mVodPlayer? mVodPlayer.getWidth() : 0;
    }

    /**
     * 获取播放高度
     * @return             播放高度
     */
    public int getVideoHeight() {
        return null != mVodPlayer ? mVodPlayer.getHeight() : 0;
    }

    /**
     * 获取可选码率
     * @return                可选码率
     */
    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        if (null != mVodPlayer) {
            return mVodPlayer.getSupportedBitrates();
        }
        // A new empty list is returned rather than null, so callers can iterate the result without
        // a null check.
        return new ArrayList<>();
    }

    /**
     * 获取下载进度
     * @return                下载进度
     */
    public float getBufferDuration() {
        return null != mVodPlayer ? mVodPlayer.getBufferDuration() : 0;
    }

    /**
     * 是否在播放
     * @return              是否在播放
     */
    public boolean isPlaying() {
        // Short-circuit evaluation means a released player reports false without touching the null
        // field.
        return null != mVodPlayer && mVodPlayer.isPlaying();
    }

    /**
     * 播放码率下标
     * @return              码率下标
     */
    public int getBitrateIndex() {
        // Returns -1 when no player exists, so callers can tell "no player" apart from index 0.
        return null != mVodPlayer ? mVodPlayer.getBitrateIndex() : -1;
    }

    /**
     * 获取播放视图
     * @return              播放视图
     */
    public TXCloudVideoView getPlayerView() {
        return mPlayerView;
    }

    /**
     * 获取是否循环播放
     * @return               是否循环
     */
    public boolean isLoop() {
        return null != mVodPlayer && mVodPlayer.isLoop();
    }

    /**
     * 暂停
     * @return             对象
     */
    public SuperPlayerView pause() {
        if (null != mVodPlayer) {
            mVodPlayer.pause();
        }
        return this;
    }

    /**
     * 停止
     * @return             对象
     */
    public SuperPlayerView stop() {
        // This stop keeps the last rendered frame on screen, because it passes false for
        // clearLastImg.
        return stop(false);
    }

    /**
     * 停止播放
     * @param clearLastImg               是否清除视频帧
     * @return                           对象
     */
    public SuperPlayerView stop(boolean clearLastImg) {
        if (null != mVodPlayer) {
            mVodPlayer.stopPlay(clearLastImg);
        }
        return this;
    }

    /**
     * 恢复
     * @return               对象
     */
    public SuperPlayerView resume() {
        if (null != mVodPlayer) {
            mVodPlayer.resume();
        }
        return this;
    }

    /**
     * 开始
     * @return               对象
     */
    public SuperPlayerView start(String url) {
        // A null or empty URL reports error code -1 through the listener and leaves the current
        // playback untouched.
        if (TextUtils.isEmpty(url)) {
            if (null != mEventCallback) {
                mEventCallback.onError(-1, "播放地址错误");
            }
            return this;
        }
        // Any current playback is stopped first, keeping its last frame, before the new URL is
        // stored in mUrl and played.
        stop();
        mUrl = url;
        if (null != mVodPlayer) {
            // If the player has been released, the URL is still stored but nothing plays and no
            // error is reported.
            mVodPlayer.startVodPlay(url);
        }
        return this;
    }

    /**
     * 进度跳转
     * @param time                进度
     * @return                    对象
     */
    public SuperPlayerView seekTo(float time) {
        if (null != mVodPlayer) {
            mVodPlayer.seek(time);
        }
        return this;
    }

    /**
     * 进度跳转
     * @param time                进度
     * @return                    对象
     */
    public SuperPlayerView seekToMs(int time) {
        // Dividing by 1000.0f keeps the fraction. For example, 1500 ms becomes 1.5 s, whereas
        // integer division would give 1 and seek to the wrong place.
        return seekTo(time / 1000.0f);
    }

    /**
     * 进度跳转
     * @param time                进度
     * @param accurate            是否精准跳转
     * @return                    对象
     */
    public SuperPlayerView seekTo(float time, boolean accurate) {
        if (null != mVodPlayer) {
            // Passes the accurate flag through to the player; the single-argument seekTo uses the
            // player's default seek instead.
            mVodPlayer.seek(time, accurate);
        }
        return this;
    }

    /**
     * 设置事件回调接口
     * @param listener                回调实现
     * @return                        对象
     */
    public SuperPlayerView setEventCallback(OnSuperPlayerEventListener listener) {
        // Passing null detaches the listener. Every dispatch site checks for null, so events are
        // then dropped.
        mEventCallback = listener;
        return this;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Playback is stopped through the public path first. After that, the player and video view
        // are dropped and the listener is cleared, so no further events reach it.
        stop();
        if (null != mVodPlayer) {
            mVodPlayer.stopPlay(false);
            mVodPlayer = null;
        }
        if (null != mPlayerView) {
            // The video view is destroyed and nulled. getPlayerView then returns null, and a
            // second release skips this step because of the null check.
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        // Clearing the callback last means later player or network events, and a failed start,
        // have no listener to reach.
        mEventCallback = null;
    }
}
