/*
 * Holds the SDK's shared constants: key names, log category tags, return codes, audio routes and
 * capture defaults, plus a few mutable static fields that describe the platform and device. The
 * static final primitives and strings are compile-time constants that javac copies into every
 * class using them, so changing one means recompiling those classes. The non-final fields are
 * plain process-wide statics whose last write wins.
 */
package com.iflytek.xrtcsdk.basic;

import android.os.Build;

/**
 * CoolVideo SDK 常量
 */
public class IXConstant {

    // 用户数据
    public static final String KEY_APP = "app";
    public static final String KEY_OSVERSION = "osVersion";
    public static final String KEY_OSNAME = "osName";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_UID = "uid";

    public static final String KEY_PRIVATEKEY = "privateKey";

    public static final String KEY_SYS = "sys";
    public static final String KEY_NETTYPE = "netType";
    public static final String KEY_CODEC = "codec";
    public static final String KEY_CPU = "cpu";
    public static final String KEY_SDK = "sdk";

    public static final String KEY_VERSION = "version";
    public static final String KEY_RID = "rid";

    public static final String KEY_TYPE = "type";

    public static final String KEY_RUID = "ruid";

    public static final String KEY_T = "t";

    public static final String KEY_C = "c";
    public static final String KEY_V = "v";

    // USERDATA
    public static final String KEY_USERDATA = "userData";

    // 日志埋点
    public static final String LOG_POINT = "POINT";

    // 媒体日志
    public static final String LOG_MEDIA = "MEDIA";

    public static String log_platform = "Android";// 系统类型

    /**
     * Read once, when the class is first initialised, so it holds the OS release string of the
     * running device.
     */
    public static String log_sys = Build.VERSION.RELEASE;// 系统版本

    public static String log_sdkType = "Native SDK";// sdk 类型

    /**
     * Stays empty until IXCoolVideoSDK.init(Context, String, String) stores the device id here.
     */
    public static String log_uuid = "";

    public static int cpu_app = 0;

    public static int cpu_sys = 0;

    public static boolean extra_hardEncode = false;

    public static boolean extra_hardDecode = false;

    public static boolean extra_enableMediaSecure = false;

    public static String extra_secureType = "";

    /**
     * 错误返回码
     */
    public static final int CODE_FAIL = -1;

    /**
     * 成功返回码
     */
    public static final int CODE_SUCCESS = 0;

    public static final String EXTRA_VIDEO_RESOLUTION = "video_resolution";
    public static final String EXTRA_VIDEO_RESOLUTION_MODE = "video_resolution_mode";
    public static final String EXTRA_VIDEO_FPS = "video_fps";

    /**
     * Because this is a constant false, javac leaves out any code inside an if that tests it, so
     * flipping it needs a rebuild of those callers.
     */
    public static final boolean IS_HAVE_MEDIA_SECURE_FUNCTION = false;

    public static final int REASON_USER_STOP = 0;
    public static final int REASON_OTHER_USE = 1;
    public static final int REASON_NO_CAPTURE_PERMISSION = -1308;

    /**
     * 扬声器
     */
    public static final int IV_AUDIO_ROUTE_SPEAKER = 0;

    /**
     * 听筒
     */
    public static final int IV_AUDIO_ROUTE_EARPIECE = 1;

    /**
     * 默认采集视频分辨率
     */
    public static final int DEFAULT_CAPTURE_VIDEO_RESOLUTION = 112;

    public static final int DEFAULT_CAPTURE_VIDEO_RESOLUTION_MODE = 0;

    public static final int DEFAULT_CAPTURE_VIDEO_FPS = 10;
    /**
     * Together these defaults describe a portrait frame that is taller than it is wide: 720 by
     * 1280.
     */
    public static final int DEFAULT_CAPTURE_WIDTH = 720;
    public static final int DEFAULT_CAPTURE_HEIGHT = 1280;
    public static final int DEFAULT_CAPTURE_INTERVAL = 100;

}
