/*
 * Wraps the print kit's current printer object. reset passes two kit listeners to that object. One
 * turns result codes into calls on one-shot completion callbacks and persistent result listeners.
 * The other turns status events into PrinterStatusListener calls while caching cover, paper,
 * overheat and cutter state. The state getters return those cached flags, while isConnected,
 * getPrinterInfo and print fetch the kit's printer afresh each time and do nothing further when
 * the kit has none.
 */
package com.iflytek.printer.printermgr;

import com.iflytek.printer.callback.PrinterCallback;
import com.iflytek.printer.utils.LogConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterImpl implements Printer {
    private static final String TAG = "PrinterImpl";
    /**
     * All three lists are copy-on-write, so listeners may add or remove themselves from inside a
     * callback while the loops below iterate.
     */
    private List<PrinterStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private List<PrintResultListener> resultListeners = new CopyOnWriteArrayList<>();

    /**
     * These callbacks are one-shot because the result listener clears this list after each result.
     * resultListeners, by contrast, stay registered until removed.
     */
    private List<PrinterCallback<Integer>> completionCallbacks = new CopyOnWriteArrayList<>();

    /**
     * These flags change only when the kit reports a status event or when reset runs.
     */
    private boolean coverOpen;
    private boolean cutterPressed;
    private boolean hasPaper;
    private boolean overheated;

    private com.landarix.printkit.printer.c.a printkitResultListener = new com.landarix.printkit.printer.c.a() {
        @Override
        public void a(int rC) {
            // Completion callbacks are called first and the list is then cleared, so each
            // registered callback hears one result and must be registered again for the next
            // print.
            for (int i = 0; i < completionCallbacks.size(); i++) {
                PrinterCallback<Integer> listener = completionCallbacks.get(i);
                if (listener != null) {
                    listener.onResult(rC);
                }
            }
            completionCallbacks.clear();
            for (int i = 0; i < resultListeners.size(); i++) {
                PrintResultListener listener = resultListeners.get(i);
                if (listener != null) {
                    listener.onResult(rC);
                }
            }
        }
    };

    private com.landarix.printkit.printer.c.d printkitStatusListener = new com.landarix.printkit.printer.c.d() {
        @Override
        public void a(int progress) {
            for (int i = 0; i < statusListeners.size(); i++) {
                PrinterStatusListener listener = statusListeners.get(i);
                if (listener != null) {
                    listener.onPrintProgress(progress);
                }
            }
        }

        @Override
        public void b(boolean open) {
            LogConfig.d(TAG, "onCoverStateChange isOpen = " + open);
            // The cached flag is updated before listeners run, so a listener that calls isOpen
            // already sees the new value; the paper, overheat and cutter handlers below follow the
            // same order.
            coverOpen = open;
            for (int i = 0; i < statusListeners.size(); i++) {
                PrinterStatusListener listener = statusListeners.get(i);
                if (listener != null) {
                    listener.onCoverStateChanged(open);
                }
            }
        }

        @Override
        public void c() {
            LogConfig.d(TAG, "onPrintComplete");
            for (int i = 0; i < statusListeners.size(); i++) {
                PrinterStatusListener listener = statusListeners.get(i);
                if (listener != null) {
                    listener.onPrintComplete();
                }
            }
        }

        @Override
        public void d(boolean hasPaper) {
            LogConfig.d(TAG, "onPaperStateChange hasPaper = " + hasPaper);
            // PrinterImpl.this is needed here because the parameter shadows the field of the same
            // name.
            PrinterImpl.this.hasPaper = hasPaper;
            for (int i = 0; i < statusListeners.size(); i++) {
                PrinterStatusListener listener = statusListeners.get(i);
                if (listener != null) {
                    listener.onPaperStateChanged(hasPaper);
                }
            }
        }

        @Override
        public void e(boolean isOverheat) {
            LogConfig.d(TAG, "onOverheaStatetChange isOverheat = " + isOverheat);
            overheated = isOverheat;
            for (int i = 0; i < statusListeners.size(); i++) {
                PrinterStatusListener listener = statusListeners.get(i);
                if (listener != null) {
                    listener.onOverheatStateChanged(isOverheat);
                }
            }

        }

        @Override
        public void f(boolean isCutterPress) {
            LogConfig.d(TAG, "onCutterStateChange isCutterPress = " + isCutterPress);
            cutterPressed = isCutterPress;
            for (int i = 0; i < statusListeners.size(); i++) {
                PrinterStatusListener listener = statusListeners.get(i);
                if (listener != null) {
                    listener.onCutterStateChanged(isCutterPress);
                }
            }

        }
    };

    /**
     * The constructor calls reset, so the kit listeners are passed on as soon as the object
     * exists, provided the kit has a printer; BluetoothPrinterConnector also calls reset after
     * each connection.
     */
    public PrinterImpl() {
        reset();
    }

    private com.landarix.printkit.printer.e buildPrintParams(PrintTask printTask) {

        // A null task makes print return without contacting the kit.
        if (printTask == null) {
            return null;
        }

        int density = 0;
        int concentration = printTask.getConcentration();
        // Concentration 1, 3 and 4 pass through unchanged as density; anything else, such as 2 or
        // an unset 0, falls back to density 1.
        switch (concentration) {
            case PrintTask.CONCENTRATION_LOW:
                density = 1;
                break;
            case PrintTask.CONCENTRATION_MEDIUM:
                density = 3;
                break;
            case PrintTask.CONCENTRATION_HIGH:
                density = 4;
                break;
            default:
                density = 1;
                break;
        }

        int type = 0;
        int printType = printTask.getPrintType();
        // Print types 1, 2 and 3 become 0, 1 and 2 for the kit; for example, PRINT_TYPE_DOUBLE
        // gives 1, and unknown values give 0.
        switch (printType) {
            case PrintTask.PRINT_TYPE_NORMAL:
                type = 0;
                break;
            case PrintTask.PRINT_TYPE_DOUBLE:
                type = 1;
                break;
            case PrintTask.PRINT_TYPE_TRIPLE:
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        // The bitmap and count are passed as given, and the final 50.0F is the same for every
        // task.
        return new com.landarix.printkit.printer.e()
                .h(printTask.getBitmap())
                .k(printTask.getCount())
                .j(density)
                .n(type)
                .s(50.0F);
    }

    /**
     * 检测是否有纸
     */
    @Override
    public boolean hasPaper() {
        return hasPaper;
    }

    /**
     * 添加打印机状态监听器
     */
    @Override
    public void addStatusListener(PrinterStatusListener listener) {
        if (listener == null) {
            return;
        }
        statusListeners.add(listener);
    }

    @Override
    public void registerCompletionCallback(PrinterCallback<Integer> listener) {
        if (listener == null) {
            return;
        }
        // The callback is added before the kit is consulted. If the kit has no printer, it is
        // removed again and onError is called with an empty code and message.
        completionCallbacks.add(listener);
        com.landarix.printkit.printer.c printer = com.landarix.printkit.a.h();
        if (printer == null) {
            completionCallbacks.remove(listener);
            listener.onError("", "");
            return;
        }
        // The shared result listener is passed to the kit printer again, the same call that reset
        // makes.
        printer.e(printkitResultListener);
    }

    /**
     * 移除打印机状态监听器
     */
    @Override
    public void removeStatusListener(PrinterStatusListener listener) {
        statusListeners.remove(listener);
    }

    @Override
    public void removeResultListener(PrintResultListener listener) {
        resultListeners.remove(listener);
    }

    @Override
    public void addResultListener(PrintResultListener listener) {
        if (listener == null) {
            return;
        }

        resultListeners.add(listener);
    }

    @Override
    public boolean isCutterPressed() {
        return cutterPressed;
    }

    @Override
    public PrinterInfo getPrinterInfo() {
        // When the kit has no printer, the result is null, not an empty PrinterInfo.
        PrinterInfo printerInfo = new PrinterInfo();
        com.landarix.printkit.printer.c printer = com.landarix.printkit.a.h();
        if (printer == null) {
            return null;
        }

        com.landarix.printkit.printer.PrinterInfo info = printer.j();
        com.landarix.printkit.printer.d modelInfo = printer.l();
        // Either kit object may be null; the matching fields then stay null in the returned info.
        if (info != null) {
            printerInfo.setFirmwareVersion(info.getFirmwareVersion());
            printerInfo.setMac(info.getMac());
            printerInfo.setSn(info.getSn());
        }

        if (modelInfo != null) {
            printerInfo.setModel(modelInfo.c());
        }
        return printerInfo;
    }

    /**
     * 检测打印头是否过热
     */
    @Override
    public boolean isOverheated() {
        return overheated;
    }

    @Override
    public boolean isConnected() {
        // Nothing is cached here: the kit is asked each time, and the result is false whenever the
        // kit has no printer.
        com.landarix.printkit.printer.c printer = com.landarix.printkit.a.h();
        if (printer == null) {
            return false;
        }

        return printer.m();
    }

    /**
     * 检测打印机顶盖是否打开
     */
    @Override
    public boolean isOpen() {
        return coverOpen;
    }

    @Override
    public void print(PrintTask task) {
        // Without a kit printer or a task, nothing is printed and no callback or listener is
        // notified.
        com.landarix.printkit.printer.c printer = com.landarix.printkit.a.h();
        if (printer == null) {
            return;
        }
        com.landarix.printkit.printer.e printParams = buildPrintParams(task);

        if (printParams == null) {
            return;
        }

        printer.n(printParams);
    }

    @Override
    public void reset() {
        // Without a kit printer, reset does nothing and the cached flags keep their values. When
        // that happens in the constructor, they keep Java defaults, so hasPaper reads false.
        com.landarix.printkit.printer.c printer = com.landarix.printkit.a.h();
        if (printer == null) {
            return;
        }
        printer.e(printkitResultListener);
        printer.s(printkitStatusListener);
        printer.r(4);
        // The defaults describe a ready printer: cover closed, cutter released, not overheated,
        // paper present.
        coverOpen = false;
        cutterPressed = false;
        overheated = false;
        hasPaper = true;
    }
}
