/*
 * Listener told the feedback status of a video: its VideoInfo, and whether feedback was given.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;

public interface OnRecvFeedBackListener extends OnRecvCmdListener {

    void onRecvFeedBackStatus(VideoInfo videoInfo, boolean isFeedBack);
}
