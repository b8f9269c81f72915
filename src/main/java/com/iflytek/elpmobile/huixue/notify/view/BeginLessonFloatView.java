/*
 * Shows a banner-style app float, horizontally centred near the top, announcing that a lesson is
 * starting, with content taken from the JSON passed to setInfo. A caller must call setInfo before
 * show, which posts showFloat to the main looper. showFloat replaces any float with the same tag,
 * starts vibration and looping sound, fills the prompt, and sizes the content box to its children
 * before the float is shown and reported. Tapping start fetches the lesson, opens it on success,
 * then dismissFloat stops feedback and removes the float. The tag derived from roomId ties show,
 * hide and dismiss together.
 */
package com.iflytek.elpmobile.huixue.notify.view;

import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.huixue.HuiXueModule;
import com.iflytek.elpmobile.huixue.HxHomeDataManager;
import com.iflytek.elpmobile.huixue.d.CooperationSender;
import com.iflytek.elpmobile.huixue.d.EmbedPointReporter;
import com.iflytek.elpmobile.huixue.c.DesktopNotifyManager;
import com.iflytek.elpmobile.huixue.modle.GuideLearnLessonInfo;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.utils.ClickDebouncer;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;
import com.iflytek.elpmobile.utils.VolumeUtils2;
import com.iflytek.elpmobile.utils.media.ResourceUrls;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class BeginLessonFloatView {

    private Context context;
    private String infoJson;
    public static final String baseTag = "lesson_float";
    /**
     * setInfo appends the roomId, so roomId "r1" gives "lesson_floatr1".
     * DesktopNotifyManager.removeLessonFloat uses the same value.
     */
    private String floatTag = baseTag;

    private Vibrator vibrator;
    /**
     * Static, so one player is shared by every instance. Dismissing any instance stops and clears
     * the sound started by any other.
     */
    private static AsyncPlayer player;
    private String roomId;
    private String lessonId;

    private final Handler handler;

    public BeginLessonFloatView(Context context) {
        this.context = context;
        handler = new LessonFloatHandler(Looper.getMainLooper(), this);
    }

    private void showFloat() {
        // A null result from appFloatIsShow counts as not shown. An existing float with this tag
        // is dismissed first, which cancels the previous vibration and sound.
        if (Boolean.TRUE.equals(EasyFloat.appFloatIsShow(floatTag))) {
            dismissFloat();
        }
        EasyFloat.with(context)
                .setLayout(R.layout.huixue_home_desktop_lesson_begin_remind_dialog, view -> {
                    LinearLayout rlRemind =  view.findViewById(R.id.rl_remind);
                    RelativeLayout rlRemindContent = view.findViewById(R.id.rl_remind_content);
                    TextView tvPrompt = view.findViewById(R.id.tv_prompt);
                    LinearLayout tvStartLearn = view.findViewById(R.id.tv_start_learn);
                    ImageView liveAnim = view.findViewById(R.id.live_anim);

                    rlRemindContent.setBackgroundResource(R.drawable.hx_home_bg_gradient_00cbff);

                    HuiXueModule.getInstance().getMImageLoader().loadResourceInto(R.drawable.hx_home_ic_lesson_remind_anim, liveAnim);

                    // Volume, vibration and sound start before the JSON is parsed, so they run
                    // even if parsing fails.
                    VolumeUtils2.setMaxVolume(view.getContext());
                    vibrate();
                    playMusic(R.raw.kdkt_lesson_start_music);

                    try {
                        JSONObject jsonObject = new JSONObject(infoJson);
                        // A missing lessonName becomes an empty string in the prompt.
                        String lessonName = jsonObject.optString("lessonName");
                        String prompt = String.format(context.getString(R.string.hx_home_desktop_lesson_begin_remind_prompt), lessonName);
                        tvPrompt.setText(prompt);

                        tvStartLearn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps on the same view id within 3000 ms are ignored, preventing
                                // duplicate lesson requests.
                                if (ClickDebouncer.checkFastClick(v.getId(), 3000L)) {
                                    return;
                                }
                                enterLesson();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sums the unconstrained measured widths of every child except index 0, adds
                    // the px120 dimension, and caps the total at px1000. For example, children 300
                    // and 250 px with px120 at 120 px give 670 px, which is below a 1000 px cap.
                    int contentWidth = 0;
                    for(int i = 1; i < rlRemindContent.getChildCount(); i++){
                        View tmpView = rlRemindContent.getChildAt(i);
                        tmpView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        contentWidth += tmpView.getMeasuredWidth();
                    }
                    contentWidth += context.getResources().getDimensionPixelSize(R.dimen.px120);

                    // The cast holds only while the content's parent in this layout is a
                    // LinearLayout; another parent type would throw ClassCastException.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlRemindContent.getLayoutParams();
                    params.width = Math.min(contentWidth,context.getResources().getDimensionPixelSize(R.dimen.px1000));
                    rlRemindContent.setLayoutParams(params);

                    // Gravity is changed on the same params object after the first
                    // setLayoutParams, and the second call applies it.
                    params.gravity = Gravity.CENTER_HORIZONTAL;

                    rlRemindContent.setLayoutParams(params);
                })
                .setShowPattern(ShowPattern.ALL_TIME)
                .setTag(floatTag)
                .setDragEnable(false)
                .hasEditText(false)
                .setGravity(Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen.px80))
                .setMatchParent(true, false)
                .setAppFloatAnimator(null)
                .show();

        // Reported after show has been requested, regardless of whether the JSON parsed.
        EmbedPointReporter.reportLessonBegin(roomId);
    }

    /**
     * Fetches lesson data for the lessonId stored by setInfo. An error toasts the message and
     * keeps the float open.
     */
    private void enterLesson() {
        HxHomeDataManager.getInstance().getGuideLessons(lessonId, new HxHomeDataManager.GuideLessonCallback() {
            @Override
            public void onError(String code, @Nullable String msg) {
                ToastHelper.showShortToast(msg);
            }

            @Override
            public void onSuccess(GuideLearnLessonInfo lessonInfo) {
                // A null result toasts a retry message and keeps the float so the user can tap
                // again.
                if (lessonInfo == null) {
                    ToastHelper.showShortToast("数据异常，请稍后重试");
                    return;
                }
                EmbedPointReporter.reportLessonEnd(roomId);
                CooperationSender.dispatchLessonOpen(context, lessonInfo, false, true);

                // Dismissal happens only after the lesson has been dispatched.
                dismissFloat();
            }
        });
    }

    /**
     * 震动
     */
    private void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            // 400 ms pause, then 1000 ms of vibration, repeated from index 0 until dismissFloat
            // cancels it.
            long[] pattern = {400, 1000};
            vibrator.vibrate(pattern, 0);
        }
    }

    public String getFloatTag() {
        return floatTag;
    }

    /**
     * Only hides the float and swallows errors; vibration and sound continue until dismissFloat.
     */
    public void hideFloat() {
        try {
            EasyFloat.hideAppFloat(floatTag);
        } catch (Exception e) {

        }
    }

    /**
     * Clears pending posts, cancels vibration, removes the float, unregisters the tag and stops
     * the shared player. An exception stops the remaining steps silently.
     */
    public void dismissFloat() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
            EasyFloat.dismissAppFloat(floatTag);
            DesktopNotifyManager.removeLessonFloat(floatTag);
            if (player != null) {
                player.stop();
                player = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * rawId 0 plays nothing. Otherwise it resolves an mp3 URL and plays it looping on the music
     * stream through the shared static player, logging any failure.
     */
    public void playMusic(int rawId) {
        if (rawId == 0) {
            return;
        }
        if (player == null) {
            player = new AsyncPlayer("sound");
        }
        try {
            String url = ResourceUrls.getResourceUrl(rawId, "mp3");
            player.play(Utils.getApp(), Uri.parse(url), true, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty data changes nothing and returns this. If parsing fails, infoJson is still stored, so
     * show proceeds while roomId and the tag keep their old values.
     */
    public BeginLessonFloatView setInfo(String dataInfo, String id) {
        if (TextUtils.isEmpty(dataInfo)) {
            return this;
        }
        this.lessonId = id;
        this.infoJson = dataInfo;

        try {
            JSONObject jsonObject = new JSONObject(infoJson);
            roomId = jsonObject.optString("roomId");

            floatTag += roomId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Runs only after setInfo has stored non-empty data. Exceptions raised while building the
     * float are dropped inside the posted runnable.
     */
    public void show() {
        if (TextUtils.isEmpty(infoJson)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    showFloat();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * true rebuilds the float through show and restarts feedback; false only hides it.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hideFloat();
        }
    }

    /**
     * Holds the view weakly so pending messages do not keep it reachable. handleMessage only
     * checks that reference.
     */
    static class LessonFloatHandler extends Handler {
        private WeakReference<BeginLessonFloatView> viewRef;

        public LessonFloatHandler(Looper looper, BeginLessonFloatView view) {
            super(looper);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BeginLessonFloatView view = viewRef.get();
            if (view == null) {
                return;
            }

        }
    }
}
