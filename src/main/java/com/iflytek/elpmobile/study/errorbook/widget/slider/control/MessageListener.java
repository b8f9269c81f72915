/*
 * Receives an Android Message; ConfigViewController.dispatchMessage delivers it to each BaseView
 * child.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.os.Message;

public interface MessageListener {

    void onMessage(Message msg);
}
