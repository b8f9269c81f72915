/*
 * Shows a text message row, rendering the payload text as HTML into the message text view.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;

public class QaTextMsgHolder extends QaMsgBaseHolder {

    private TextView contentText;

    public QaTextMsgHolder(Context context, View rootView) {
        super(context, rootView);
        contentText = rootView.findViewById(R.id.tv_msg);
    }

    @Override
    public void bindMessage(Context context, QaChatMsg message) {
        if (message == null) {
            return;
        }
        // A missing payload shows an empty string; otherwise the text is parsed by Html.fromHtml,
        // so any tags in it become styled spans.
        contentText.setText(message.getMsg() == null ? "" : Html.fromHtml(message.getMsg().getText()));
    }
}
