/*
 * Callback that reports either the next lesson record or a failure with a code and message.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.common;

import com.iflytek.elpmobile.pocketplayer.model.AIRecord;

public interface OnNextLessonListener {

    void onNextLesson(AIRecord nextLesson);

    void onFailed(int code, String msg);
}
