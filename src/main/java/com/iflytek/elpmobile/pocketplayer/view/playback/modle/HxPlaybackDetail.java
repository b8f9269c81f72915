/*
 * Mutable holder for the detail of a playback: the camera video list, the event action list and
 * the main video action list. Each getter returns the stored reference as set, and each list is
 * null until its setter is called.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback.modle;

import com.iflytek.elpmobile.pocketplayer.action.BaseEventAction;
import com.iflytek.elpmobile.pocketplayer.action.HXPlaybackCameraVideo;
import com.iflytek.elpmobile.pocketplayer.action.HXVideoAction;

import java.util.List;

public class HxPlaybackDetail {

    /**
     * Camera video entries for the playback.
     */
    private List<HXPlaybackCameraVideo> cameraVideoList;
    /**
     * Event actions of the playback, typed as the BaseEventAction base class.
     */
    private List<BaseEventAction> playbackEventVOList;
    private List<HXVideoAction> playbackVideoList;

    public List<HXPlaybackCameraVideo> getCameraVideoList() {
        return cameraVideoList;
    }

    public List<BaseEventAction> getPlaybackEventVOList() {
        return playbackEventVOList;
    }

    public List<HXVideoAction> getPlaybackVideoList() {
        return playbackVideoList;
    }

    public void setCameraVideoList(List<HXPlaybackCameraVideo> cameraVideoList) {
        this.cameraVideoList = cameraVideoList;
    }

    public void setPlaybackEventVOList(List<BaseEventAction> playbackEventVOList) {
        this.playbackEventVOList = playbackEventVOList;
    }

    public void setPlaybackVideoList(List<HXVideoAction> playbackVideoList) {
        this.playbackVideoList = playbackVideoList;
    }
}
