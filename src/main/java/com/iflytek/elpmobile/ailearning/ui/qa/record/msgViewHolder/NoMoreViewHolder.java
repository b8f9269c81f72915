/*
 * Holder for the marker row the adapter appends when no older messages remain; its layout gets
 * only the base header binding and no message content.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;

public class NoMoreViewHolder extends QaMsgBaseHolder{
    public NoMoreViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void bindMessage(Context context, QaChatMsg message) {

    }
}
