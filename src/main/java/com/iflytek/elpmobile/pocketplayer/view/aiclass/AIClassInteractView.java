/*
 * Shows timed in-lesson interactions of three kinds and sends the learner's answer: atmosphere
 * polls with a countdown, content questions with a commit button, and think questions handled by a
 * child view. SHOW_INTERACT, HIDE_INTERACT and SHOW_INTERACT_GUIDE events from the observer start
 * every flow, and each one goes through show(), hide() or showGuide(). show() stores the
 * InteractInfo in mInteractInfo, which every later step reads and commitInteract writes back.
 * Timed steps run as handler messages through handleMessage, and postEmptyMessageDelayed keeps at
 * most one of each kind pending. Answers go out through the InteractHelper, and the response
 * branches on the interact type to show a result, play sounds and report to the InteractCallback.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.interpolator.BesselInterpolator;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTHandlerObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.helper.InteractHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.InteractAnswer;
import com.iflytek.elpmobile.pocketplayer.model.InteractAnswerStatus;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.KDKTPresenterManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.EffectSoundPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.VibratorHelper;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoInteractType;
import com.iflytek.elpmobile.pocketplayer.view.PocketCircleProgress;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.interact.InteractOptionAdapter;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动交互view
 */
public class AIClassInteractView extends KDKTHandlerObserverFrameLayout implements View.OnClickListener,
        AIClassThinkInteractView.ThinkInteractListener {

    /**
     * Event keys registered in initObservers; the payload of SHOW_INTERACT must be an InteractInfo
     * or the event is ignored.
     */
    public static final String SHOW_INTERACT = "SHOW_INTERACT";
    public static final String HIDE_INTERACT = "HIDE_INTERACT";
    public static final String SHOW_INTERACT_GUIDE = "SHOW_INTERACT_GUIDE";

    public static final String FORCE_COMMIT = "FORCE_COMMIT";

    public static final String TAG = AIClassInteractView.class.getSimpleName();

    /**
     * Handler message codes read by handleMessage: countdown tick, whole-view dismiss, and
     * guide-bubble dismiss.
     */
    public static final int MSG_CUTDOWN_DISMISS = 1;
    public static final int MSG_VIEW_DISMISS = 2;
    public static final int MSG_ALERT_DISMISS = 3;

    /**
     * Seconds left on the atmosphere countdown: 5 when shown, reset to 3 after the learner picks
     * an option, and decremented once per MSG_CUTDOWN_DISMISS tick.
     */
    private int startCount = 5;

    private ViewGroup mContentIneract;
    private ViewGroup mNormalIneract;

    private TextView mNormalTitle;
    private PocketCircleProgress mNormalProgress;
    private LinearLayout mNormalContainer;

    private AIClassThinkInteractView mThinkInteractView;

    private RecyclerView rvContentOption;
    private InteractOptionAdapter mContentAdapter;

    private TextView mContentTitle;
    private TextView mContentCommit;

    /**
     * True while a content answer is being sent; changeStatus keeps it the inverse of whether
     * options can be selected, and the commit click is ignored while it is set.
     */
    private boolean isCommitting = false;
    /**
     * Set when the learner answered, either by tapping or by a restored earlier answer; in live
     * mode setupResult then leaves the result on screen instead of dismissing it after two
     * seconds.
     */
    private boolean isManualCommit = false;
    /**
     * Option id picked in the content adapter; an empty or null value keeps the commit button
     * disabled.
     */
    private String mSelectId;


    private ViewGroup mContentResultLayout;
    private ViewGroup mContentScoreLayout;
    private TextView mContetScore;

    private ImageView mAnimationDrawable;

    private ImageView mUp;
    private ImageView mDown;
    private ImageView mClose;

    private ViewGroup mContentContainer;

    /**
     * Interaction now on screen; replaced by each show() call and filled with the answer by
     * commitInteract.
     */
    private InteractInfo mInteractInfo;
    /**
     * Host callback; every call on it is null-guarded, so the view works without one.
     */
    private InteractCallback listener;
    private Context mContext;

    /**
     * Created lazily by getInteractHelper unless the host injects one with setInteractHelper; its
     * isFromLive flag switches close buttons, countdown display and auto-dismiss throughout the
     * class.
     */
    private InteractHelper mInteractHelper;

    private TextView mGuideText;
    private ImageView mGuideImg;

    private ImageView ivNormalEmoji;

    public AIClassInteractView(@NonNull Context context) {
        this(context, null);
    }

    public AIClassInteractView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initViews, because findViewById returns null otherwise;
     * the observers are registered after the views, since their handlers touch those views.
     */
    public AIClassInteractView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_interact_view, this, true);
        mContext = context;

        // Warms the gif cache so the submitted, right, wrong and default animations start without
        // a load delay when first needed.
        preloadGif();


        initViews();
        initObservers();
        setGuideLogo();
    }

    private void preloadGif() {
        GifUtils.preload(getContext(), R.raw.kdkt_interaction0_submited,
                R.raw.kdkt_interaction1_right,
                R.raw.kdkt_interaction1_error,
                R.raw.kdkt_interaction_default);
    }

    /**
     * Wires the three event keys to show(), the commit-then-hide path, and showGuide().
     */
    private void initObservers() {
        getObserver().addEventHandler(SHOW_INTERACT, data -> {
            if (data instanceof InteractInfo) {
                show((InteractInfo) data);
            }
        });

        getObserver().addEventHandler(HIDE_INTERACT, data -> {
            if (mInteractInfo == null) return;

            // An unanswered interaction of any of the three handled types is first submitted with
            // an empty option id, and hide() runs only inside the submit callback, which fires on
            // both success and failure, so the hide waits for the request to finish.
            if (mInteractInfo.userAnswer == null && (mInteractInfo.interactType == VideoInteractType.ATMOSPHERE.getValue() || mInteractInfo.interactType == VideoInteractType.CONTENT.getValue()
                || mInteractInfo.interactType == VideoInteractType.THINK.getValue())) {

                // Marks the empty submit as automatic, so in live mode a content result still
                // auto-dismisses after two seconds.
                isManualCommit = false;
                commitInteract("", () -> hide(mInteractInfo));
            } else {
                isManualCommit = false;
                hide(mInteractInfo);
            }
        });

        getObserver().addEventHandler(SHOW_INTERACT_GUIDE, data -> {
            showGuide();
        });
    }

    /**
     * Shows the guide bubble once per user and resource, then hides it after three seconds.
     */
    private void showGuide() {
        // Example: user id "u1" and resource id "r9" give the key "u1r9INTERACT1".
        String key = KDKTManager.getInstance().aiRecord.userId + KDKTManager.getInstance().aiRecord.resourceId + "INTERACT1";
        String value = CacheDiskUtils.getInstance().getString(key);
        // Any stored value means the guide was shown before for this pair, so it is skipped.
        if (!TextUtils.isEmpty(value)) {
            return;
        }

        setVisibility(VISIBLE);

        mGuideText.setVisibility(VISIBLE);
        mGuideImg.setVisibility(VISIBLE);

        // Stores the marker before the bubble disappears, so a second guide event while it shows
        // does not count as a fresh first showing.
        CacheDiskUtils.getInstance().put(key, "INTERACT");

        // MSG_ALERT_DISMISS hides the bubble, and it also hides the whole view when no interaction
        // layout is showing.
        postEmptyMessageDelayed(MSG_ALERT_DISMISS, 3000);
    }

    /**
     * Looks up the child views, sets up the option list and click targets, and starts with both
     * interaction layouts hidden.
     */
    private void initViews() {
        mNormalIneract = findViewById(R.id.indicator_interact_layout);

        mContentIneract = findViewById(R.id.indicator_content_layout);

        mNormalTitle = findViewById(R.id.interact_title);
        mNormalProgress = findViewById(R.id.progress_time);
        mNormalContainer = findViewById(R.id.normal_container);


        mThinkInteractView = findViewById(R.id.think_interact_view);
        mThinkInteractView.setVisibility(GONE);
        mThinkInteractView.setThinkInteractListener(this);

        ivNormalEmoji = findViewById(R.id.iv_normal_emoji);
        // The default emoji gif is loaded with -1, which is also how the skin refresh loads it,
        // while the one-shot result gifs pass 1.
        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction_default,"gif"), -1, ivNormalEmoji);

        mUp = findViewById(R.id.interact_content_up);
        mDown = findViewById(R.id.interact_content_down);
        mClose = findViewById(R.id.interact_content_close);
        mUp.setOnClickListener(this);
        mDown.setOnClickListener(this);
        mClose.setOnClickListener(this);

        mContentContainer = findViewById(R.id.interact_content_container);
        ViewUtils.setViewBackground(getContext(),mContentContainer, R.drawable.kdkt_zb_interact_normal_bg);
        mContentTitle = findViewById(R.id.interact_content_title);
        rvContentOption = findViewById(R.id.rv_content_option);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Reverse layout draws the first adapter item at the right edge of the horizontal option
        // row.
        linearLayoutManager.setReverseLayout(true);
        rvContentOption.setLayoutManager(linearLayoutManager);

        // Each selection records the option id and re-checks whether the commit button may be
        // enabled; a null option clears the id and disables the button.
        mContentAdapter = new InteractOptionAdapter() {
            @Override
            public void onSelectOption(InteractInfo.Option option, int position) {
                super.onSelectOption(option, position);

                mSelectId = (option != null ? option.id : "");

                checkContent();
            }
        };
        rvContentOption.setAdapter(mContentAdapter);

        mContentCommit = findViewById(R.id.tv_commit);
        mContentCommit.setOnClickListener(this);

        mContentResultLayout = findViewById(R.id.indicator_content_result_layout);
        mAnimationDrawable = findViewById(R.id.iv_content_emoji);

        mContentScoreLayout = findViewById(R.id.indicator_content_score_layout);
        mContetScore = findViewById(R.id.indicator_content_score);

        // Enlarges the down arrow's touch area by px30 on every side, since the arrow icon itself
        // is small.
        int padding = getResources().getDimensionPixelSize(R.dimen.px30);
        Utils.expandViewTouchDelegate(mDown, padding, padding, padding, padding);

        mGuideText = findViewById(R.id.interact_alert);
        mGuideImg = findViewById(R.id.interact_alert_log);

        mNormalIneract.setVisibility(View.GONE);
        ViewUtils.setViewBackground(mNormalIneract, R.drawable.kdkt_zb_interact_content_bg);
        mContentIneract.setVisibility(View.GONE);
    }

    /**
     * Loads the guide image, taken from the skin in AI learning mode and from plain resources
     * otherwise.
     */
    private void setGuideLogo() {
        Drawable drawable;
        if (KDKTManager.getInstance().isAILearningModule()) {
            drawable = SkinUtils.getTargetDrawable(R.drawable.kdkt_zb_ai_dialog);
        } else {
            drawable = getResources().getDrawable(R.drawable.kdkt_zb_ai_dialog);
        }
        if (mGuideImg != null) {
            Glide.with(getContext()).load(drawable).into(mGuideImg);
        }
    }

    /**
     * Resets per-interaction state and builds the layout for the given type; content and think
     * types also ask the host to pause.
     */
    private void show(InteractInfo interactInfo) {
        // Skips the interaction when its option list is null, or when it is empty and the type
        // value is 1.
        if (interactInfo == null || (interactInfo.optionList == null) || (interactInfo.optionList.size() <= 0 && interactInfo.interactType == 1))
            return;

        // Cancels a countdown or dismiss left over from the previous interaction, which could
        // otherwise hide the new one.
        getHandler().removeMessages(MSG_VIEW_DISMISS);
        getHandler().removeMessages(MSG_CUTDOWN_DISMISS);

        setVisibility(View.VISIBLE);

        mInteractInfo = interactInfo;
        isCommitting = false;
        mSelectId = null;

        // Sets the chosen layout to INVISIBLE rather than GONE, so it is still measured and the
        // posted slide-in animation can read a non-zero width or height as its start offset.
        initViews(interactInfo.interactType == VideoInteractType.CONTENT.getValue());

        switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
            case ATMOSPHERE:
                setUpNormalViews(interactInfo);
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,"显示气氛型");
                break;
            case CONTENT:
                setUpContentViews(interactInfo);
                // Content and think interactions need the learner's input, so the host is told to
                // pause; atmosphere polls run without pausing.
                if (listener != null) {
                    listener.onPauseInteractStart();
                }
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,"显示内容型");
                break;
            case THINK:
                setUpThinkViews(interactInfo);
                if (listener != null) {
                    listener.onPauseInteractStart();
                }
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,"显示思考型");
                break;
        }
    }

    /**
     * Fills the content layout, slides it in, plays the question audio, and restores the result if
     * the question was already answered.
     */
    private void setUpContentViews(InteractInfo interactInfo) {

        // In live mode the content card cannot be closed, only minimized.
        if (getInteractHelper().isFromLive) {
            mClose.setVisibility(View.GONE);
        }

        mContentTitle.setText(TextUtils.isEmpty(interactInfo.content) ? "" : interactInfo.content);


        // The commit button stays disabled until checkContent sees a selected option.
        mContentCommit.setVisibility(View.VISIBLE);
        mContentCommit.setEnabled(false);

        mContentAdapter.showOptions(interactInfo.optionList);

        mContentResultLayout.setVisibility(View.GONE);
        mAnimationDrawable.setVisibility(View.VISIBLE);

        changeStatus(true);
        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction_default,"gif"), -1, mAnimationDrawable);

        // Posted so the container has been laid out before showContent reads its height.
        mContentIneract.post(() -> {
            showContent();
        });

        // Audio plays only for a first attempt; a restored answer shows silently.
        if (!CollectionUtils.isEmpty(interactInfo.speechList) && interactInfo.speechList.get(0) != null && mInteractInfo.userAnswer == null) {
            EffectSoundPlayerUtils.playAIAudio(interactInfo.speechList.get(0).speechId);
        }


        // Restores an earlier answer: the adapter is given size - 1 - i, counted from the end of
        // optionList. Example: with three options and the middle one chosen (i = 1), the index
        // passed is 1; with the last one (i = 2) it is 0.
        if (mInteractInfo.userAnswer != null) {

            int index = 0;

            for (int i = mInteractInfo.optionList.size() - 1; i >= 0; i--) {
                InteractInfo.Option item = mInteractInfo.optionList.get(i);

                if (item.isUserSelected) {
                    mContentAdapter.selectOption(index);
                    isManualCommit = true;
                    // Uses the stored status with score -1, so no points are added again and the
                    // score badge stays hidden.
                    setupResult(mInteractInfo.userAnswer.optionStatus, -1);
                    return;
                }

                index++;
            }
        }
    }

    /**
     * Builds the atmosphere poll from at most two option tiles, slides it in from the right, and
     * starts the five-second countdown.
     */
    private void setUpNormalViews(InteractInfo interactInfo) {
        if (interactInfo == null) return;

        try {
            mNormalTitle.setText(TextUtils.isEmpty(interactInfo.content) ? "" : interactInfo.content);

            mNormalContainer.removeAllViews();

            // The slide-in runs after layout, so getWidth gives the real distance to start from.
            mNormalIneract.post(() -> {

                setViews(interactInfo.interactType == 1);

                ObjectAnimator animator = ObjectAnimator.ofFloat(mNormalIneract, "translationX", mNormalIneract.getWidth(), 0);
                animator.setDuration(ANIMATION_DURATION);
                animator.setInterpolator(new BesselInterpolator(.25f, .1f, .25f, 1f));
                animator.start();
            });

            // Progress 100 - 5 * 20 = 0 with the label "5" before the first tick.
            startCount = 5;
            updateNormalProgress();

            if (interactInfo.optionList != null) {
                // Only the first two options are shown. The second option's share is derived from
                // firstPropotion, which holds the first option's proportion, generated when it was 0.
                // Example: the first option generates 62, so the second gets 100 - 62 = 38.
                int firstPropotion = 0;
                for (int i = 0; i < interactInfo.optionList.size() && i < 2; i++) {
                    InteractInfo.Option item = interactInfo.optionList.get(i);
                    if (item.proportion == 0) {

                        if (i == 0) {
                            item.generateProportion();
                        } else {
                            item.proportion = 100 - firstPropotion;
                        }
                    }
                    if (i == 0) {
                        firstPropotion = item.proportion;
                    }

                    if (item != null) {
                        AIClassInteractItemView itemView = new AIClassInteractItemView(getContext());
                        itemView.initData(item);

                        itemView.setOnClickListener(this);


                        // The first option gets the A background, the second the B background.
                        if (i == 0) {
                            itemView.setBackground(R.drawable.kdkt_zb_interact_item_option_a);
                        } else if (i == 1) {
                            itemView.setBackground(R.drawable.kdkt_zb_interact_item_option_b);
                        }

                        // Each tile is a px155 square, and the second has a px24 left gap.
                        int width = (int) getContext().getResources().getDimension(R.dimen.px155);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);

                        if (i == 1) {
                            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.px24);
                        }

                        mNormalContainer.addView(itemView, params);
                    }
                }
            }

            // For a poll that was already answered, every tile is disabled and only the tile at
            // the answered option's list position is marked; this matches because tiles were added
            // in list order.
            if (mInteractInfo.userAnswer != null) {
                updateNormalProgress();

                CollectionUtils.forAllDo(mInteractInfo.optionList, (position, object) -> {
                    if (TextUtils.equals(object.id, mInteractInfo.userAnswer.interactOptionId)) {

                        for (int i = 0; i < mNormalContainer.getChildCount(); i++) {

                            if (mNormalContainer.getChildAt(i) != null) {
                                if (mNormalContainer.getChildAt(i) instanceof AIClassInteractItemView) {
                                    ((AIClassInteractItemView) mNormalContainer.getChildAt(i)).setEnabled(false);
                                    ((AIClassInteractItemView) mNormalContainer.getChildAt(i)).setup(i == position);
                                }
                            }
                        }
                    }
                });
            }
            // Starts the once-per-second countdown.
            postEmptyMessageDelayed(MSG_CUTDOWN_DISMISS, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the think view with its options, restoring a live answer as a locked result.
     */
    private void setUpThinkViews(InteractInfo interactInfo) {
        if (mThinkInteractView == null || interactInfo == null) return;

        // The close button appears only outside live mode.
        mThinkInteractView.showClose(!getInteractHelper().isFromLive);
        mThinkInteractView.setVisibility(View.VISIBLE);
        mThinkInteractView.showOptions(interactInfo.optionList);
        mThinkInteractView.enableOption();

        if (interactInfo.userAnswer != null && getInteractHelper().isFromLive) {
            mThinkInteractView.showOptionResult(InteractAnswerStatus.getTypeByValue(interactInfo.userAnswer.optionStatus));
            mThinkInteractView.disableOption();
        }

        // Outside live mode the question audio always plays; in live mode it plays only when the
        // question has no answer yet.
        if (!CollectionUtils.isEmpty(interactInfo.speechList) && interactInfo.speechList.get(0) != null) {
            if (!getInteractHelper().isFromLive || interactInfo.userAnswer == null) {
                EffectSoundPlayerUtils.playAIAudio(interactInfo.speechList.get(0).speechId);
            }
        }
    }

    private List<InteractInfo.Option> reverseList(List<InteractInfo.Option> list) {
        if (list != null) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Draws the countdown ring, which fills by 20 per elapsed second: startCount 5 gives 0, 3
     * gives 40 and 0 gives 100. Live mode hides the ring instead.
     */
    private void updateNormalProgress() {
        if (!getInteractHelper().isFromLive) {
            mNormalProgress.setProgress(100 - startCount * 20);
            mNormalProgress.setText("" + startCount);
            mNormalProgress.update();
        } else {
            mNormalProgress.setVisibility(GONE);
        }
    }

    /**
     * Couples option selection and the committing flag: enabling selection clears isCommitting,
     * and disabling it sets the flag.
     */
    private void changeStatus(boolean enable) {
        mContentAdapter.setSelectEnable(enable);
        isCommitting = !enable;
    }

    private void checkContent() {
        mContentCommit.setEnabled(!TextUtils.isEmpty(mSelectId));
    }

    /**
     * Shows a content answer's outcome and, unless a live answer should stay visible, dismisses
     * the card after two seconds and tells the host where to seek.
     */
    private void setupResult(int status, int score) {
        // Only a positive score updates the running total; the -1 default from a missing
        // "integral" field changes nothing.
        if (score > 0) {
            KDKTIMManager.getInstance().updateScore(score);
        }

        mContentScoreLayout.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
        mContetScore.setText(String.format("+%d", score));

        // INVISIBLE keeps the button's space, so the card does not shift when the result appears.
        mContentCommit.setVisibility(View.INVISIBLE);
        mContentAdapter.showOptionResult(status);

        // Status -1 means no verdict, so no result layout, gif or sound is shown. Statuses 0 and 2
        // count as right and anything else as wrong.
        if (status != -1) {
            mContentResultLayout.setVisibility(View.VISIBLE);

            boolean result = status == 0 || status == 2;
            showAnimation(result);

            HXSound.sound().load(result ? R.raw.kdkt_answer_right : R.raw.kdkt_answer_wrong).play(getContext());
        }

        // In live mode a manual answer stays on screen; the card is removed later through
        // HIDE_INTERACT.
        if (getInteractHelper().isFromLive && isManualCommit) {
            return;
        }

        // Waits 2000 ms so the result animation and sound can finish before the card slides away.
        postDelayed(() -> {
            dismissContent(true);

            if (listener != null) {
                // The seek target stays -1 unless the interaction has path type 1 and the chosen
                // option has a positive begin time. Example: interactBeginTime 120 gives
                // onInteractSeekTo(120).
                int seekTo = -1;

                if (mInteractInfo != null && mInteractInfo.interactPathType == 1 && mContentAdapter != null) {
                    InteractInfo.Option selectedOption = mContentAdapter.getSelectedOption();

                    if (selectedOption != null && selectedOption.interactBeginTime > 0) {
                        seekTo = selectedOption.interactBeginTime;
                    }
                }

                listener.onInteractSeekTo(seekTo);

                if (mInteractInfo != null) {
                    mInteractInfo.updateLastInteractTime();
                }

                // Re-enables the rest prompt once the interaction is finished; like the seek call,
                // this runs only when a callback is set.
                KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", Boolean.TRUE);
            }
        }, 2000);
    }

    /**
     * Plays the right or wrong gif once in the content card.
     */
    private void showAnimation(boolean isRight) {
        if (mAnimationDrawable == null) return;

        GifUtils.loadGif(SkinUtils.getRawFilePath(isRight ? R.raw.kdkt_interaction1_right : R.raw.kdkt_interaction1_error,"gif"), 1, mAnimationDrawable);
        mAnimationDrawable.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the content card up from below by its own height and restores the close button and
     * emoji.
     */
    private void showContent() {

        mContentContainer.post(() -> {

            setViews(mInteractInfo == null || mInteractInfo.interactType == 1);

            // Animates translationY from the container height to 0, which is the reverse of
            // dismissContent.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mContentContainer, "translationY", mContentContainer.getHeight(), 0);

            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new BesselInterpolator(.25f, .1f, .25f, 1f));
            animator.start();

            mUp.setVisibility(View.GONE);

            if (!getInteractHelper().isFromLive) {
                mClose.setVisibility(View.VISIBLE);
            }

            // The emoji appears 200 ms later, partway into the 300 ms slide.
            if (mAnimationDrawable != null) {
                postDelayed(() -> mAnimationDrawable.setVisibility(View.VISIBLE), 200);
            }
        });
    }

    /**
     * Shows exactly one of the two interaction layouts; the other becomes GONE.
     */
    private void setViews(boolean isContent) {
        mContentIneract.setVisibility(isContent ? View.VISIBLE : View.GONE);
        mNormalIneract.setVisibility(isContent ? View.GONE : View.VISIBLE);
    }

    /**
     * Like setViews, except the chosen layout is INVISIBLE, so it is measured but not drawn until
     * setViews runs in the posted animation.
     */
    private void initViews(boolean isContent) {
        mContentIneract.setVisibility(isContent ? View.INVISIBLE : View.GONE);
        mNormalIneract.setVisibility(isContent ? View.GONE : View.INVISIBLE);
    }

    /**
     * Slides the content card down. With isDown false it only minimizes and shows the up arrow to
     * reopen it; with isDown true it also hides the layout and the whole view after the animation.
     */
    private void dismissContent(final boolean isDown) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContentContainer, "translationY", 0, mContentContainer.getHeight());

        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new BesselInterpolator(.25f, .1f, .25f, 1f));
        animator.start();

        mClose.setVisibility(View.GONE);

        if (mAnimationDrawable != null) {
            mAnimationDrawable.setVisibility(View.GONE);
        }

        // The up arrow appears only after the 300 ms slide, so it does not overlap the moving
        // card.
        if (!isDown) {
            postDelayed(() -> mUp.setVisibility(View.VISIBLE), ANIMATION_DURATION);
        } else {
            // MSG_VIEW_DISMISS hides the whole view, but only outside live mode.
            postEmptyMessageDelayed(MSG_VIEW_DISMISS, ANIMATION_DURATION);

            postDelayed(() -> {
                if (mContentIneract != null) {
                    mContentIneract.setVisibility(View.GONE);

                    if (mInteractInfo != null) {
                        mInteractInfo.updateLastInteractTime();
                    }
                }
            }, ANIMATION_DURATION);
        }
    }

    /**
     * Shared length in milliseconds of every slide animation and of the delays that wait for one
     * to finish.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Cancels any pending message with the same code before queueing, so restarting the countdown
     * never leaves two ticks running.
     */
    private void postEmptyMessageDelayed(int what, long delayMillis) {
        getHandler().removeMessages(what);
        getHandler().sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Handles atmosphere tile taps and the content card's down, up, close and commit buttons.
     */
    @Override
    public void onClick(View v) {
        // A tile tap shortens the countdown to three seconds, locks all tiles with the tapped one
        // marked, and submits its option id.
        if (v instanceof AIClassInteractItemView && mNormalContainer != null) {
            new VibratorHelper(mContext).vibrateShort();

            startCount = 3;
            updateNormalProgress();
            postEmptyMessageDelayed(MSG_CUTDOWN_DISMISS, 1000);

            for (int i = 0; i < mNormalContainer.getChildCount(); i++) {
                if (mNormalContainer.getChildAt(i) != null) {
                    if (mNormalContainer.getChildAt(i) instanceof AIClassInteractItemView) {
                        ((AIClassInteractItemView) mNormalContainer.getChildAt(i)).setEnabled(false);
                        ((AIClassInteractItemView) mNormalContainer.getChildAt(i)).setup(v == mNormalContainer.getChildAt(i));
                    }
                }
            }

            AIClassInteractItemView view = (AIClassInteractItemView) v;
            String selectId = view.getOption() != null ? view.getOption().id : "";

            isManualCommit = true;
            commitInteract(selectId, null);
        } else {
            if (v.getId() == mDown.getId()) {
                dismissContent(false);
            } else if (v.getId() == mUp.getId()) {
                showContent();
            } else if (v.getId() == mClose.getId()) {
                // The close callback waits 300 ms, matching ANIMATION_DURATION, so the host acts
                // after the card has slid away.
                dismissContent(true);
                postDelayed(() -> {
                    if (listener != null) {
                        listener.onInteractClose(mInteractInfo);
                    }
                }, 300);
            } else if (v.getId() == mContentCommit.getId()) {

                // Guards against double taps: changeStatus(false) sets isCommitting until the
                // response calls changeStatus(true) again.
                if (!isCommitting) {
                    changeStatus(false);

                    isManualCommit = true;
                    commitInteract(mSelectId, null);
                }
            }
        }
    }

    /**
     * Sends the answer for mInteractInfo and handles the response per interaction type. Inside
     * this method, listener means the OnInteractSubmit parameter, which hides the InteractCallback
     * field of the same name; it is invoked after success and after failure.
     */
    private void commitInteract(String selectId, final OnInteractSubmit listener) {
        if (mInteractInfo == null) {
            return;
        }

        // Records the choice right away, so the interaction already counts as answered while the
        // request is in flight; an existing answer is not overwritten here.
        if (mInteractInfo.userAnswer == null) {
            mInteractInfo.userAnswer = new InteractAnswer();
            mInteractInfo.userAnswer.interactOptionId = selectId;
        }

        ResponseHandler.CommonHandler handler = new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // The view may have no interaction by the time the response arrives; in that case
                // nothing is updated and the submit callback is not called either.
                if (mInteractInfo == null) {
                    return;
                }

                try {
                    mInteractInfo.optionId = selectId;
                    mInteractInfo.answerStatus = true;

                    // A fresh answer object replaces the earlier one, so each branch below must
                    // set optionStatus itself.
                    mInteractInfo.userAnswer = new InteractAnswer();
                    mInteractInfo.userAnswer.interactId = mInteractInfo.interactId;
                    mInteractInfo.userAnswer.interactOptionId = selectId;

                    switch (VideoInteractType.getTypeByValue(mInteractInfo.interactType)) {
                        case ATMOSPHERE:
                            // Plays the submitted gif once, and the poll is recorded with status
                            // 0.
                            GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction0_submited,"gif"), 1, ivNormalEmoji);
                            OperateRecordUtils.submitInteractInfo(mInteractInfo, 0);
                            if (mInteractInfo != null) {
                                mInteractInfo.updateLastInteractTime();
                            }
                            break;
                        case CONTENT:
                            // Selection is unlocked first, and the sound stops before the verdict
                            // sound plays in setupResult.
                            try {
                                changeStatus(true);

                                EffectSoundPlayerUtils.stopSoundPlay();

                                JSONObject json = new JSONObject(response);

                                // Missing fields default to -1, which means no verdict for status
                                // and no points for integral.
                                int result = json.optInt("status", -1);
                                int score = json.optInt("integral", -1);
                                mInteractInfo.userAnswer.optionStatus = result;

                                setupResult(result, score);

                                OperateRecordUtils.submitInteractInfo(mInteractInfo, result);
                            } catch (JSONException e) {
                                // A response that is not valid JSON is shown as status 2, which
                                // setupResult treats as right, without a score.
                                mInteractInfo.answerStatus = true;
                                setupResult(2, -1);
                                e.printStackTrace();
                            }
                            break;

                        case THINK:
                            // Stops the question audio before any result sound.
                            EffectSoundPlayerUtils.stopSoundPlay();

                            if (mThinkInteractView == null) {
                                break;
                            }

                            try {
                                JSONObject json = new JSONObject(response);

                                int result = json.optInt("status", -1);

                                // The parsed status is mapped to InteractAnswerStatus, and that
                                // value is stored, recorded and shown.
                                InteractAnswerStatus answerStatus = InteractAnswerStatus.getTypeByValue(result);

                                mInteractInfo.userAnswer.optionStatus = answerStatus.getValue();

                                mThinkInteractView.showOptionResult(answerStatus);

                                OperateRecordUtils.submitInteractInfo(mInteractInfo, answerStatus.getValue());

                                // The DEFAULT status gets no sound; the others play the right or
                                // wrong sound depending on isCorrect.
                                if (answerStatus != InteractAnswerStatus.DEFAULT) {
                                    HXSound.sound().load(InteractAnswerStatus.isCorrect(answerStatus) ? R.raw.kdkt_answer_right : R.raw.kdkt_answer_wrong).play(AIClassInteractView.this.getContext());
                                }

                                // In live mode the options are only locked; outside live mode the
                                // think view is completed.
                                if (getInteractHelper().isFromLive) {
                                    mThinkInteractView.disableOption();
                                } else {
                                    mThinkInteractView.complete();
                                }
                            } catch (JSONException e) {
                                // A think response that cannot be parsed shows a network toast and
                                // no result.
                                KDKTCommonToast.showShort("网络异常，请稍后重试");
                                e.printStackTrace();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    KDKTCommonToast.showShort("网络异常，请稍后重试");
                }

                // Called after every type's handling, including after a caught exception, so a
                // caller that waits, such as the HIDE_INTERACT handler, always continues.
                if (listener != null) {
                    listener.onSubmit();
                }
            }

            @Override
            public void onFailed(int errid, String errMsg) {
                KDKTCommonToast.showShort(errMsg);

                // A failed content submit unlocks the options so the learner can commit again.
                if (mInteractInfo != null && mInteractInfo.interactType == VideoInteractType.CONTENT.getValue()) {
                    changeStatus(true);
                }

                if (listener != null) {
                    listener.onSubmit();
                }
            }
        };

        // The helper performs the request, and the handler above receives its outcome.
        getInteractHelper().commitInteract(mInteractInfo, selectId, handler);
    }

    /**
     * Lets the host supply the helper before any interaction is shown; otherwise the first use
     * creates a default one.
     */
    public void setInteractHelper(InteractHelper interactHelper) {
        this.mInteractHelper = interactHelper;
    }


    private InteractHelper getInteractHelper() {
        if (mInteractHelper == null) {
            mInteractHelper = KDKTPresenterManager.createInteractHelper();
        }

        return mInteractHelper;
    }

    /**
     * Runs the countdown, the view dismiss and the guide dismiss; exceptions are caught, so a
     * failed step never reaches the message loop.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            switch (msg.what) {
                case MSG_CUTDOWN_DISMISS:
                    // Example: ticks take 5 down to 4, 3, 2, 1 and 0, one second apart; at 0 no
                    // further tick is queued.
                    startCount--;

                    updateNormalProgress();

                    if (startCount > 0) {
                        postEmptyMessageDelayed(MSG_CUTDOWN_DISMISS, 1000);
                    } else {

                        // Outside live mode the poll layout disappears when time runs out; in live
                        // mode it stays.
                        if (mNormalIneract != null && !getInteractHelper().isFromLive) {
                            mNormalIneract.setVisibility(View.GONE);
                        }

                        // Queues the dismiss with no delay, so the whole view is hidden right
                        // after the layout.
                        postEmptyMessageDelayed(MSG_VIEW_DISMISS, 0);
                    }
                    break;
                case MSG_VIEW_DISMISS:
                    if (!getInteractHelper().isFromLive) {
                        setVisibility(View.GONE);
                    }
                    break;
                // Removes the guide bubble, and hides the whole view if no interaction was opened
                // while the guide showed.
                case MSG_ALERT_DISMISS:
                    if (mGuideText != null) {
                        mGuideText.setVisibility(GONE);
                        mGuideImg.setVisibility(GONE);
                    }

                    if (!mNormalIneract.isShown() &&
                            !mContentIneract.isShown()) {
                        postEmptyMessageDelayed(MSG_VIEW_DISMISS, 0);
                    }
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes whatever interaction is showing, based on the stored mInteractInfo's type.
     */
    private void hide(InteractInfo interactInfo) {

        if (mInteractInfo == null) return;

        switch (VideoInteractType.getTypeByValue(mInteractInfo.interactType)) {
            case ATMOSPHERE:

                if (mNormalIneract != null) {
                    mNormalIneract.setVisibility(View.GONE);
                }
                break;

            // Unlocks selection, stops audio, keeps the current pick as the option id, and slides
            // the card fully away.
            case CONTENT:
                changeStatus(true);
                try {
                    EffectSoundPlayerUtils.stopSoundPlay();

                    mInteractInfo.optionId = mSelectId;
                    mInteractInfo.answerStatus = true;
                    dismissContent(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The think view handles its own closing in complete().
            case THINK:
                if (mThinkInteractView != null) {
                    mThinkInteractView.complete();
                }
                break;
            default:
                break;
        }

    }

    /**
     * True while a content card or the think view is visible, which are the two kinds that paused
     * the host.
     */
    public boolean isPausedInteractShow() {
        return (mContentIneract != null && (mContentIneract.getVisibility() == View.VISIBLE || mThinkInteractView.getVisibility() == View.VISIBLE));
    }

    public void setListener(InteractCallback listener) {
        this.listener = listener;
    }

    /**
     * Host hooks: seek after a content result, close by the learner, and pause when a blocking
     * interaction appears.
     */
    public interface InteractCallback {

        /**
         * Receives -1 when no jump target applies; otherwise the chosen option's begin time.
         */
        void onInteractSeekTo(int position);

        void onInteractClose(InteractInfo mInteractInfo);

        void onPauseInteractStart();
    }

    /**
     * The learner closed the think view: it is hidden, the rest prompt is re-enabled, and the host
     * is told.
     */
    @Override
    public void onThinkInteractClose() {
        if (mInteractInfo != null) {
            mInteractInfo.updateLastInteractTime();
        }
        mThinkInteractView.setVisibility(GONE);

        KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", Boolean.TRUE);
        if (listener != null) {
            listener.onInteractClose(mInteractInfo);
        }
    }

    /**
     * A think option pick is a manual commit; a null option is sent as an empty id.
     */
    @Override
    public void onThinkInteractSelect(InteractInfo.Option option) {
        String select = option == null ? "" : option.id;
        isManualCommit = true;
        commitInteract(select, null);
    }

    /**
     * Reloads skin-dependent gifs. ivNormalEmoji gets the submitted gif only when the showing
     * atmosphere interact has an answer.
     */
    public void refreshSkinRes() {

        preloadGif();

        if (ivNormalEmoji != null) {
            GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction_default,"gif"), -1, ivNormalEmoji);
        }

        // The content emoji goes back to the looping default gif even if a result gif was shown.
        if (mAnimationDrawable != null) {
            GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction_default,"gif"), -1, mAnimationDrawable);
        }

        if (ivNormalEmoji != null && mInteractInfo != null && mInteractInfo.userAnswer != null
                && mInteractInfo.interactType == VideoInteractType.ATMOSPHERE.getValue()) {
            GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction0_submited,"gif"), 1, ivNormalEmoji);
        }

        // The think view reloads its own skin resources.
        mThinkInteractView.refreshSkinResource();
    }

    /**
     * Called once a commitInteract request has been answered, whether it succeeded or failed.
     */
    public interface OnInteractSubmit {

        void onSubmit();
    }
}
