/*
 * Two callbacks: one for hiding, one for showing.
 */
package com.iflytek.elpmobile.study.room.home.image.listener;

public interface ImageActionListener {
    void onHide();

    void onShow();
}
