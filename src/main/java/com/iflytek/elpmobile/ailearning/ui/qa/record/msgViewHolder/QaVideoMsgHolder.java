/*
 * Binds a video chat message by loading its thumbnail from the message URL and sizing the
 * thumbnail as a landscape or portrait box. The dimensions come from the QaVideoModel cached on
 * the message. When there is no cached model, QaVideoUtils reads the video's metadata on an IO
 * thread, and the result is stored on the message before the box is resized.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;
import com.iflytek.elpmobile.ailearning.ui.qa.record.video.QaVideoModel;
import com.sobot.chat.widget.image.SobotRCImageView;

public class QaVideoMsgHolder extends QaMsgBaseHolder {

    private SobotRCImageView thumbnailView;
    private ImageView playIcon;

    public QaVideoMsgHolder(Context context, View itemView) {
        super(context, itemView);
        thumbnailView = itemView.findViewById(R.id.iv_pic);
        playIcon = itemView.findViewById(R.id.iv_play);
    }

    @Override
    public void bindMessage(Context context, QaChatMsg message) {
        if (message == null) return;
        final String url = message.getMsg() == null ? "" : message.getMsg().getUrl();
        ImageLoader.INSTANCE.loadImage(url, thumbnailView);
        QaVideoModel videoModel = message.getMsg().getQaVideoModel();
        if (videoModel != null) {
            updateSize(videoModel, thumbnailView);
        } else {
            // Reading metadata may touch the network or disk, so it runs as an IO task. The result
            // is null when reading failed; updateSize then returns early and the thumbnail keeps
            // its current size.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<QaVideoModel>() {
                @Override
                public QaVideoModel doInBackground() {
                    return QaVideoUtils.loadVideoModel(url);
                }

                @Override
                public void onSuccess(QaVideoModel result) {
                    // The result is cached on the message first, so a later bind of the same
                    // message skips the reload even if this row has moved on.
                    message.getMsg().setQaVideoModel(result);
                    // While loading, the holder may have been bound to another message. The resize
                    // happens only if the holder's message field still refers to this message, so
                    // a late result cannot resize a different row.
                    if (QaVideoMsgHolder.this.message == message) {
                        updateSize(result, thumbnailView);
                    }
                }
            });
        }
    }


    private void updateSize(QaVideoModel videoModel,
                            SobotRCImageView thumbnailView) {
        if (videoModel == null) {
            return;
        }
        ViewGroup.LayoutParams params = thumbnailView.getLayoutParams();
        // Only videos strictly wider than tall get the landscape box. For example, 1280x720 gives
        // px320 by px180, while a square 720x720 gives the portrait px180 by px320.
        if (videoModel.getWidth() > videoModel.getHeight()) {
            params.width = context.getResources().getDimensionPixelSize(R.dimen.px320);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.px180);
        } else {
            params.width = context.getResources().getDimensionPixelSize(R.dimen.px180);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.px320);
        }
        thumbnailView.setLayoutParams(params);
    }

}
