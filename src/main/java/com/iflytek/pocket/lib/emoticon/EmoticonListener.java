package com.iflytek.pocket.lib.emoticon;

import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;

/**
 * Told when an emoticon is picked or the delete key of the emoticon panel is pressed.
 */
public interface EmoticonListener {

    void onEmoticonSelected(EmoticonItem emoticon);

    void onDeleteEmoticon();
}
