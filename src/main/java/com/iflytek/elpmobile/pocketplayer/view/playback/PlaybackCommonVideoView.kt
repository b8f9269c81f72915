/*
 * A CommonVideoView for playback whose showVideoLoading ignores both arguments and always passes
 * false, false to the parent implementation, whatever the caller asks.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback

import android.content.Context
import android.util.AttributeSet

import com.iflytek.elpmobile.pocketplayer.video.CommonVideoView

class PlaybackCommonVideoView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0
) : CommonVideoView(context, attrs, defStyleAttr) {

    override fun showVideoLoading(isInLiveRoom: Boolean, isShowLoading: Boolean) {
        super.showVideoLoading(false, false)
    }

}
