/*
 * Reads and writes the screen brightness setting in Settings.System; a write also notifies
 * observers of that setting's URI.
 */
package system.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

/**
 * 系统亮度控制相关辅助类
 */
public class SystemBrightnessUtils {
    private static final String tag = "SystemBrightnessUtils";

    /**
     * 获取亮度
     */
    public static int getBrightness(Context context) {
        // Stays 0 when the setting is missing, so a result of 0 can also mean the setting was not
        // found.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * 设置亮度，取值范围 0~255
     */
    public static void setBrightness(Context context, int brightness) {
        // Values outside 0 to 255, such as 300 or -1, are dropped with no write and no error.
        if (brightness < 0 || brightness > 255) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        String message = "setBrightness = " + brightness;

        Uri uri = Settings.System.getUriFor("screen_brightness");
        Settings.System.putInt(contentResolver, "screen_brightness", brightness);
        // Observers registered on the screen_brightness URI learn that the value changed.
        contentResolver.notifyChange(uri, null);
    }
}
