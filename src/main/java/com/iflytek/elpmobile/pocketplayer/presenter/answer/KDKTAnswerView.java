/*
 * Callbacks through which the answer presenter delivers a topic, a submit status or a failure.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.answer;

import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTTopicInfoObject;

/**
 * @类描述：随练view
 */
public interface KDKTAnswerView {

    void submitSuccess(int status);

    void render(KDKTTopicInfoObject infoObject);

    void onError();
}
