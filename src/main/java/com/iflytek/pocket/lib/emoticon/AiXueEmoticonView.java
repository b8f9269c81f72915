/*
 * Emoticon panel variant that pairs the KIND_NONE group with KIND_TWO instead of the base class's
 * KIND_ONE. It fills the loader through preload instead of init whenever either group is missing.
 */
package com.iflytek.pocket.lib.emoticon;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.pocket.lib.emoticon.model.EmoticonKind;

/**
 * The emoticon panel with the aixue group beside the emoji.
 */
public class AiXueEmoticonView extends PocketBaseEmoticonView {

    public AiXueEmoticonView(Context context) {
        super(context);
    }

    public AiXueEmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int extraGroupKind() {
        return EmoticonKind.KIND_TWO;
    }

    @Override
    protected void loadEmoticons(EmoticonLoader loader) {
        loader.preload();
    }
}
