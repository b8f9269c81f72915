/*
 * Provider that overrides only the ROM version: it reads ro.product.version where
 * DeviceModelChecker.isAInote is true and ro.product.firmware elsewhere, falling back to
 * AbsDeviceStrategy's ro.build.display.id when that property is empty.
 */
package app.device.identifier.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.easytrans.watchcore.utils.DeviceModelChecker;
import com.iflytek.aixue.device.properties.PropertiesUtils;

public class EinkDeviceStrategy extends AbsDeviceStrategy {

    /**
     * 优先读取产品版本系统属性，为空时使用默认的ROM版本号
     */
    @Override
    public String getMacAddress(Context context) {
        String result = "";
        if (DeviceModelChecker.isAInote()) {
            result = new PropertiesUtils().getProperty("ro.product.version");
        } else {
            result = new PropertiesUtils().getProperty("ro.product.firmware");
        }
        if (TextUtils.isEmpty(result)) {
            return super.getMacAddress(context);
        } else {
            return result;
        }
    }
}
