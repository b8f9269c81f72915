/*
 * Fills a file message row with the file's name and size text from the payload's file info, after
 * the base holder has bound sender and time.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;

public class QaFileMsgHolder extends QaMsgBaseHolder {

    private TextView fileNameText;
    private TextView fileSizeText;
    private ImageView fileTypeImage;

    public QaFileMsgHolder(Context context, View rootView) {
        super(context, rootView);
        fileNameText = rootView.findViewById(R.id.tv_file_name);
        fileSizeText = rootView.findViewById(R.id.tv_file_size);
        fileTypeImage = rootView.findViewById(R.id.iv_file_type);
    }

    @Override
    public void bindMessage(Context context, QaChatMsg message) {
        // Returns without changing the views when the payload or its file info is missing.
        if (message == null || message.getMsg() == null) {
            return;
        }
        QaChatMsg.ChatMsg.FileInfo file = message.getMsg().getFileInfo();
        if (file == null) {
            return;
        }

        fileNameText.setText(file.getFileName());
        // The size is shown exactly as returned, with no unit formatting here.
        fileSizeText.setText(file.getFileSize());
    }
}
