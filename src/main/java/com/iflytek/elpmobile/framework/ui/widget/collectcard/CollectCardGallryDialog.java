/*
 * Hosts the card gallery view in a full-screen dialog and routes its buttons: close and back
 * dismiss the dialog, and share opens a share dialog for the card on screen. showGallery ignores
 * an empty list and resets an out-of-range index to 0 before it binds the data and shows. Audio
 * follows the dialog window: it is released on stop and on focus loss, and resumed on focus regain
 * when the gallery still holds a voice URL.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

import java.util.List;

/**
 * 卡册—卡片集合弹框
 */
public class CollectCardGallryDialog extends Dialog implements View.OnClickListener {
    private CollectCardGalleryView galleryView;
    private final RelativeLayout dialogLayout;
    /**
     * Created on the first share tap and reused for later ones.
     */
    private CollectCardShareDialog shareDialog;

    /**
     * 失去焦点时是否停止过音频播放
     */
    private boolean pausedByFocus = false;

    public CollectCardGallryDialog(@NonNull Context context) {
        super(context, R.style.CenterDialogStyle);
        setContentView(R.layout.ax_dialog_collect_card_gallery);
        dialogLayout = (RelativeLayout) findViewById(R.id.dialog_gallery_lay);
        ViewUtils2.setBackgroundResourceSafely(dialogLayout, R.drawable.ax_bg_card_gallery_dialog);

        galleryView = (CollectCardGalleryView) findViewById(R.id.gallery_view);
        // The dialog is the gallery's click listener, so the gallery's close image reaches onClick
        // here.
        galleryView.setCardGalleryViewListener(this);

        findViewById(R.id.head_back).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);

        setCanceledOnTouchOutside(true);
    }

    public void showGallery(int currentIndex, List<CardInfo> cards) {
        if (CollectionUtils2.isEmpty(cards)) {
            return;
        }
        // For example, index 7 with 5 cards becomes 0.
        if (currentIndex < 0|| currentIndex >= cards.size()) {
            currentIndex = 0;
        }
        // A null user name makes the gallery fall back to UserManager's name.
        galleryView.setData(currentIndex, cards, null);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_img || v.getId() == R.id.head_back) {
            dismiss();
        } else if (v.getId() == R.id.img_share) {
            CardInfo card = galleryView.getCurrentShowCard();
            if (shareDialog == null) {
                shareDialog = new CollectCardShareDialog(getContext());
            }
            shareDialog.showCard(card);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Makes the window full-screen, fill both dimensions and sit centered.
        FullScreenUtils2.applyFullScreenLayout(window, true);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }


    /**
     * 回收播放器
     */
    @Override
    protected void onStop() {
        if (galleryView != null) {
            galleryView.releasePlayer();
        }
        super.onStop();
    }


    /**
     * 失去焦点时停止音频播放；重新获得焦点时，如果之前停止过且有音频地址，那么重新播放
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            // Records that this focus loss stopped the audio, so that only such a loss triggers a
            // resume.
            pausedByFocus = true;
            if (galleryView != null) {
                galleryView.releasePlayer();
            }
        } else {
            if (pausedByFocus) {
                if (galleryView != null) {
                    // The flag is cleared only when the gallery exists, so a pending resume
                    // survives until it can be attempted.
                    pausedByFocus = false;
                    if (!TextUtils.isEmpty(galleryView.getmAudioUrl())) {
                        // playAudio still checks the mute toggle, so a gallery the user muted
                        // stays silent after focus returns.
                        galleryView.playAudio(galleryView.getmAudioUrl());
                    }
                  }
            }
        }
    }
}
