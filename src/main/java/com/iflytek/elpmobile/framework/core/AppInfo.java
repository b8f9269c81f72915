/*
 * Holds process-wide static app and device identity values, copies them into RequestHeadInfo's
 * static fields, and builds storage paths under the app's external files directory. firstInit
 * fills package name, version and channel; init fills these plus device id, encoded udid, device
 * type and name and OS major version, and runs only while the version name or APP_PATH is empty;
 * initDelay repeats just the device-identity part while DEVICEID or MOBILE_MAC is empty.
 * APP_VERSION_CODE is set only as a side effect of getVersionInfo, so that call must come before
 * the code is copied. The channel checks read CHANNEL_NO, so they reflect its initial value until
 * firstInit or init has replaced it.
 */
package com.iflytek.elpmobile.framework.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.device.DeviceManager;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxuilib.app.AppContextHolder;
import com.iflytek.elpmobile.apm.udid.EDUDevice;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.io.File;
import java.net.URLEncoder;

public class AppInfo
{
	/**
	 * APP_MODEL holds 1, the same value as APP_MODEL_DEBUG.
	 */
	public final static int APP_MODEL = 1;
	public final static int APP_MODEL_DEBUG = 1;
	public final static int APP_MODEL_RELEASE = 2;
	public final static String APP_NO = "STUDENT01";
	public final static String APP_POCKET_NO = "KDKT01";
	public final static String APP_STUDENT_NO = "STUDENT03";
	public final static String APP_AILEARNING_NO = "AILEARNING01";
	private static final String DIRECTORY_NAME = "iflytek";
	/**
	 * Stays 0 until getVersionInfo performs its package lookup, the only place in this class that
	 * assigns it.
	 */
	public static int APP_VERSION_CODE;
	public static String APP_VERSION_NAME = "";
	public static String APP_PACKAGE_NAME = "";
	public static String APP_PATH = "";

	/**
	 * Filled by getDeviceId, so it carries the same udid that MOBILE_MAC holds before Base64
	 * encoding.
	 */
	public static String DEVICEID = "";
	public static String APP_PWD = "";
	/** Base64 编码后的 UUID */
	public static String MOBILE_MAC = "";
	/** 渠道id*/
	public static String CHANNEL_NO = "11000001";
	/**
	 * Reference channel numbers for the is...Channel checks below; most of those checks also
	 * accept any CHANNEL_NO ending with the last seven digits.
	 */
	public static String ZHIKE_CHANNEL_NO = "11020002";
	public static String AX_ZHIKE_CHANNEL_NO = "11020006";
	public static String HG_CHANNEL_NO = "11020001";
	public static String SH_CHANNEL_NO = "41030001";
	public static String XFXXJ_CHANNEL_NO = "11020003";
	public static String XFXXJ_NORMAL_CHANNEL_NO = "11020005";
	public static String BENGBU_CHANNEL_NO = "11020004";
	public static String BBK_CHANNEL_NO = "41010019";
	public static String XX_CHANNEL_NO = "41030002";
	public static String HX_CHANNEL_NO = "41030003";
	public static String VIVO_CHANNEL_NO = "41010016";

	/**
	 *
	 * @param context context
	 * @function 初始化数据
	 */
	public static void firstInit(Context context)
	{
		APP_PACKAGE_NAME = context.getPackageName();
		// Must run before APP_VERSION_CODE is copied two lines down, because the lookup inside it
		// is what sets the code; if APP_VERSION_NAME is already non-empty the lookup is skipped
		// and the code is left as it was.
		APP_VERSION_NAME = AppInfo.getVersionInfo(context);
		CHANNEL_NO = AppInfoUtils.getChannelCode(context);
		RequestHeadInfo.CHANNEL_NO = CHANNEL_NO;
		RequestHeadInfo.APP_VERSION_CODE = APP_VERSION_CODE;
		// 包名
		RequestHeadInfo.APP_PACKAGE_NAME = APP_PACKAGE_NAME;
		RequestHeadInfo.APP_VERSION_NAME = APP_VERSION_NAME;
	}


	public static String getDeviceName(Context context)
	{
		// Settings.Secure.getString returns null when the setting is absent, so callers can
		// receive null here.
		String name = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
		return name;
	}

	public static String getMobileVersion()
	{
		return Build.VERSION.RELEASE;

	}

	public static String getMobileModel()
	{
		return Build.MODEL;
	}

	/**
	 * 获取手机系统主要版本号（如果当前系统版本号是9.1.2，则返回结果为9）
	 *
	 * @return 手机系统主要版本号
	 */
	public static String getOSVersion()
	{
		// Worked example: "9.1.2" splits into "9", "1", "2" and returns "9"; "10" with no dot
		// returns "10"; a null or empty release returns "".
		String result = "";
		try
		{
			String version = getMobileVersion();
			if (TextUtils.isEmpty(version))
			{
				result = "";
			}
			else
			{
				// The dot is escaped because split takes a regular expression, where a bare dot
				// would match every character.
				String[] str = version.split("\\.");
				result = str[0];
			}
		}
		catch (Exception e)
		{
			// 出错时返回空串
		}
		return result;
	}

	public static void init(final Context context)
	{
		// firstInit sets the version name but not APP_PATH, so init still does its full work after
		// firstInit has run; once both are non-empty, later calls do nothing.
		if (APP_VERSION_NAME.equals("") || TextUtils.isEmpty(APP_PATH))
		{
			APP_PACKAGE_NAME = context.getPackageName();
			APP_VERSION_NAME = AppInfo.getVersionInfo(context);
			DEVICEID = AppInfo.getDeviceId(context);
			APP_PATH = context.getExternalFilesDir(DIRECTORY_NAME)
					+ File.separator + APP_PACKAGE_NAME;
			CHANNEL_NO = AppInfoUtils.getChannelCode(context);
			// A failure to create the directory is only printed, and init carries on with the
			// remaining fields.
			try
			{
				File file = new File(APP_PATH);
				if (!file.exists())
				{
					file.mkdirs();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The udid bytes are Base64 encoded; Base64.DEFAULT ends the output with a newline,
			// which trim removes before the value goes into the request header.
			MOBILE_MAC = getUUID();

			if (!TextUtils.isEmpty(MOBILE_MAC))
			{
				MOBILE_MAC = Base64.encodeToString(MOBILE_MAC.getBytes(), Base64.DEFAULT).trim();
			}

			RequestHeadInfo.APP_VERSION_NAME = APP_VERSION_NAME;
			RequestHeadInfo.DEVICEID = DEVICEID;
			RequestHeadInfo.APP_VERSION_CODE = APP_VERSION_CODE;
			// 包名
			RequestHeadInfo.APP_PACKAGE_NAME = APP_PACKAGE_NAME;
			RequestHeadInfo.CHANNEL_NO = CHANNEL_NO;
			RequestHeadInfo.MOBILE_MAC = MOBILE_MAC;
			// The device name prefers the composed device type string and falls back to the
			// Bluetooth name only when that string is empty.
			RequestHeadInfo.DEVICE_TYPE = getDeviceType();
			if (!TextUtils.isEmpty(RequestHeadInfo.DEVICE_TYPE))
			{
				RequestHeadInfo.DEVICE_NAME = RequestHeadInfo.DEVICE_TYPE;
			}
			else
			{
				RequestHeadInfo.DEVICE_NAME = getDeviceName(context);
			}
			// IS_ONPRE is read from preferences only here; initDelay leaves it untouched.
			RequestHeadInfo.IS_ONPRE = PreferenceUtils.getBoolean2("key_is_onpre", false);
			RequestHeadInfo.OS_VERSION = getOSVersion();
		}
	}

	public static void initDelay(final Context context)
	{
		// Lets a later call fill the identity fields if the udid lookup returned empty during
		// init; once both are non-empty it does nothing.
		if (TextUtils.isEmpty(DEVICEID) || TextUtils.isEmpty(MOBILE_MAC))
		{
			// Uses APP_PATH as already set by init or getAppPath; this method never computes it.
			File file = new File(APP_PATH);
			if (!file.exists())
			{
				file.mkdirs();
			}
			DEVICEID = AppInfo.getDeviceId(context);
			MOBILE_MAC = getUUID();

			if (!TextUtils.isEmpty(MOBILE_MAC))
			{
				MOBILE_MAC = Base64.encodeToString(MOBILE_MAC.getBytes(), Base64.DEFAULT).trim();
			}

			RequestHeadInfo.APP_VERSION_NAME = APP_VERSION_NAME;
			RequestHeadInfo.DEVICEID = DEVICEID;
			RequestHeadInfo.APP_VERSION_CODE = APP_VERSION_CODE;
			// 包名
			RequestHeadInfo.APP_PACKAGE_NAME = APP_PACKAGE_NAME;
			RequestHeadInfo.CHANNEL_NO = CHANNEL_NO;
			RequestHeadInfo.MOBILE_MAC = MOBILE_MAC;
			RequestHeadInfo.DEVICE_TYPE = getDeviceType();
			if (!TextUtils.isEmpty(RequestHeadInfo.DEVICE_TYPE))
			{
				RequestHeadInfo.DEVICE_NAME = RequestHeadInfo.DEVICE_TYPE;
			}
			else
			{
				RequestHeadInfo.DEVICE_NAME = getDeviceName(context);
			}
			RequestHeadInfo.OS_VERSION = getOSVersion();
		}
	}

	public static String getVersionInfo(Context context)
	{
		// The package lookup happens only while the cached name is empty, so APP_VERSION_CODE is
		// refreshed only together with the name.
		if (APP_VERSION_NAME.equals(""))
		{
			try
			{
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				APP_VERSION_NAME = info.versionName;
				APP_VERSION_CODE = info.versionCode;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return APP_VERSION_NAME;
	}

	/**
	 * @param context context
	 * @return 设备id（UUID）
	 * @function 获取deviceId，为空时返回空串
	 */
	public static String getDeviceId(Context context)
	{
		// Returns the udid, or "" when the lookup gives null or empty.
		String deviceId = "";
		try
		{

			deviceId = getUUID();
			if (TextUtils.isEmpty(deviceId))
			{
				deviceId = "";
			}
			else
			{
				return deviceId;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			deviceId = getUUID();

		}

		return deviceId;
	}

	/**
	 * @return 获取UUID
	 */
	public static String getUUID()
	{
        // Uses the application from Utils.getApp rather than any caller's context, so it needs no
        // Context argument.
        return EDUDevice.getUdid(Utils.getApp());
	}

	/**
	 * Builds a space-separated string of brand, model, URL-encoded OS release, channel code and,
	 * for the HX channel only, the serial number; for example brand "Foo", model "X1", release "9"
	 * and channel "11000001" give "Foo X1 9 11000001".
	 */
	public static String getDeviceType()
	{
		String result = "";
		// When the brand is empty, nothing is added here and the result starts with the space
		// placed before the model.
		if (!TextUtils.isEmpty(Build.BRAND))
		{
			result += Build.BRAND;
		}
		try
		{
			result += " " + Build.MODEL;

		}
		catch (Exception e)
		{
			// 忽略
		}

		try
		{
			if (!TextUtils.isEmpty(Build.VERSION.RELEASE))
			{
				result += " " + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reads the channel code directly instead of CHANNEL_NO, while isHXChannel below reads
		// CHANNEL_NO, so the two can differ until CHANNEL_NO has been set.
		String channelcode = AppInfoUtils.getChannelCode(Utils.getApp());
		if (!TextUtils.isEmpty(channelcode))
		{
			result += " " + channelcode;
		}
		if (AppInfo.isHXChannel())
		{
			String sn = DeviceManager.getInstance().getSn();
			result += " " + sn;
		}
		return result;
	}

	public static long getCurrTime()
	{
		/**
		 * 获取到的是现在时间-服务器时间差(RequestHeadInfo.APP_TIME_D_VALUE)
		 */
		long currTime = System.currentTimeMillis();
		// Worked example: with a local time of 1,000,500 and an offset of 500, the result is
		// 1,000,000; an offset of 0 leaves local time unchanged.
		if (RequestHeadInfo.APP_TIME_D_VALUE != 0)
		{
			currTime -= RequestHeadInfo.APP_TIME_D_VALUE;
		}
		return currTime;
	}

	/**
	 * This and the next three path getters read APP_PATH directly, so they depend on init or
	 * getAppPath having set it; temp and head paths end with "/", and the two log paths do not.
	 */
	public static String getAppTempPath()
	{
		File file = new File(AppInfo.APP_PATH + "/temp/");
		if (!file.exists())
		{
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	}

	public static String getAppLogPath()
	{
		File file = new File(AppInfo.APP_PATH + "/logs/");
		if (!file.exists())
		{
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	public static String getTempAppLogPath()
	{
		File file = new File(AppInfo.APP_PATH + "/templogs/");
		if (!file.exists())
		{
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	public static String getHeadImageCachePath()
	{
		File file = new File(AppInfo.APP_PATH + "/head/");
		if (!file.exists())
		{
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	}

	public static String getUserInfoCachePath()
	{
		// Goes through getAppPath, so unlike its neighbours it still works when init has not run.
		File file = new File(getAppPath() + "/user/");
		if (!file.exists())
		{
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	}

	/**
	 * Computes APP_PATH lazily from AppContextHolder's context and caches it along with
	 * APP_PACKAGE_NAME; it does not create the directory.
	 */
	public static String getAppPath()
	{
		if (!TextUtils.isEmpty(AppInfo.APP_PATH))
		{
			return AppInfo.APP_PATH;
		}
		AppInfo.APP_PACKAGE_NAME = AppContextHolder.getContext().getPackageName();
		AppInfo.APP_PATH = AppContextHolder.getContext().getExternalFilesDir(DIRECTORY_NAME)
				+ File.separator + AppInfo.APP_PACKAGE_NAME;
		return AppInfo.APP_PATH;
	}

	/**
	 * APP缓存文件，不要用作存图片，谨慎存储大文件
	 * @return app cache path
	 */
	public static String getAppCachePath(){
		String cachePath = "";
		try {
			// If getExternalCacheDir returns null, this line throws and the catch falls back to an
			// APP_PATH/cache directory, which it creates.
			cachePath = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath(); //路径/storage/emulated/0/Android/data/包名/cache
		}catch (Exception e){
			e.printStackTrace();
			cachePath = AppInfo.APP_PATH + "/cache";
			File file = new File(cachePath);
			if (!file.exists())
			{
				file.mkdirs();
			}

		}

		// Both branches end up with a trailing "/".
		cachePath = cachePath+"/";
		return cachePath;
	}

	public static String getTempHeadPath()
	{
		return getAppTempPath() + "tmpHead.jpg";
	}

	public static boolean isHGChannel()
	{
		if (TextUtils.isEmpty(HG_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		// Worked example: "11020001" matches by equality and "21020001" matches by suffix; an
		// empty CHANNEL_NO returns false.
		return (HG_CHANNEL_NO.equals(CHANNEL_NO) || CHANNEL_NO.endsWith("1020001"));
	}

	public static boolean isZhiKeChannel()
	{
		if (TextUtils.isEmpty(ZHIKE_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		// The suffix "1020007" is also accepted by isAXZhiKeChannel, so a channel such as
		// "11020007" is true for both checks.
		return (ZHIKE_CHANNEL_NO.equals(CHANNEL_NO) || CHANNEL_NO.endsWith("1020002") || CHANNEL_NO.endsWith("1020007"));
	}

	public static boolean isAXZhiKeChannel()
	{
		if (TextUtils.isEmpty(AX_ZHIKE_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		return TextUtils.equals(AX_ZHIKE_CHANNEL_NO, CHANNEL_NO) || CHANNEL_NO.endsWith("1020006") || CHANNEL_NO.endsWith("1020007");
	}

	public static boolean isXFXXJChannel()
	{
		if (TextUtils.isEmpty(XFXXJ_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		return (XFXXJ_CHANNEL_NO.equals(CHANNEL_NO) || CHANNEL_NO.endsWith("1020003"));
	}


	public static boolean isXFXXJNormalChannel()
	{
		if (TextUtils.isEmpty(XFXXJ_NORMAL_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		return (XFXXJ_NORMAL_CHANNEL_NO.equals(CHANNEL_NO) || CHANNEL_NO.endsWith("1020005"));
	}


	public static boolean isXFXXJUcenter()
	{
		if (isXFXXJChannel())
		{
			// True only when the channel check passes and the stored preference flag is also set;
			// the flag defaults to false.
			return PreferenceUtils.getBoolean2("key_is_xuexiji_huodong_login", false);
		}
		return false;
	}

	/**
	 * 蚌埠渠道
	 */
	public static boolean isBengBuChannel()
	{
		if (TextUtils.isEmpty(BENGBU_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		// Exact equality only; unlike the other checks, no suffix is accepted.
		return BENGBU_CHANNEL_NO.equals(CHANNEL_NO);
	}

	public static boolean isBBKChannel()
	{
		if (TextUtils.isEmpty(BBK_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		return (TextUtils.equals(BBK_CHANNEL_NO, CHANNEL_NO) || CHANNEL_NO.endsWith("1010019"));
	}

	public static boolean isVIVOChannel()
	{
		if (TextUtils.isEmpty(VIVO_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		return (TextUtils.equals(VIVO_CHANNEL_NO, CHANNEL_NO) || CHANNEL_NO.endsWith("1010016"));
	}

	public static boolean isSHChannel()
	{
		if (TextUtils.isEmpty(SH_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		return (SH_CHANNEL_NO.equals(CHANNEL_NO) || CHANNEL_NO.endsWith("1030001"));
	}


	public static boolean isHXChannel()
	{
		if (TextUtils.isEmpty(HX_CHANNEL_NO) || TextUtils.isEmpty(CHANNEL_NO))
		{
			return false;
		}
		return (HX_CHANNEL_NO.equals(CHANNEL_NO) || CHANNEL_NO.endsWith("1030003"));
	}

	public static boolean isThirdMarketChannel(){
		// Matches only these five exact numbers, with no suffix rule.
		return !TextUtils.isEmpty(CHANNEL_NO) && ("11010002".equals(CHANNEL_NO) || "11010003".equals(CHANNEL_NO) || "11010004".equals(CHANNEL_NO) ||
				"11010005".equals(CHANNEL_NO) || "11010011".equals(CHANNEL_NO));
	}


	/**
	 * @return 相关渠道返回渠道号，否则返回空串
	 */
	public static String getModeChannelNo()
	{
		// Channels matched only by isXFXXJNormalChannel or the other checks are not included here
		// and get "".
		if (AppInfo.isHGChannel() || AppInfo.isZhiKeChannel() || AppInfo.isXFXXJChannel())
		{
			return CHANNEL_NO;
		}
		return "";
	}
}
