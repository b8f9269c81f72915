/*
 * Declares how Bluetooth printers are found, connected to by MAC address and disconnected. It also
 * provides listeners for connection state and discovery results, and access to the Printer once a
 * connection exists.
 */
package com.iflytek.printer.printermgr;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public interface PrinterConnector {
    /**
     * 打印机连接状态监听器
     */
    interface ConnectionListener {
        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    /**
     * 周边打印机查找监听器
     */
    interface DiscoveryListener {
        void onStart();

        /**
         * rssi is the received signal strength reported for the found device.
         */
        void onFound(BluetoothDevice device, int rssi, String name);

        void onFinished();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 连接mac地址对应的蓝牙打印机
     */
    void connect(String mac);

    /**
     * 移除连接监听器
     */
    void removeConnectionListener(ConnectionListener listener);

    /**
     * 查找周边的打印机
     */
    void discover(DiscoveryListener listener);

    /**
     * 获取当前已连接的打印机
     */
    Printer getPrinter();

    /**
     * 添加连接监听器
     */
    void addConnectionListener(ConnectionListener listener);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * This tears the connector down; BluetoothPrinterConnector passes it straight to the print
     * kit.
     */
    void destroy();
}
