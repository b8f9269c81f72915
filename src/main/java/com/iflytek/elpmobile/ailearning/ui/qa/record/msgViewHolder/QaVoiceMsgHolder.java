/*
 * Binds a voice chat message: it shows the duration in seconds, widens the bubble for longer
 * clips, and switches the voice icon between a still frame and a running AnimationDrawable. The
 * icon state follows the playing flag stored on the message. A duration of -1 means unknown; the
 * duration is then read as text from the message URL on an IO thread, parsed, and cached on the
 * message. startAnimation and stopAnimation set the flag, so refreshIcon restores the same state
 * when a row is bound again.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.sobot.chat.utils.ScreenUtils;

import java.util.concurrent.TimeUnit;

public class QaVoiceMsgHolder extends QaMsgBaseHolder {

    private TextView durationText;
    private ImageView voiceIcon;

    public QaVoiceMsgHolder(Context context, View itemView) {
        super(context, itemView);
        durationText = itemView.findViewById(R.id.tv_voice_time);
        voiceIcon = itemView.findViewById(R.id.iv_voice);
    }

    /**
     * The self flag from the base holder picks the sent or received animated resource. The
     * animation starts whenever the loaded drawable is an AnimationDrawable.
     */
    private void updateVoiceIcon() {
        voiceIcon.setImageResource(self ? R.drawable.qa_voice_to_icon : R.drawable.qa_voice_from_icon);
        Drawable drawable = voiceIcon.getDrawable();

        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }

    /**
     * Whole seconds are used, with 0 raised to 1. The base width is a fifth of the screen and each
     * step is (3/5 − 1/5 screen)/15; steps equal the seconds below 10, else seconds/10+9. On a
     * 1000 px screen the base is 200 and the step 26: 5 s gives 330, 30 s gives 512, 60 s gives
     * 590. Past 60 s, the width grows beyond 3/5 of the screen. The context must be an Activity,
     * or the casts throw.
     */
    private void setBubbleWidth(long duration, LinearLayout layout) {
        long durationTime = TimeUnit.MILLISECONDS.toSeconds(duration);
        durationTime = durationTime == 0 ? 1 : durationTime;
        int maxWidth = (ScreenUtils.getScreenWidth((Activity) context) / 5);
        int totalWidth = (ScreenUtils.getScreenWidth((Activity) context) * 3 / 5);
        int percent = (int) (durationTime < 10 ? durationTime : durationTime / 10 + 9);
        int w = percent == 0 ? maxWidth : maxWidth + (((totalWidth - maxWidth) / 15) * percent);
        layout.getLayoutParams().width = w;
    }

    @Override
    public void bindMessage(Context context,final QaChatMsg message) {
        if (message == null || message.getMsg() == null) return;

        // The icon is set first, so it matches the playing flag even while the duration is still
        // loading.
        refreshIcon();

        long duration = message.getMsg().getDuration();
        if (duration != -1) {
            long durationTime = TimeUnit.MILLISECONDS.toSeconds(duration);
            durationText.setText(durationTime + "''");
            setBubbleWidth(duration, contentLayout);
        } else {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Long>() {
                @Override
                public Long doInBackground() {
                    // Any read or parse failure yields 0. That value is cached, so later binds
                    // show 0'' without reading again, and the bubble is sized as for 1 s.
                    long duration = 0L;
                    try {
                        String durationStr = FileUtils2.readText(message.getMsg().getUrl());
                        if (!TextUtils.isEmpty(durationStr)) {
                            try {
                                duration = Long.parseLong(durationStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return duration;
                }

                @Override
                public void onSuccess(Long result) {
                    message.getMsg().setDuration(result);
                    // The result is cached before the stale check, so it is kept even when this
                    // row now shows another message.
                    if (QaVoiceMsgHolder.this.message != message) return;
                    long durationTime = TimeUnit.MILLISECONDS.toSeconds(result);
                    durationText.setText(durationTime + "''");
                    setBubbleWidth(result, contentLayout);
                }
            });
        }
    }

    /**
     * This needs a message already bound to the holder. While the message is playing, the animated
     * icon is reloaded and started; otherwise a fixed still resource is shown.
     */
    public void refreshIcon() {
        if (message.getMsg().isVoideIsPlaying()) {
            updateVoiceIcon();
        } else {
            voiceIcon.setImageResource(self ? R.drawable.qa_pop_voice_send_anime_3 : R.drawable.qa_pop_voice_receive_anime_3);
        }
    }

    /**
     * If the animation is already loaded, it is only restarted. Otherwise updateVoiceIcon loads
     * and starts it.
     */
    public void startAnimation() {
        message.getMsg().setVoideIsPlaying(true);
        Drawable drawable = voiceIcon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        } else {
            updateVoiceIcon();
        }
    }

    public void stopAnimation() {
        message.getMsg().setVoideIsPlaying(false);
        Drawable drawable = voiceIcon.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
            // Frame index 2 is shown after stopping, so the animation must have at least three
            // frames.
            animationDrawable.selectDrawable(2);
        }
    }

}
