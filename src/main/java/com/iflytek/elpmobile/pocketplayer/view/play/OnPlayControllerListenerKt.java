/*
 * Static no-op counterparts of each OnPlayControllerListener callback; each takes the listener as
 * an explicit $this argument and ignores every parameter.
 */
package com.iflytek.elpmobile.pocketplayer.view.play;

import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass.AIClassMarksInfo;

public final class OnPlayControllerListenerKt {
    /**
     * None of these methods touches the listener, so calling them has no effect.
     */
    public static void defaultOnSeekTo(OnPlayControllerListener $this, int playPosition, int source) {
    }

    public static void defaultOnSeekTo(OnPlayControllerListener $this, AIClassMarksInfo.AIClassMark record) {
    }

    public static void defaultOnVideoPause(OnPlayControllerListener $this) {

    }

    public static void defaultOnVideoPlay(OnPlayControllerListener $this) {

    }

    public static void defaultOnVideoProgressDone(OnPlayControllerListener $this) {

    }
}
