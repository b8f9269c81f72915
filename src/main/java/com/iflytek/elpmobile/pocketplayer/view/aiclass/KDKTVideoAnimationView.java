/*
 * Plays timed overlay animations on top of a video: sliding characters, a voice slide with a
 * speech bubble and audio clip, and emoji gifs, each gif shown through one shared ImageView.
 * Events from the observer drive it. SHOW_VIDEO_ANIMATION stores the current InteractInfo.
 * VIDEO_PROGRESS_CHANGE, checked once per whole second, hands the progress to playAnimation, which
 * picks the gif, its size, position and entry animation from the interaction type and path type.
 * The stored interaction is shared state that start of play, gif end, slide exit and voice
 * completion all clear back to null, after which progress events do nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTHandlerObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.EffectSoundPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoEmojiAnimationType;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoInteractType;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoSlideAnimationType;

/**
 * Inflates its layout into itself and registers its event handlers once, at construction. It keeps
 * at most one InteractInfo and one MediaPlayer at a time and replaces either when a new one
 * arrives.
 */
public class KDKTVideoAnimationView extends KDKTHandlerObserverFrameLayout {
    private static final String TAG = "KDKTVideoAnimationView";

    /**
     * Single image view reused by every interaction type. Its visibility also acts as the
     * "currently shown" flag that playAnimation and playSlideOutAnimation test.
     */
    private ImageView mGifImageView;
    private FrameLayout mContainer;
    private FrameLayout flSpeechText;
    private ImageView ivSpeechTextBg;
    private TextView tvSpeechText;

    //左边出现
    private Animation mLeftSlideInAnim;
    //左边消失
    private Animation mLeftSlideOutAnim;
    //右边出现
    private Animation mRightSlideInAnim;
    //右边消失
    private Animation mRightSlideOutAnim;

    private Context mContext;
    /**
     * Holds the voice clip of the current voice slide. playRawAudio releases any earlier instance
     * before it creates a new one.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Interaction currently shown or awaited; null means nothing is active, and most methods
     * return early in that case. SHOW_VIDEO_ANIMATION replaces it, and it is cleared when an
     * interaction ends or playback restarts.
     */
    private InteractInfo interactInfo;

    // 当前播放进度 单位：毫秒
    private int mVideoProgress;

    public KDKTVideoAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTVideoAnimationView(@NonNull Context context,
                                  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTVideoAnimationView(@NonNull Context context,
                                  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first because initView looks up the children attached here. The
        // observer is wired last, so handlers are registered only after the views and animations
        // they use exist.
        View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_video_animation_view, this, true);
        mContext = context;
        preloadGif();
        initView(view);
        initAnimation();
        initViewObserver();
    }

    /**
     * Maps the emoji path type to a gif path: plain HAPPY, SAD and QUESTION use the no-word gifs,
     * and the _WITH_TEXT types use the worded ones. An unknown path type keeps the one-argument
     * default, and a null interaction gives an empty string.
     */
    private String getEmojiResource() {
        if (interactInfo == null) {
            return "";
        }

        String resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction3_happy);

        switch (VideoEmojiAnimationType.getTypeByValue(interactInfo.interactPathType)) {
            case HAPPY:
                resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction3_noword_happy, "gif");
                break;
            case SAD:
                resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction3_noword_bad, "gif");
                break;
            case QUESTION:
                resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction3_noword_puzzled, "gif");
                break;
            case HAPPY_WITH_TEXT:
                resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction3_happy, "gif");
                break;
            case SAD_WITH_TEXT:
                resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction3_bad, "gif");
                break;
            case QUESTION_WITH_TEXT:
                resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction3_puzzled, "gif");
                break;
            default:
                break;
        }

        return resource;
    }

    /**
     * 获取gif展示区域相对父容器的宽高比
     */
    private RectF getGifAreaSize() {
        // The result holds ratios of the container, not pixels. With left and top at 0, width()
        // and height() return the right and bottom values, which resizeImageView multiplies by the
        // container size. Any unmatched type leaves an empty RectF, which sizes the gif to zero.
        RectF rectF = new RectF();
        if (interactInfo == null) {
            return rectF;
        }

        switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
            case SLIDE_ANIMATION:
                switch (VideoSlideAnimationType.getTypeByValue(interactInfo.interactPathType)) {
                    case LEFT_SLIDE_IN_BIG:
                    case RIGHT_SLIDE_IN_BIG:
                        // On a 1280-wide container, 0.24765626 gives (int) 317.00001 = 317 px, and
                        // the small variant's 0.14609376 gives 187 px; both use full height.
                        rectF = new RectF(0, 0, 0.24765626F, 1);
                        break;

                    case LEFT_SLIDE_IN_SMALL:
                    case RIGHT_SLIDE_IN_SMALL:
                        rectF = new RectF(0, 0, 0.14609376F, 1);
                        break;
                    default:
                        break;
                }
                break;

            case VOICE_SLIDE_ANIMATION:
                // Takes 300/1280 of the width, which is exactly 300 px on a 1280-wide container,
                // at full height.
                rectF = new RectF(0, 0, 300f / 1280, 1);
                break;

            case EMOJI_ANIMATION:
                switch (VideoEmojiAnimationType.getTypeByValue(interactInfo.interactPathType)) {
                    case HAPPY:
                    case SAD:
                    case QUESTION:
                        // 75/480 and 125/450 of a 1280 x 720 container give 200 x 200 px; the
                        // worded variants below use the same ratios.
                        rectF = new RectF(0, 0, 75 / 480f, 125 / 450f);
                        break;

                    case HAPPY_WITH_TEXT:
                    case SAD_WITH_TEXT:
                    case QUESTION_WITH_TEXT:
                        rectF = new RectF(0, 0, 75 / 480f, 125 / 450f);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return rectF;
    }

    /**
     * 获取gif加载时使用的大小
     */
    private Rect getGifSize() {
        // Pixel dimensions passed to GifUtils.loadGif as the load size, separate from the
        // on-screen size that resizeImageView sets. Unmatched types give an empty Rect.
        Rect rect = new Rect();
        if (interactInfo == null) {
            return rect;
        }

        switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
            case SLIDE_ANIMATION:
                switch (VideoSlideAnimationType.getTypeByValue(interactInfo.interactPathType)) {
                    case LEFT_SLIDE_IN_BIG:
                    case RIGHT_SLIDE_IN_BIG:
                        rect = new Rect(0, 0, 200, 540);
                        break;

                    case LEFT_SLIDE_IN_SMALL:
                    case RIGHT_SLIDE_IN_SMALL:
                        rect = new Rect(0, 0, 150, 648);
                        break;
                    default:
                        break;
                }
                break;

            case VOICE_SLIDE_ANIMATION:
                rect = new Rect(0, 0, 300, 720);
                break;

            case EMOJI_ANIMATION:
                switch (VideoEmojiAnimationType.getTypeByValue(interactInfo.interactPathType)) {
                    case HAPPY:
                    case SAD:
                    case QUESTION:
                    case HAPPY_WITH_TEXT:
                    case SAD_WITH_TEXT:
                    case QUESTION_WITH_TEXT:
                        rect = new Rect(0, 0, 450, 450);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return rect;
    }

    private void hideSpeechText() {
        flSpeechText.setVisibility(GONE);
    }

    private void initAnimation() {
        // Each animation is loaded once and the same instance is restarted on the image view. The
        // right slide-in one also carries a temporary listener for voice slides.
        mLeftSlideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_left_right_in);
        mLeftSlideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_left_right_out);
        mRightSlideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_right_left_in);
        mRightSlideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_right_left_out);
    }

    private void initView(@NonNull View view) {
        mGifImageView = (ImageView) view.findViewById(R.id.gif_view);
        mContainer = view.findViewById(R.id.root);
        flSpeechText = view.findViewById(R.id.fl_speech_text);
        ivSpeechTextBg = view.findViewById(R.id.iv_speech_text_bg);
        tvSpeechText = view.findViewById(R.id.tv_speech_text);
        tvSpeechText.getPaint().setFakeBoldText(true);
    }

    private void initViewObserver() {
        // With no observer at construction time, no handlers are registered and the view reacts to
        // no events; this method is only called from the constructor.
        if (getObserver() == null) {
            return;
        }

        //添加监听视频开始播放事件
        getObserver().addEventHandler("VIDEO_START_PLAY", o -> {
            // A new playback discards the current interaction, hides the gif and cancels the left
            // animations. mVideoProgress is left as it is, so the next callback in a different
            // second still reaches playAnimation.
            interactInfo = null;
            if (mGifImageView != null) {
                mGifImageView.setVisibility(GONE);
            }
            resetAnim();
        });
        //监听视频进度变化事件
        getObserver().addEventHandler("VIDEO_PROGRESS_CHANGE", o -> {
            if (!(o instanceof Integer)) {
                return;
            }

            // 按整秒比较进度，同一秒内的回调不重复触发动画
            int currentProgress = (int) o;
            // Both sides use integer division before floor, so the comparison is by whole second.
            // Example: stored 4800 and incoming 5100 give 4 vs 5, so progress becomes 5100 and
            // playAnimation runs; a later 5900 gives 5 vs 5 and is ignored. Only the first
            // callback of each second is stored.
            if (Math.floor(mVideoProgress / 1000) != Math.floor(currentProgress / 1000)) {
                mVideoProgress = currentProgress;
                playAnimation(mVideoProgress);
            }
        });

        // Pause and play-done only stop the gif drawable; a running voice clip in mediaPlayer is
        // not touched here.
        getObserver().addEventHandler("VIDEO_PAUSE", o -> pauseGifPlay());

        getObserver().addEventHandler("VIDEO_RESUME", o -> resumeGifPlay());

        getObserver().addEventHandler("VIDEO_PLAY_DONE", o -> pauseGifPlay());

        getObserver().addEventHandler("SHOW_VIDEO_ANIMATION", object -> {
            if (!(object instanceof InteractInfo)) {
                return;
            }

            InteractInfo info = (InteractInfo) object;
            // A different InteractInfo instance, compared by reference, replaces the current one
            // and hides any gif left from the previous one. Re-sending the same instance keeps the
            // current display.
            if (interactInfo != info) {
                interactInfo = info;
                resetAnim();
                if (mGifImageView != null) {
                    mGifImageView.setVisibility(GONE);
                }
            }
            // Pause-type interactions, as judged by VideoInteractType.isPauseInteraction, start at
            // once with the last stored progress. The others wait for a progress callback in a new
            // second.
            if (VideoInteractType.isPauseInteraction(interactInfo.interactType)) {
                playAnimation(mVideoProgress);
            }
        });

        getObserver().addEventHandler("ACTIVITY_PAUSE", o -> {
            // Leaving the activity ends a pause-type interaction through the delayed voice exit.
            // It also stops the audio at once rather than waiting for the clip to finish.
            if (interactInfo != null && VideoInteractType.isPauseInteraction(interactInfo.interactType)) {
                voiceSlideAnimPlayEnd();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        });
    }

    /**
     * 是否是动画触发时间
     */
    private boolean isAnimTriggerTime(int videoProgress) {
        if (interactInfo == null) {
            return false;
        }

        // Integer division truncates first, so this is true only when the whole second equals
        // triggerTime. Example: triggerTime 12 accepts 12000 to 12999 ms; 13000 gives 13, and 13 -
        // 12 = 1 fails the < 1 test.
        long triggerTime = (long) Math.floor(videoProgress / 1000);
        return triggerTime >= interactInfo.triggerTime
                && triggerTime - interactInfo.triggerTime < 1;
    }

    /**
     * 是否在该滑动动画的展示时间内
     */
    private boolean isSlideAnimShowTime(int videoProgress) {
        if (interactInfo == null) {
            return false;
        }

        // Inclusive at both ends, in whole seconds. Example: triggerTime 12 and endTime 15 accept
        // 12000 to 15999 ms; 11999 and 16000 both fall outside.
        long triggerTime = (long) Math.floor(videoProgress / 1000);
        return triggerTime >= interactInfo.triggerTime
                && triggerTime <= interactInfo.endTime;
    }

    private void loadGif(String resource, int loopTime) {
        if (mGifImageView == null) {
            return;
        }

        // The listener passed here hides the view and clears interactInfo whenever GifUtils calls
        // onAnimationEnd, which ends the interaction. Slides pass -1 and emoji pass 1 as loopTime.
        GifUtils.loadGif(resource, loopTime, mGifImageView, getGifSize(), new SimpleAnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mGifImageView != null) {
                    mGifImageView.setVisibility(GONE);
                }
                interactInfo = null;
            }
        });
        mGifImageView.setVisibility(VISIBLE);
    }

    /**
     * 暂停GIF播放
     */
    private void pauseGifPlay() {
        //暂停gif播放
        if (mGifImageView != null && mGifImageView.getDrawable() instanceof GifDrawable) {
            // Only a Glide GifDrawable can be paused; a static drawable or no drawable is left
            // alone. The isRunning check makes repeated pause events harmless.
            GifDrawable gifDrawable = (GifDrawable) mGifImageView.getDrawable();
            if (gifDrawable != null && gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
        }
    }

    /**
     * 恢复GIF播放
     */
    private void resumeGifPlay() {
        // 继续动画
        if (mGifImageView != null && mGifImageView.getDrawable() instanceof GifDrawable) {
            // Mirrors pauseGifPlay: only a stopped GifDrawable is restarted, so a resume with no
            // gif shown does nothing.
            GifDrawable gifDrawable = (GifDrawable) mGifImageView.getDrawable();
            if (gifDrawable != null && !gifDrawable.isRunning()) {
                gifDrawable.start();
            }
        }
    }

    private void playAnimation(int videoProgress) {
        // Dispatches on the interaction type. Called from progress changes once per second, and
        // from SHOW_VIDEO_ANIMATION for pause-type interactions.
        if (interactInfo == null || mGifImageView == null) {
            return;
        }

        switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
            case SLIDE_ANIMATION:
                // A slide stays on screen for every second from triggerTime to endTime. Any second
                // outside that window, earlier or later, runs the exit path and drops the
                // interaction.
                if (isSlideAnimShowTime(videoProgress)) {
                    // 触发动画
                    if (isAnimTriggerTime(videoProgress)) {
                        // Only the exact trigger second gets the animated entrance. Later seconds
                        // in the window, for example after a seek or a VIDEO_START_PLAY that hid
                        // the gif, redisplay it without animation. This happens only while it is
                        // hidden, so a visible gif is not reloaded every second.
                        playSlideInAnimation(true, interactInfo.interactPathType);
                    }
                    // 不在触发时间但在展示时间内，不播放入场动画直接显示
                    else {
                        if (mGifImageView.getVisibility() == GONE) {
                            playSlideInAnimation(false, interactInfo.interactPathType);
                        }
                    }
                } else {
                    // playSlideOutAnimation skips the exit when the gif is already hidden.
                    // Clearing interactInfo makes later progress callbacks return early.
                    playSlideOutAnimation(interactInfo.interactPathType);
                    mGifImageView.setVisibility(GONE);
                    interactInfo = null;
                }
                break;

            case VOICE_SLIDE_ANIMATION:
                // Voice slides ignore progress and endTime and start their entrance on every call.
                // They are taken down through the audio path in voiceSlideAnimPlayEnd.
                playSlideInAnimation(true, interactInfo.interactPathType);
                break;

            case EMOJI_ANIMATION:
                // Emoji gifs start only in their trigger second and end through the loadGif
                // listener.
                if (isAnimTriggerTime(videoProgress)) {
                    playEmojiGif();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放左或右滑动入场动画
     */
    private void playSlideInAnimation(boolean needAnim, int animType) {
        if (mGifImageView == null || mContainer == null || interactInfo == null) {
            return;
        }

        // 根据动画类型获取gif展示区域宽高
        RectF rectF = getGifAreaSize();
        // Gif choice and size read the stored interactInfo. animType only selects the side, for
        // the slide animation and for the gravity in resizeImageView.
        loadGif(getSlideResource(), -1);
        // 重置gif的相对位置和大小
        resizeImageView(rectF.width(), rectF.height(), 0, 0, animType);
        // With needAnim false, the gif just becomes visible in its final place.
        if (needAnim) {
            switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
                case SLIDE_ANIMATION:
                    switch (VideoSlideAnimationType.getTypeByValue(animType)) {
                        case LEFT_SLIDE_IN_BIG:
                        case LEFT_SLIDE_IN_SMALL:
                            mGifImageView.startAnimation(mLeftSlideInAnim);
                            break;

                        case RIGHT_SLIDE_IN_BIG:
                        case RIGHT_SLIDE_IN_SMALL:
                            mGifImageView.startAnimation(mRightSlideInAnim);
                            break;
                        default:
                            break;
                    }
                    break;

                case VOICE_SLIDE_ANIMATION:
                    mGifImageView.startAnimation(mRightSlideInAnim);
                    // The listener is attached after startAnimation and removes itself on end, so
                    // only this voice entrance leads to the speech bubble and audio. Later right
                    // slide-ins of SLIDE_ANIMATION reuse the same Animation without it.
                    mRightSlideInAnim.setAnimationListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            // The bubble appears and the clip starts 300 ms after the entrance
                            // ends. playRawAudio ends the interaction itself when there is no clip
                            // to play.
                            getHandler().postDelayed(() -> {
                                showSpeechText();
                                playRawAudio();
                            }, 300);
                            mRightSlideInAnim.setAnimationListener(null);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        mGifImageView.setVisibility(VISIBLE);
    }

    private void showSpeechText() {
        // Needs a first speech entry with a non-empty speechId and showSpeechText set; otherwise
        // the bubble stays hidden while audio may still play.
        if (interactInfo == null || CollectionUtils.isEmpty(interactInfo.speechList)
                || interactInfo.speechList.get(0) == null
                || TextUtils.isEmpty(interactInfo.speechList.get(0).speechId)
                || !interactInfo.speechList.get(0).showSpeechText) {
            return;
        }

        // The bubble text is looked up from the skin by speechId. An empty lookup leaves the
        // bubble hidden.
        String title = EffectSoundPlayerUtils.getSkinAudioTextPath(interactInfo.speechList.get(0).speechId);
        if (TextUtils.isEmpty(title)) {
            return;
        }

        flSpeechText.setVisibility(VISIBLE);
        // Titles over 31 characters switch to the two-line background: 31 characters use the
        // one-line image and 32 use the two-line one.
        if (title.length() > 31) {
            ViewUtils.setImageViewSrc(ivSpeechTextBg, R.drawable.kdkt_video_animation_speech_text_bg_2_line);
        } else {
            ViewUtils.setImageViewSrc(ivSpeechTextBg, R.drawable.kdkt_video_animation_speech_text_bg_1_line);
        }
        tvSpeechText.setText(title);
    }

    /**
     * 播放左或右滑出场动画
     */
    private void playSlideOutAnimation(int animType) {
        if (mGifImageView == null) {
            return;
        }

        // An already hidden gif gets no exit animation.
        if (mGifImageView.getVisibility() == GONE) {
            return;
        }

        // Only the four left and right SLIDE path types have exits here; any other value does
        // nothing.
        switch (VideoSlideAnimationType.getTypeByValue(animType)) {
            case LEFT_SLIDE_IN_BIG:
            case LEFT_SLIDE_IN_SMALL:
                mGifImageView.startAnimation(mLeftSlideOutAnim);
                break;

            case RIGHT_SLIDE_IN_BIG:
            case RIGHT_SLIDE_IN_SMALL:
                mGifImageView.startAnimation(mRightSlideOutAnim);
                break;
            default:
                break;
        }
    }

    private void playEmojiGif() {
        if (mGifImageView == null) {
            return;
        }

        if (mGifImageView == null || interactInfo == null) {
            return;
        }

        // position holds ratios of the container for the top-left corner; resizeImageView turns
        // them into pixels and clamps them.
        RectF position = interactInfo.getPosition();
        // 根据动画类型获取gif展示区域宽高
        RectF rectF = getGifAreaSize();
        mGifImageView.setVisibility(VISIBLE);
        // Passes loopTime 1, unlike the -1 used by slides. The loadGif end listener then hides the
        // gif and clears the interaction.
        loadGif(getEmojiResource(), 1);
        if (interactInfo != null) {
            resizeImageView(rectF.width(), rectF.height(), position.left, position.top,
                    interactInfo.interactPathType);

        }
    }

    /**
     * 播放语音
     */
    private void playRawAudio() {
        // Each missing piece (no speech entry, an empty speechId or no skin audio path) ends the
        // voice slide straight away, so the gif does not wait on audio that cannot start.
        if (interactInfo == null || CollectionUtils.isEmpty(interactInfo.speechList)
                || interactInfo.speechList.get(0) == null
                || TextUtils.isEmpty(interactInfo.speechList.get(0).speechId)) {
            voiceSlideAnimPlayEnd();
            return;
        }

        if (TextUtils.isEmpty(EffectSoundPlayerUtils.getSkinAudioPath(interactInfo.speechList.get(0).speechId))) {
            voiceSlideAnimPlayEnd();
            return;
        }

        try {
            if (mediaPlayer != null) {
                // Only one player exists at a time; an earlier one is released before the next is
                // created.
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // MediaPlayer.create returns null when it cannot prepare the source. The next call
            // then throws, and the catch below ends the interaction the same way as other
            // failures.
            mediaPlayer = MediaPlayer.create(mContext,
                    Uri.parse(EffectSoundPlayerUtils.getSkinAudioPath(interactInfo.speechList.get(0).speechId)));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    voiceSlideAnimPlayEnd();
                }
            });
            // Returning false makes MediaPlayer also call the completion listener, so
            // voiceSlideAnimPlayEnd can be posted twice. The second run finds interactInfo null
            // and does nothing.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    voiceSlideAnimPlayEnd();
                    return false;
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            voiceSlideAnimPlayEnd();
        }
    }

    /**
     * 语音滑动动画播放完成
     */
    private void voiceSlideAnimPlayEnd() {
        // Runs 500 ms later and re-checks inside the runnable, because interactInfo may have been
        // replaced or cleared in the meantime. Only a still-active voice slide is taken down.
        getHandler().postDelayed(() -> {
            try {
                if (interactInfo != null && mGifImageView != null
                        && interactInfo.interactType == VideoInteractType.VOICE_SLIDE_ANIMATION.getValue()) {
                    mGifImageView.startAnimation(mRightSlideOutAnim);
                    mGifImageView.setVisibility(GONE);
                    hideSpeechText();
                    // updateLastInteractTime has to run before interactInfo is cleared two lines
                    // below. Message 202 is sent through UiMessageUtils at the end of each voice
                    // slide.
                    interactInfo.updateLastInteractTime();
                    UiMessageUtils.getInstance().send(202);
                    interactInfo = null;
                }
            } catch (Exception e) {
                // Any exception during teardown is printed and swallowed, so it does not escape
                // the posted runnable.
                e.printStackTrace();
            }
        }, 500);
    }

    private void preloadGif() {
        // Preloads every raw gif that getSlideResource and getEmojiResource can return, grouped
        // the same way.
        GifUtils.preload(getContext(),
                // VideoSlideAnimationType左滑资源
                R.raw.kdkt_interaction4_big,
                R.raw.kdkt_interaction4_small,
                // VideoSlideAnimationType右滑资源
                R.raw.kdkt_interaction4_big_right,
                R.raw.kdkt_interaction4_small_right,
                // VideoEmojiAnimationType发光表情带文字，表情带文字
                R.raw.kdkt_interaction3_happy, R.raw.kdkt_interaction3_bad, R.raw.kdkt_interaction3_puzzled,
                // VideoEmojiAnimationType无文字发光表情
                R.raw.kdkt_interaction3_noword_happy, R.raw.kdkt_interaction3_noword_bad, R.raw.kdkt_interaction3_noword_puzzled,
                // 右边入
                R.raw.kdkt_interaction5
        );
    }

    private void resetAnim() {
        // Cancels only the left animations, and only once they have started; the right-side
        // animations are not cancelled here.
        if (mLeftSlideInAnim != null && mLeftSlideInAnim.hasStarted()) {
            mLeftSlideInAnim.cancel();
        }
        if (mLeftSlideOutAnim != null && mLeftSlideOutAnim.hasStarted()) {
            mLeftSlideOutAnim.cancel();
        }
    }

    /**
     * 重置gif图的相对位置和大小
     *
     * @param widthRatio    gif宽度与父容器宽度比例
     * @param heightRatio   gif高度与父容器高度比例
     * @param leftMargin    gif左边距父容器左边距离比例
     * @param topMargin     gif上边距父容器上边距离比例
     * @param pathType      动画出入场类型
     */
    private void resizeImageView(float widthRatio, float heightRatio,
                                 float leftMargin, float topMargin,
                                 int pathType) {
        if (mContainer == null || mGifImageView == null || interactInfo == null) {
            return;
        }

        // gif图片宽
        int width = (int) (mContainer.getWidth() * widthRatio);
        // gif图片高
        int height = (int) (mContainer.getHeight() * heightRatio);
        // gif图片左边距离父容器左边距离宽
        int left = (int) (mContainer.getWidth() * leftMargin);
        // gif图片上边距离父容器上边距离宽
        int top = (int) (mContainer.getHeight() * topMargin);

        // Sizes and margins come from the container's current size. Before layout, getWidth and
        // getHeight are 0, so the gif gets zero size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGifImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Negative offsets reset both margins to 0. An offset that pushes either edge past the
        // container moves the gif to the bottom-right corner on both axes. Example on 1280 x 720
        // with a 200 x 200 gif: left 0.9 gives 1152, and 1152 + 200 = 1352 > 1280, so the margins
        // become 1080 and 520 even though top fitted.
        if (left >= 0 && top >= 0) {
            if (left + width > mContainer.getWidth() || top + height > mContainer.getHeight()) {
                layoutParams.leftMargin = mContainer.getWidth() - width;
                layoutParams.topMargin = mContainer.getHeight() - height;
            } else {
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
            }
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
        }

        // Right slides and voice slides anchor to END, so their 0 margins place them on the right
        // edge. Left slides and emoji use LEFT, so their margins count from the left.
        switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
            case SLIDE_ANIMATION:
                switch (VideoSlideAnimationType.getTypeByValue(pathType)) {
                    case RIGHT_SLIDE_IN_BIG:
                    case RIGHT_SLIDE_IN_SMALL:
                        layoutParams.gravity = Gravity.END;
                        break;
                    default:
                        layoutParams.gravity = Gravity.LEFT;
                        break;
                }
                break;

            case VOICE_SLIDE_ANIMATION:
                layoutParams.gravity = Gravity.END;
                break;

            case EMOJI_ANIMATION:
                layoutParams.gravity = Gravity.LEFT;
                break;

            default:
                break;
        }

        mGifImageView.setLayoutParams(layoutParams);
    }

    /**
     * Maps the interaction to a slide gif path. The four SLIDE path types choose big or small and
     * left or right, voice slides use kdkt_interaction5, and other cases keep the one-argument
     * default. A null interaction gives an empty string.
     */
    public String getSlideResource() {
        if (interactInfo == null) {
            return "";
        }

        String resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction4_big);

        switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
            case SLIDE_ANIMATION:
                switch (VideoSlideAnimationType.getTypeByValue(interactInfo.interactPathType)) {
                    case LEFT_SLIDE_IN_BIG:
                        resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction4_big, "gif");
                        break;
                    case LEFT_SLIDE_IN_SMALL:
                        resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction4_small, "gif");
                        break;
                    case RIGHT_SLIDE_IN_BIG:
                        resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction4_big_right, "gif");
                        break;
                    case RIGHT_SLIDE_IN_SMALL:
                        resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction4_small_right, "gif");
                        break;
                    default:
                        break;
                }
                break;
            case VOICE_SLIDE_ANIMATION:
                resource = SkinUtils.getRawFilePath(R.raw.kdkt_interaction5, "gif");
                break;
            default:
                break;
        }

        return resource;
    }
}
