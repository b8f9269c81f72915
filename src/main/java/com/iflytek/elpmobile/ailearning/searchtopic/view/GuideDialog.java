/*
 * Modal dialog that plays a video bundled with the app. showWithType shows the dialog, records the
 * source type and starts the video once the player is prepared. The close button dismisses it, and
 * the play button notifies the listener before dismissing. Every dismiss resets the video view.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.FullVideoView;

/**
 * 视频引导界面通用
 */
public class GuideDialog extends Dialog {

    private View rootView;
    private TextView titleText;
    private ImageView closeButton;
    private TextView playButton;
    private FullVideoView videoView;

    /**
     * Must be set before the play button is tapped, because the click calls it without a null
     * check.
     */
    private OnPlayClickListener playListener;
    private SearchTopicFromType fromType;

    public GuideDialog(@NonNull Context context) {
        super(context, R.style.DefineAlertDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is neither cancelable nor closed by outside touches, so the back key does not
        // close it and only the two buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rootView = LayoutInflater.from(context).inflate(R.layout.ai_learning_search_topic_guide_dialog, null);
        setContentView(rootView);
        initViews();
    }

    /**
     * Any exception from reset is printed and swallowed so that dismiss still completes.
     */
    private void resetVideo() {
        try {
            videoView.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        playButton = findViewById(R.id.tv_play);
        videoView = findViewById(R.id.video_view);
        titleText = findViewById(R.id.search_topic_guid_title);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideDialog.this.dismiss();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playListener.onPlayClick();
                GuideDialog.this.dismiss();
            }
        });
    }

    private void playVideo() {
        videoView.setVisibility(View.VISIBLE);
        // Addresses a raw resource by numeric id under the app's package. This default is used for
        // every source except AI_QUESTION, which swaps in its own resource and title. Other
        // sources keep the layout's title.
        String muStr = "android.resource://" + getContext().getPackageName() + "/2131623939";
        switch (fromType) {
            case AI_QUESTION:
                titleText.setText("两步开始答疑");
                muStr = "android.resource://" + getContext().getPackageName() + "/2131623938";
                break;
        }
        try {
            videoView.setVideoURI(Uri.parse(muStr));
            // start is deferred to the prepared callback, since the player cannot play before it
            // is prepared.
            videoView.setOnPreparedListener(mediaPlayer -> videoView.start());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The dialog closes first, then the video is reset, whether it was closed by a button or
        // from outside.
        super.dismiss();
        resetVideo();
    }

    public void setPlayListener(OnPlayClickListener playListener) {
        this.playListener = playListener;
    }

    /**
     * The dialog is shown first, then fromType is stored before playVideo reads it.
     */
    public void showWithType(SearchTopicFromType fromType) {
        super.show();
        this.fromType = fromType;
        playVideo();
    }

    public interface OnPlayClickListener {
        void onPlayClick();
    }
}
