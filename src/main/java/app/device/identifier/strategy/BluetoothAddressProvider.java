/*
 * Returns the Bluetooth address from the inherited cache field, else from the
 * persist.service.bdroid.bdaddr system property, else from the base strategy.
 */
package app.device.identifier.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aixue.device.properties.PropertiesUtils;

/**
 * 提供蓝牙mac地址信息
 */
public class BluetoothAddressProvider extends AbsDeviceStrategy {

    @Override
    public String getBluetoothAddress(Context context) {
        if (null != bluetoothAddressCache) {
            return bluetoothAddressCache;
        }
        bluetoothAddressCache = new PropertiesUtils().getProperty("persist.service.bdroid.bdaddr");
        if (!TextUtils.isEmpty(bluetoothAddressCache)) {
            return bluetoothAddressCache;
        }

        // Reached only when the property read gave an empty value.
        return super.getBluetoothAddress(context);
    }

}
