/*
 * Holder for messages of unmapped types; it binds no body, so only the base avatar, name, time and
 * click apply.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;

public class QaUnKnowMsgHolder extends QaMsgBaseHolder {
    public QaUnKnowMsgHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void bindMessage(Context context, QaChatMsg message) {

    }
}
