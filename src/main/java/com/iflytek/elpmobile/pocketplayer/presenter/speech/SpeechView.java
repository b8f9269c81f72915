/*
 * Callback through which SpeechPresenter hands a parsed oral topic to its screen.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.speech;

import com.iflytek.elpmobile.pocketplayer.model.TopicInfo;

public interface SpeechView {

    void render(TopicInfo topicInfo);
}
