// Stand-in for the printer object of the Bluetooth label-printer SDK (short names as the app calls
// them), which no registry serves. The stand-in SDK never connects (com.landarix.printkit.a.h()
// gives null); a printer object, if made, reports itself not connected, holds no info, and answers
// every print with a failed result.
package com.landarix.printkit.printer;

public class c {
    /** Print-result listener. */
    public interface a {
        void a(int resultCode);
    }

    /** Connection callback. */
    public interface b {
        void onConnectFailed();

        void onConnected();

        void onDisconnected();
    }

    /** Printer-status listener. */
    public interface d {
        void a(int progress);

        void b(boolean coverOpen);

        void c();

        void d(boolean hasPaper);

        void e(boolean overheated);

        void f(boolean cutterPressed);
    }

    private a resultListener;
    private d statusListener;
    private int timeout;

    /** Set the print-result listener. */
    public void e(a listener) {
        resultListener = listener;
    }

    /** Set the status listener. */
    public void s(d listener) {
        statusListener = listener;
    }

    /** Set the timeout value. */
    public void r(int value) {
        timeout = value;
    }

    /** Device info: none without a device. */
    public PrinterInfo j() {
        return null;
    }

    /** Model info: none without a device. */
    public com.landarix.printkit.printer.d l() {
        return null;
    }

    /** Connected: never. */
    public boolean m() {
        return false;
    }

    /** Print: not connected, so the result listener hears a failure. */
    public void n(com.landarix.printkit.printer.e params) {
        if (resultListener != null) {
            resultListener.a(-1);
        }
    }
}
