/*
 * Callback given a layout view so the receiver can adjust it.
 */
package com.iflytek.elpmobile.study.errorbook.widget.listener;

import android.view.View;

public interface CustomLayoutListener {
    void customLayout(View layout);
}
