/*
 * Fills a card message row with the card's picture, title, tag and summary, read from the
 * payload's card info after the base holder has bound sender and time.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;

public class QaCardMsgHolder extends QaMsgBaseHolder {

    private TextView titleText;
    private TextView tagText;
    private TextView summaryText;
    private ImageView typeImage;

    public QaCardMsgHolder(Context context, View rootView) {
        super(context, rootView);
        titleText = rootView.findViewById(R.id.tv_card_title);
        tagText = rootView.findViewById(R.id.tv_card_tag);
        summaryText = rootView.findViewById(R.id.tv_card_summary);
        typeImage = rootView.findViewById(R.id.iv_card_type);
    }

    @Override
    public void bindMessage(Context context, QaChatMsg message) {
        // When there is no payload or no card info, the views are left as they are.
        if (message == null || message.getMsg() == null) {
            return;
        }

        QaChatMsg.ChatMsg.CardInfo card = message.getMsg().getCardInfo();
        if (card == null) {
            return;
        }

        ImageLoader.INSTANCE.loadImage(card.getPicUrl(), typeImage);
        // An empty or null summary is replaced by a fixed placeholder text, so the summary line is
        // never blank.
        summaryText.setText(TextUtils.isEmpty(card.getSummary()) ? "暂无描述" : card.getSummary());
        titleText.setText(card.getTitle());
        tagText.setText(card.getTag());
    }
}
