package com.iflytek.pocket.lib.emoticon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The emoticon panel of the HX room's chat input; the room loads its emoji and aixue groups
 * (EmoticonLoader.preload) before the panel shows them.
 */
public class AiXueEmoticonView extends PocketBaseEmoticonView {

    public AiXueEmoticonView(@NonNull Context context) {
        super(context);
    }

    public AiXueEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AiXueEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
