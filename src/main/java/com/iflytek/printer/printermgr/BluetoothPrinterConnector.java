/*
 * Acts as the process-wide Bluetooth printer connector in front of the print kit. Connect,
 * disconnect, discovery and teardown are passed to the kit, and the kit's connection callbacks are
 * forwarded to every registered ConnectionListener. On each successful connection, the shared
 * Printer is created on first use and reset before listeners hear onConnected. As a result,
 * getPrinter returns null until the first connection succeeds.
 */
package com.iflytek.printer.printermgr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙打印机连接对象，提供基础的打印机链接方法，周边打印机查找等方法
 */
public class BluetoothPrinterConnector implements PrinterConnector {
    /**
     * This is created lazily by getInstance.
     */
    private static BluetoothPrinterConnector instance;

    /**
     * The printer is kept across reconnects and is reset on each onConnected instead of being
     * recreated.
     */
    private Printer printer;
    /**
     * The list is copy-on-write, so listeners can be added or removed while the callbacks below
     * are iterating it.
     */
    private List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

    private com.landarix.printkit.printer.c.b connectionCallback = new com.landarix.printkit.printer.c.b() {

        @Override
        public void onConnectFailed() {
            for (int i = 0; i < connectionListeners.size(); i++) {
                ConnectionListener listener = connectionListeners.get(i);
                if (listener != null) {
                    listener.onConnectFailed();
                }
            }
        }

        @Override
        public void onConnected() {
            if (printer == null) {
                printer = new PrinterImpl();
            }
            // reset runs before any listener is told, so a listener calling getPrinter inside
            // onConnected sees a printer whose cached status flags have just been restored.
            printer.reset();
            for (int i = 0; i < connectionListeners.size(); i++) {
                ConnectionListener listener = connectionListeners.get(i);
                if (listener != null) {
                    listener.onConnected();
                }
            }


        }

        @Override
        public void onDisconnected() {
            for (int i = 0; i < connectionListeners.size(); i++) {
                ConnectionListener listener = connectionListeners.get(i);
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        }
    };


    private BluetoothPrinterConnector() {

    }

    private boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static BluetoothPrinterConnector getInstance() {
        // The outer check skips the lock once the instance exists. The inner check keeps two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (BluetoothPrinterConnector.class) {
                if (instance == null) {
                    instance = new BluetoothPrinterConnector();
                }
            }
        }

        return instance;
    }


    @Override
    public void init(Context context) {
        com.landarix.printkit.a.i(context);
    }

    @Override
    public void connect(String mac) {
        // With Bluetooth off or no adapter present, listeners get onConnectFailed immediately on
        // the calling thread, and the kit is not asked to connect.
        if (!isBluetoothEnabled()) {
            connectionCallback.onConnectFailed();
            return;
        }
        com.landarix.printkit.a.c(mac, connectionCallback);
    }

    @Override
    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    @Override
    public Printer getPrinter() {
        return printer;
    }

    @Override
    public void addConnectionListener(ConnectionListener listener) {
        // Null listeners are ignored.
        if (listener == null) {
            return;
        }
        connectionListeners.add(listener);
    }

    @Override
    public void disconnect() {
        com.landarix.printkit.a.f();
    }

    @Override
    public void destroy() {
        com.landarix.printkit.a.b();
    }

    @Override
    public void discover(final DiscoveryListener listener) {
        // With a null listener, discovery is not started at all.
        if (listener == null) {
            return;
        }
        // The kit's discovery events are passed one-to-one to the given listener; the kit's
        // integer argument is forwarded as the rssi parameter.
        com.landarix.printkit.a.n(new com.landarix.printkit.a.b() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onFound(BluetoothDevice device, int rssId, String model) {
                listener.onFound(device, rssId, model);
            }

            @Override
            public void onFinished() {
                listener.onFinished();
            }
        });
    }
}
