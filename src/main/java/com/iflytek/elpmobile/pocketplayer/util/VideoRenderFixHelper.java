/*
 * Holds process-wide static state: a cached room cloud config and a board-stream preference flag,
 * both cleared by reset(). The render-fix decision checks the config in order: the all-on flag,
 * the channel list, the model list. It then falls back to the same device check that is used when
 * no config is available.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.iflytek.elpmobile.pocketplayer.model.HxRoomCloudConfig;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

import java.util.List;

/**
 * 视频渲染修复兼容配置。
 * 默认只在 iStudy AXT10 机型开启；远端配置可追加全部、渠道或机型。
 */
public class VideoRenderFixHelper {

    private static HxRoomCloudConfig sConfig;
    private static boolean sUserPreferBoardStream = false;

    public static boolean shouldEnableVideoRenderFix() {
        HxRoomCloudConfig config = getConfig();
        if (config == null) return RomUtils.isIStudyAXT10();

        // Only the exact value 1 turns the fix on for every device.
        if (config.videoRenderFixForAll == 1) return true;

        List<String> channels = config.videoRenderFixChannels;
        if (channels != null && !channels.isEmpty() && channels.contains(AppInfo.CHANNEL_NO)) {
            return true;
        }

        List<String> models = config.videoRenderFixModels;
        if (models != null && !models.isEmpty() && models.contains(DeviceUtils.getModel())) {
            return true;
        }
        return RomUtils.isIStudyAXT10();
    }

    /**
     * Lazily fills the cache from the room view model of the current top activity. A missing
     * activity, a null config or any exception leaves the cache null, so the next call tries
     * again. A non-null value stays until reset() or setConfig() replaces it.
     */
    private static HxRoomCloudConfig getConfig() {
        if (sConfig != null) return sConfig;
        try {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null) {
                sConfig = ViewModelUtils.getViewModelNonNull(activity,
                        HXRoomViewModel.class, new HXRoomViewModel()).getHxRoomCloudConfig();
            }
        } catch (Exception ignored) {
        }
        return sConfig;
    }

    public static void setUserPreferBoardStream(boolean prefer) {
        sUserPreferBoardStream = prefer;
    }

    public static boolean isUserPreferBoardStream() {
        return sUserPreferBoardStream;
    }

    public static void reset() {
        sUserPreferBoardStream = false;
        sConfig = null;
    }

    /**
     * 直接设置缓存的配置。
     */
    public static void setConfig(HxRoomCloudConfig config) {
        sConfig = config;
    }
}
