/*
 * Declares what a connected printer offers: cached hardware-state queries, listener registration
 * for status changes and print results, and commands to print and to reset. PrinterImpl implements
 * it, and BluetoothPrinterConnector hands out its instance through getPrinter.
 */
package com.iflytek.printer.printermgr;

import com.iflytek.printer.callback.PrinterCallback;

public interface Printer {
    /**
     * Receives print progress and changes to cover, paper, overheat and cutter state.
     */
    interface PrinterStatusListener {
        void onPrintProgress(int progress);

        void onCoverStateChanged(boolean isOpen);

        void onPrintComplete();

        void onPaperStateChanged(boolean hasPaper);

        void onOverheatStateChanged(boolean isOverheat);

        void onCutterStateChanged(boolean isPress);
    }

    /**
     * Receives the integer result code of a finished print.
     */
    interface PrintResultListener {
        void onResult(int resultCode);
    }

    /**
     * 添加打印机状态监听器
     */
    void addStatusListener(PrinterStatusListener listener);

    /**
     * 注册打印结果回调
     */
    void registerCompletionCallback(PrinterCallback<Integer> listener);

    /**
     * 移除打印机状态监听器
     */
    void removeStatusListener(PrinterStatusListener listener);

    /**
     * This is the counterpart of addResultListener; removing a listener that was never added has
     * no effect on the others.
     */
    void removeResultListener(PrintResultListener listener);

    void addResultListener(PrintResultListener listener);

    /**
     * 检测切纸器是否按下
     */
    boolean isCutterPressed();

    /**
     * 检测是否有纸
     */
    boolean hasPaper();

    /**
     * 判断当前打印机是否已经与设备连接
     */
    boolean isConnected();

    /**
     * 获取当前打印机信息
     */
    PrinterInfo getPrinterInfo();

    /**
     * 检测打印头是否过热
     */
    boolean isOverheated();

    /**
     * 检测打印机顶盖是否打开
     */
    boolean isOpen();

    /**
     * 发送打印机打印命令
     */
    void print(PrintTask task);

    /**
     * 恢复成初始状态
     */
    void reset();
}
