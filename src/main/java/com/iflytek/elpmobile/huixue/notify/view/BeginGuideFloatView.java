/*
 * Shows a full-screen app float reminding the user that a guide session is starting, built from
 * the JSON string passed to setInfo. A caller must call setInfo before show; show posts showFloat
 * to the main looper, and showFloat replaces any float with the same tag, fills the prompt, raises
 * the volume, starts looping vibration and sound, and reports the begin event. Tapping the join
 * image fetches the lesson through HxHomeDataManager. On success it opens the lesson and calls
 * dismissFloat, which stops vibration and sound and removes the float. The tag derived from
 * guideId links show, hide and dismiss to the same float.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.huixue.HxHomeDataManager;
import com.iflytek.elpmobile.huixue.d.CooperationSender;
import com.iflytek.elpmobile.huixue.d.EmbedPointReporter;
import com.iflytek.elpmobile.huixue.c.DesktopNotifyManager;
import com.iflytek.elpmobile.huixue.modle.GuideLearnLessonInfo;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.utils.ClickDebouncer;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;
import com.iflytek.elpmobile.utils.VolumeUtils2;
import com.iflytek.elpmobile.utils.media.PlayerUtils;
import com.iflytek.elpmobile.utils.media.ResourceUrls;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class BeginGuideFloatView {

    private Context context;
    private String infoJson;
    public static final String baseTag = "guide_float";
    /**
     * Starts as baseTag, and setInfo appends the guideId to it, so guideId "g1" gives
     * "guide_floatg1". Every EasyFloat call here and DesktopNotifyManager.removeGuideFloat use
     * this value to address the float.
     */
    private String floatTag = baseTag;

    /**
     * Both vibrator and player are created lazily on first use; dismissFloat cancels the vibrator,
     * then stops and drops the player.
     */
    private Vibrator vibrator;
    private AsyncPlayer player;
    private String roomId;
    private String lessonId;
    private String guideId;

    /**
     * Bound to the main looper so show can be called from any thread. dismissFloat clears it,
     * which drops a show that was posted but has not run yet.
     */
    private final Handler handler;

    public BeginGuideFloatView(Context context) {
        this.context = context;
        handler = new GuideFloatHandler(Looper.getMainLooper(), this);
    }

    private void showFloat() {
        // appFloatIsShow can return a nullable Boolean, and Boolean.TRUE.equals treats null as
        // "not shown". An existing float with this tag is dismissed first, which also cancels its
        // vibration and sound before new ones start.
        if (Boolean.TRUE.equals(EasyFloat.appFloatIsShow(floatTag))) {
            dismissFloat();
        }
        EasyFloat.with(context)
                .setLayout(R.layout.huixue_home_desktop_guide_begin_remind_dialog, view -> {
                    TextView tvPrompt = view.findViewById(R.id.tv_prompt);
                    ImageView tvJoin = view.findViewById(R.id.tv_join);
                    ImageView ivTop = view.findViewById(R.id.iv_top);
                    ImageView ivTitle = view.findViewById(R.id.iv_title);
                    ImageView ivLogo = view.findViewById(R.id.iv_logo);

                    ImageUtils.showDrawable(ivTitle, R.drawable.hx_home_guide_begin_remind_title);
                    ImageUtils.showDrawable(tvJoin, R.drawable.hx_home_guide_begin_remind_join_bg);
                    ImageUtils.showDrawable(ivTop, R.drawable.hx_home_guide_begin_remind_top_bg);
                    ImageUtils.showDrawable(ivLogo, R.drawable.hx_home_guide_begin_remind_logo);

                    // If parsing fails, the prompt, volume change, vibration, sound and join
                    // listener are all skipped, and only the drawables are shown.
                    try {
                        JSONObject jsonObject = new JSONObject(infoJson);
                        // optString yields an empty string when teacherName is absent. The wrapped
                        // name is then substituted into the prompt resource.
                        String teacherName = String.format("\u300c%s\u8001\u5e08\u300d", jsonObject.optString("teacherName"));
                        String prompt = String.format(context.getString(R.string.hx_home_desktop_guide_begin_remind_prompt), teacherName);
                        SpannableString spannableString = new SpannableString(prompt);
                        // The colour span covers exactly the wrapped name found in the formatted
                        // prompt. For example, a 6-character wrapped name starting at index 3 is
                        // coloured from 3 to 9.
                        int startIndex = prompt.indexOf(teacherName);
                        int endIndex = startIndex + teacherName.length();
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvPrompt.append(spannableString);
                        // Makes any clickable spans in the prompt react to touches, and the
                        // transparent highlight hides the pressed-state colour.
                        tvPrompt.setMovementMethod(LinkMovementMethod.getInstance());
                        tvPrompt.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

                        VolumeUtils2.setMaxVolume(view.getContext());
                        vibrate();
                        playMusic(R.raw.kdkt_guide_start_music);

                        tvJoin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicks on the same view id within 3000 ms are ignored, so
                                // repeated taps do not start several lesson requests.
                                if (ClickDebouncer.checkFastClick(v.getId(), 3000L)) {
                                    return;
                                }
                                enterLesson();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setShowPattern(ShowPattern.ALL_TIME)
                .setSidePattern(SidePattern.DEFAULT)
                .setTag(floatTag)
                .setDragEnable(false)
                .hasEditText(false)
                .setMatchParent(true, true)
                .setAppFloatAnimator(null)
                .show();

        // Reported after show has been requested, whether or not the JSON parsed.
        EmbedPointReporter.reportGuideBegin(roomId, guideId);
    }

    /**
     * Resolves the raw resource to an mp3 URL through ResourceUrls and plays it looping on the
     * music stream; rawId 0 means no sound. The one player instance is reused until dismissFloat
     * stops and clears it, and playback errors are only logged.
     */
    private void playMusic(int rawId) {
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
     * Fetches lesson data for the lessonId stored by setInfo. On error it toasts the message and
     * leaves the float open.
     */
    private void enterLesson() {
        HxHomeDataManager.getInstance().getGuideLessons(lessonId, new HxHomeDataManager.GuideLessonCallback() {
            @Override
            public void onError(String code, @Nullable String msg) {
                ToastHelper.showShortToast(msg);
            }

            @Override
            public void onSuccess(GuideLearnLessonInfo lessonInfo) {
                // A null result shows a retry toast and keeps the float, so the user can tap join
                // again.
                if (lessonInfo == null) {
                    ToastHelper.showShortToast("数据异常，请稍后重试");
                    return;
                }
                EmbedPointReporter.reportGuideEnd(roomId, guideId);
                // Dismissal happens only after the lesson has been dispatched.
                CooperationSender.dispatchLessonOpen(context, lessonInfo, true, true);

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
            // Waits 400 ms and then vibrates for 1000 ms. Repeat index 0 loops the whole pattern
            // until dismissFloat cancels it.
            long[] pattern = {400, 1000};
            vibrator.vibrate(pattern, 0);
        }
    }

    public String getFloatTag() {
        return floatTag;
    }

    /**
     * Only hides the float; unlike dismissFloat it does not cancel vibration or sound. Any
     * exception is swallowed.
     */
    public void hideFloat() {
        try {
            EasyFloat.hideAppFloat(floatTag);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears pending posts first, then stops sound and vibration, removes the float and
     * unregisters it from DesktopNotifyManager under the same tag. Any exception aborts the
     * remaining steps silently.
     */
    public void dismissFloat() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            PlayerUtils.stopAll();
            if (vibrator != null) {
                vibrator.cancel();
            }
            EasyFloat.dismissAppFloat(floatTag);
            DesktopNotifyManager.removeGuideFloat(floatTag);
            if (player != null) {
                player.stop();
                player = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Empty data leaves every field untouched and returns this for chaining. If parsing fails,
     * infoJson is still stored, so show will still run, but roomId, guideId and the tag keep their
     * previous values. Missing keys become empty strings through optString.
     */
    public BeginGuideFloatView setInfo(String dataInfo, String lessonId) {
        if (TextUtils.isEmpty(dataInfo)) {
            return this;
        }
        this.lessonId = lessonId;
        this.infoJson = dataInfo;

        try {
            JSONObject jsonObject = new JSONObject(infoJson);
            roomId = jsonObject.optString("roomId");
            guideId = jsonObject.optString("guideId");

            floatTag += guideId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Does nothing until setInfo has stored non-empty data. Exceptions thrown while building the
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
     * true goes through show, which rebuilds the float and restarts vibration and sound; false
     * only hides it.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hideFloat();
        }
    }

    /**
     * Holds the view weakly, so queued messages do not keep it reachable. handleMessage only
     * checks that reference.
     */
    static class GuideFloatHandler extends Handler {
        private WeakReference<BeginGuideFloatView> viewRef;

        public GuideFloatHandler(Looper looper, BeginGuideFloatView view) {
            super(looper);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BeginGuideFloatView view = viewRef.get();
            if (view == null) {
                return;
            }
        }
    }
}
