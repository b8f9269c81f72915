/*
 * Keeps the playback screen's VideoModel in a ViewModel so it outlives configuration changes. It
 * is null until setVideoModel runs.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback

import androidx.lifecycle.ViewModel

import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel

class PlaybackViewModel : ViewModel() {

    private var videoModel: VideoModel<*>? = null

    fun getVideoModel(): VideoModel<*>? = videoModel

    fun setVideoModel(videoModel: VideoModel<*>) {
        this.videoModel = videoModel
    }
}
