/*
 * Single command callback delivering a tour's sid, url, title and duration.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnRecvTeacherTourListener extends OnRecvCmdListener {
    void onTeacherTour(String sid, String url, String title, long duration);
}
