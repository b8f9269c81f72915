/*
 * Bundles three lists into one Serializable object: event actions, video actions and camera
 * playback videos. Getters hand back the stored list references and setters keep the passed ones,
 * so caller and holder share the same list objects. A list stays null until its setter runs. Java
 * serialization of this object succeeds only if each runtime list and its elements are themselves
 * serializable.
 */
package com.iflytek.elpmobile.pocketplayer.view.fakelive.model;

import com.iflytek.elpmobile.pocketplayer.action.BaseEventAction;
import com.iflytek.elpmobile.pocketplayer.action.HXPlaybackCameraVideo;
import com.iflytek.elpmobile.pocketplayer.action.HXVideoAction;

import java.io.Serializable;
import java.util.List;

public class HxFakeEventDetail implements Serializable {

    private List<BaseEventAction> disLiveEventVOList;
    private List<HXVideoAction> disLiveVideoList;
    private List<HXPlaybackCameraVideo> cameraVideoList;

    public List<HXPlaybackCameraVideo> getCameraVideoList() {
        return cameraVideoList;
    }

    public List<BaseEventAction> getDisLiveEventVOList() {
        return disLiveEventVOList;
    }

    public List<HXVideoAction> getDisLiveVideoList() {
        return disLiveVideoList;
    }

    public void setCameraVideoList(List<HXPlaybackCameraVideo> cameraVideoList) {
        this.cameraVideoList = cameraVideoList;
    }

    public void setDisLiveEventVOList(List<BaseEventAction> disLiveEventVOList) {
        this.disLiveEventVOList = disLiveEventVOList;
    }

    public void setDisLiveVideoList(List<HXVideoAction> disLiveVideoList) {
        this.disLiveVideoList = disLiveVideoList;
    }
}
