/*
 * A base type whose release method does nothing unless a subclass overrides it.
 */
package com.iflytek.printer;

public class PrinterBase {
    public void release() {

    }
}
