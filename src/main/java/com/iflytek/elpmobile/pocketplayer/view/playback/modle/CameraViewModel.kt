/*
 * Posts a video URL to its own LiveData on every call, and posts a new VideoModel only when the
 * URL is non-empty and differs from the current model's URL.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback.modle

import androidx.lifecycle.MutableLiveData
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel
import com.iflytek.elpmobile.pocketplayer.viewmodel.StateViewModel

class CameraViewModel : StateViewModel(){

    val videoModelLiveData = MutableLiveData<VideoModel<String>>()

    val videoUrlLiveData = MutableLiveData<String>()

    fun postVideoUrl(videoUrl: String){
        videoUrlLiveData.postValue(videoUrl)
        // The check reads the last applied value, so an empty URL still reaches videoUrlLiveData
        // but never replaces the model.
        if (videoUrl.isNotEmpty()&&videoModelLiveData.value?.videoUrl!=videoUrl){
            videoModelLiveData.postValue(VideoModel<String>().apply { this.videoUrl = videoUrl })
        }
    }
}
