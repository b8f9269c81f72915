/*
 * Static defaults for the record controller callbacks. Every method ignores the listener argument
 * passed to it. checkSeek always returns true, so seeking is allowed for any touch position, and
 * every other method does nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

/**
 * 控制栏点击事件监听默认值
 */
public final class RecordControllerListenerDefaults {

    /**
     * 能否seek，默认允许
     */
    public static boolean checkSeek(OnRecordControllerListener recordControllerListener, int touchSeek) {
        return true;
    }

    /**
     * 设置播放进度
     */
    public static void onPlayProgress(OnRecordControllerListener recordControllerListener, int playprogress) {

    }

    /**
     * 设置播放速度
     */
    public static void onPlaySpeed(OnRecordControllerListener recordControllerListener, float playspeed) {
    }

    /**
     * 屏幕截图
     */
    public static void onScreenCapture(OnRecordControllerListener recordControllerListener) {

    }

    /**
     * 返回
     */
    public static void onBack(OnRecordControllerListener recordControllerListener) {

    }

    /**
     * 锁屏
     */
    public static void onLock(OnRecordControllerListener recordControllerListener, boolean isLock) {

    }

    /**
     * Like the other callbacks here, marking has no default action.
     */
    public static void onMark(OnRecordControllerListener recordControllerListener){

    }
}
