/*
 * Shows a screen that lists a set of attachments for download. start packs the list into the
 * launching Intent. onCreate reads the list back and hands it to a HandoutDownloadView, which
 * builds and manages one row per attachment.
 */
package com.iflytek.elpmobile.live.ui.handout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutDownloadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;

import java.io.Serializable;
import java.util.List;

public class HandoutListActivity extends BaseActivity implements View.OnClickListener {

    private static final String ATTACHMENT_LIST_KEY = "attachment_list";

    private HandoutDownloadView downloadView;
    private List<Attachment> attachments;

    /**
     * A null context does nothing. The cast to Serializable fails unless the list object itself is
     * serializable, and its elements must also be serializable for the extra to travel with the
     * Intent.
     */
    public static void start(Context context, List<Attachment> attachmentList) {
        if(context != null) {
            Intent intent = new Intent();
            intent.putExtra(ATTACHMENT_LIST_KEY, (Serializable) attachmentList);
            intent.setClass(context, HandoutListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_head_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_pocket_course_chapter_handout);

        TextView textView = (TextView) findViewById(R.id.txt_head_title);
        textView.setText(R.string.pocket_handout_list);

        // The shared header layout has a right-side image that this screen hides.
        ImageView rightButton = (ImageView) findViewById(R.id.img_head_right_img);
        rightButton.setVisibility(View.GONE);

        findViewById(R.id.img_head_back).setOnClickListener(this);

        downloadView = findViewById(R.id.handout_download_view);

        // Unchecked cast of the extra written by start. When the activity is opened another way,
        // the extra can be null.
        attachments = (List<Attachment>) getIntent().getSerializableExtra(ATTACHMENT_LIST_KEY);
        downloadView.setHandoutDownloadInfo(attachments);

    }
}
