// Stand-in for the entry point of the Bluetooth label-printer SDK (short name as the app calls it),
// which no registry serves. A printer is a device: this stand-in finds none and connects to none.
// A scan starts and finishes with no device found, a connect reports failure, and there is never a
// connected printer (h() gives null), so the app's code takes its "no printer" paths.
package com.landarix.printkit;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.landarix.printkit.printer.c;

public class a {
    private static Context context;

    /** Discovery listener. */
    public interface b {
        void onStart();

        void onFound(BluetoothDevice device, int rssi, String model);

        void onFinished();
    }

    /** Init with the app context. */
    public static void i(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** Connect to the printer with this MAC: no printer is found, so the callback hears failure. */
    public static void c(String mac, c.b callback) {
        if (callback != null) {
            callback.onConnectFailed();
        }
    }

    /** Disconnect: nothing is connected. */
    public static void f() {
    }

    /** Release the SDK. */
    public static void b() {
        context = null;
    }

    /** Scan for printers: the scan finds none. */
    public static void n(b listener) {
        if (listener != null) {
            listener.onStart();
            listener.onFinished();
        }
    }

    /** The connected printer: none. */
    public static c h() {
        return null;
    }
}
