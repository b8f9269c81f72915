/*
 * Dialog click callback with three no-op overloads; the shown dialogs call only the no-argument
 * one.
 */
package com.iflytek.app.zxuilib.widget.dialog;

/**
 * 自定义Dialog中的回调
 * 
 *
 */
public abstract class CommandCallback {
    public void commandHandler(String command, int index) {}
    public void commandHandler() {}
    public void commandHandler(boolean command) {}
}
