/*
 * Callbacks a speech view implements to receive topic loading and answer submission results.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.lightspeech;

import com.iflytek.elpmobile.pocketplayer.model.TopicInfo;

public interface LightSpeechView {

    void render(TopicInfo topicInfo);

    void renderFailed();

    void summitSuccess();

    void summitFailed();

}
