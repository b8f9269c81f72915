/*
 * Extends the replay marks view and overrides only initPresenter, returning a
 * KDKTAIClassMarkPresenter. Through that presenter, loading and deleting go to the AI-class
 * endpoints. The three constructors pass straight to the superclass, so the view can be created in
 * code or inflated from XML.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay.KDKTReplayMarkPresenter;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay.KDKTReplayMarksView;

public class KDKTAIClassMarksView extends KDKTReplayMarksView {

    public KDKTAIClassMarksView(@NonNull Context context) {
        super(context);
    }

    public KDKTAIClassMarksView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTAIClassMarksView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public KDKTReplayMarkPresenter initPresenter() {
        return new KDKTAIClassMarkPresenter();
    }
}
