/*
 * Maps a handout's state onto row widgets. showDownloadStatus switches a status button, a spinner
 * and a circular progress view according to a HandoutDownloadInfo status. showHandoutType turns
 * the extension of an attachment URL into a coloured tag with a label. Both methods only set
 * properties on the views they are given and keep no state, so callers can run them again on every
 * status change.
 */
package com.iflytek.elpmobile.live.ui.handout;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.live.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutInfoHelper;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;

public class HandoutInfoUtils {


    /**
     * Each listed branch sets the visibility of all three widgets, so the row keeps nothing from
     * the previous status. A status without a case, such as PAUSE, leaves every view as it was.
     * The button is disabled only while downloading, and it is invisible then too, so a tap cannot
     * start a second download.
     */
    public static void showDownloadStatus(TextView downloadButton, ProgressBar waitingProgressBar,
                                          CircleProgress roundProgressBar,
                                          HandoutDownloadInfo info) {
        switch (info.getDownStatus()) {
            case HandoutDownloadInfo.NOT_DOWNLOAD:
                roundProgressBar.setVisibility(View.GONE);
                waitingProgressBar.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.str_pocket_download_text);
                downloadButton.setEnabled(true);
                break;
            case HandoutDownloadInfo.DOWNLOADING:
                downloadButton.setVisibility(View.INVISIBLE);
                waitingProgressBar.setVisibility(View.GONE);
                roundProgressBar.setVisibility(View.VISIBLE);
                roundProgressBar.setProgress(info.getProgress());
                downloadButton.setEnabled(false);
                break;
            case HandoutDownloadInfo.ERROR:
                roundProgressBar.setVisibility(View.GONE);
                waitingProgressBar.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.str_pocket_download_again);
                downloadButton.setEnabled(true);
                break;
            case HandoutDownloadInfo.FINISH:
                roundProgressBar.setVisibility(View.GONE);
                waitingProgressBar.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.course_chapter_handout_btn_already_downloaded);
                downloadButton.setEnabled(true);
                break;
            // INIT shows only the indeterminate spinner and leaves the button's text and enabled
            // state untouched.
            case HandoutDownloadInfo.INIT:
                downloadButton.setVisibility(View.INVISIBLE);
                roundProgressBar.setVisibility(View.GONE);
                waitingProgressBar.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * type stays -1 when the attachment or its URL is missing, and that falls through to the
     * default label.
     */
    public static void showHandoutType(TextView view, Attachment attachment) {
        int type = -1;
        if(attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
            type = HandoutInfoHelper.getHandoutType(attachment.getUrl());
        }
        // These starting values mean any type that has no case of its own keeps the document
        // drawable and colour.
        int backgroundResId = R.drawable.bg_tag_docx;
        int textColorResId = R.color.pocket_handout_type_doc;
        String type_text = "";

        switch(type) {
            case HandoutInfoHelper.HANDOUT_TYPE_DOC:
                backgroundResId = R.drawable.bg_tag_docx;
                textColorResId = R.color.pocket_handout_type_doc;
                type_text = "DOCX";
                break;

            case HandoutInfoHelper.HANDOUT_TYPE_PDF:
                backgroundResId = R.drawable.bg_tag_pdf;
                textColorResId = R.color.pocket_handout_type_pdf;
                type_text = "PDF";
                break;

            case HandoutInfoHelper.HANDOUT_TYPE_PPT:
                backgroundResId = R.drawable.bg_tag_ppt;
                textColorResId = R.color.pocket_handout_type_ppt;
                type_text = "PPT";
                break;

            // Covers -1 and HANDOUT_TYPE_EXCEL. For example, a URL ending in .xlsx gets the
            // document background and colour with the generic text.
            default:
                type_text = "讲义";
                break;
        }

        if(backgroundResId != -1) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(backgroundResId);
            view.setText(type_text);
            view.setTextColor(view.getContext().getResources().getColor(textColorResId));
        }else {
            view.setVisibility(View.GONE);
        }
    }
}
