/*
 * Text field for composing chat messages. An emoticon filter built with 50 and SendInputFilter are
 * installed as input filters, and the same emoticon object also watches text changes. When it
 * reports a range containing emoticons, that span is replaced with emoticon images sized to the
 * line height and the cursor is moved after them.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.iflytek.elpmobile.pocketplayer.view.chart.utils.SendInputFilter;
import com.iflytek.pocket.lib.emoticon.EmoticonLoader;
import com.iflytek.pocket.lib.emoticon.input.EmoticonInputFilter;

/**
 * 发送消息的输入框
 */
public class KDKTEditText extends EditText {

    EmoticonInputFilter mTextWatcher = new EmoticonInputFilter(50) {
        @Override
        public void onWatchedEmoticon(int start,int lastIndex) {
            // Clamps the end to the text length. For example, lastIndex 9 on an 8-character text
            // gives end 8.
            int end = Math.min(lastIndex + 1, getEditableText().length());
            int pos = EmoticonLoader.getInstance().replaceEmoticons(getContext(), getEditableText(), start, end, getLineHeight()
                    , getLineHeight());
            // Only a non-negative position moves the cursor; -1 leaves the selection unchanged.
            if (pos > -1) {
                setSelection(pos);
            }
        }
    };

    public KDKTEditText(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }

    public void init(){
        // setFilters replaces the whole filter array, so filters set earlier, such as from XML
        // attributes, are dropped.
        setFilters(new InputFilter[]{mTextWatcher,new SendInputFilter()});
        addTextChangedListener(mTextWatcher);
    }
}
