/*
 * Shows an image message as a picture loaded from the payload URL, and opens the image preview
 * screen for that single picture when tapped.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.view.View;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaImgPreviewActivity;
import com.sobot.chat.widget.image.SobotRCImageView;

import java.util.ArrayList;

public class QaImgMsgHolder extends QaMsgBaseHolder {

    private static final float IMAGE_RATIO = 4f;

    private SobotRCImageView imageView;
    private int imageWidth;
    private int imageHeight;

    public QaImgMsgHolder(Context context, View rootView) {
        super(context, rootView);
        imageView = rootView.findViewById(R.id.iv_img);
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.px320);
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.px80);
    }

    @Override
    public void bindMessage(Context context, QaChatMsg message) {
        if (message == null) {
            return;
        }

        // A missing payload gives an empty URL, which is still passed to both the loader and the
        // preview.
        String url = message.getMsg() == null ? "" : message.getMsg().getUrl();
        // Load errors are caught and printed, so a failing image does not stop the row from
        // binding.
        try {
            ImageLoader.INSTANCE.loadImage(url, imageView, 0.1f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is replaced on each bind, so a recycled row previews the URL of the message
        // it currently shows; the list holds one image and the preview starts at index 0.
        imageView.setOnClickListener(v -> {
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(url);
            QaImgPreviewActivity.launch(QaImgMsgHolder.this.context, imgs, 0);
        });
    }
}
