/*
 * A FrameLayout for class replay that inflates its base layout, stacks hidden overlay views on top
 * of it, and routes numeric replay event codes to handlers that show those overlays, dialogs or
 * start a light-speech event. Both constructors run initView, which adds the children first and
 * only then builds the dispatcher, so the handlers can use the answerView and redEnvelopeView
 * fields. While attached to a window the container observes KDKTIMManager. On a reset it hides or
 * clears every overlay and dialog it knows of, ends the light-speech event, and then removes all
 * fragments of the host activity.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvResetListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.LightMSCInfo;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.replay.KDKTRecordEventDispatcher;
import com.iflytek.elpmobile.pocketplayer.presenter.replay.RecordHandleCallBack;
import com.iflytek.elpmobile.pocketplayer.presenter.replay.RecordQuestionEventHandler;
import com.iflytek.elpmobile.pocketplayer.presenter.replay.SimpleRecordEventHandler;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTSpeedPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTTopicDialog;
import com.iflytek.elpmobile.pocketplayer.view.board.answersheet.KDKTAnswerSheetView;
import com.iflytek.elpmobile.pocketplayer.view.board.lightspeech.KDKTLightSpeechView;
import com.iflytek.elpmobile.pocketplayer.view.board.redenvelope.KDKTRecordRedEnvelopeInfoView;
import com.iflytek.elpmobile.pocketplayer.view.board.redenvelope.KDKTRedEnvelopeResultView;
import com.iflytek.elpmobile.pocketplayer.view.sign.KDKTSignDialog;

import org.json.JSONObject;

import java.util.List;

public class RecordViewContainer extends FrameLayout implements OnRecvResetListener, View.OnClickListener {

    /**
     * Built during construction. Each registerEventHandler call binds one handler to the event
     * codes listed after it, so one handler can serve several codes.
     */
    public KDKTRecordEventDispatcher mEventDispatcher;
    /**
     * Kept as a field because the 505 handler shows it and onRecvResetView resets it.
     */
    private KDKTAnswerSheetView answerView;

    /**
     * Read by the 1601 handler and hidden again on reset.
     */
    private KDKTRecordRedEnvelopeInfoView redEnvelopeView;
    /**
     * Holds the last quiz dialog shown by the question handler. It stays null until such an event
     * arrives, which is why the reset checks it.
     */
    private KDKTTopicDialog mTopicDialog;

    /**
     * Both constructors share one setup path through initView.
     */
    public RecordViewContainer(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecordViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Must run after the child views exist, because the handlers dereference the view fields;
     * initView calls it last.
     */
    private void initData() {
        initEventDispatcher();
    }

    private void initEventDispatcher() {
        mEventDispatcher = new KDKTRecordEventDispatcher();
        // Code 505 shows the answer sheet with the event info, and the null check guards the view
        // field.
        mEventDispatcher.registerEventHandler(new SimpleRecordEventHandler(new RecordHandleCallBack<RecordClassBaseActionInfo>() {
            @Override
            public void start(RecordClassBaseActionInfo info) {
                if (answerView != null) {
                    answerView.showAnswerSheet(info);
                }
            }
        }), 505);

        // One question handler serves both codes 309 and 405. A null question object is dropped.
        mEventDispatcher.registerEventHandler(new RecordQuestionEventHandler(new RecordHandleCallBack<KDKTCommandQuestionObject>() {
            @Override
            public void start(KDKTCommandQuestionObject questionObject) {
                if (questionObject == null) {
                    return;
                }

                // Only a FragmentActivity has the support FragmentManager the dialog needs. In any
                // other context the event is ignored and no timer starts.
                if (getContext() instanceof FragmentActivity) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "显示课中测");
                    // The timer uses questionsInfo.pushTime when questionsInfo is present,
                    // otherwise the pushTime of the first entry in questions.
                    KDKTTimerUtils.getInstance().schedule(questionObject.questionsInfo != null ? (questionObject.questionsInfo.pushTime) : questionObject.questions.get(0).pushTime);
                    // The dialog is sized from the screen size held by KDKTManager, and the
                    // reference is kept so a reset can dismiss it.
                    mTopicDialog = KDKTTopicDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), questionObject, KDKTManager.getInstance().mScreenWidth, KDKTManager.getInstance().mScreenHeight);
                }
            }
        }), 309, 405);

        // Code 603 shows the replay sign-in dialog for this context.
        mEventDispatcher.registerEventHandler(new SimpleRecordEventHandler(new RecordHandleCallBack<RecordClassBaseActionInfo>() {
            @Override
            public void start(RecordClassBaseActionInfo info) {
                KDKTSignDialog.newInstance(getContext()).showRecordSign(info);
            }
        }), 603);

        // Code 1601 shows red envelope info in the overlay created in initView.
        mEventDispatcher.registerEventHandler(new SimpleRecordEventHandler(new RecordHandleCallBack<RecordClassBaseActionInfo>() {
            @Override
            public void start(RecordClassBaseActionInfo info) {
                redEnvelopeView.showRecordRedEnvelope(info);
            }
        }), 1601);

        // Code 406 turns the event's JSON data into a light-speech start event.
        mEventDispatcher.registerEventHandler(new SimpleRecordEventHandler(new RecordHandleCallBack<RecordClassBaseActionInfo>() {
            @Override
            public void start(RecordClassBaseActionInfo info) {
                // A malformed JSON string throws inside this try and is only printed, so a bad
                // event sends nothing.
                try {
                    if (info == null || TextUtils.isEmpty(info.getEventData())) {
                        return;
                    }
                    JSONObject commandObject = new JSONObject(info.getEventData());
                    String serialNumber = commandObject.optString("serialNumber");
                    // When pushTime is absent it falls back to 60. For example, data
                    // {"serialNumber":"a"} gives a pushTime of 60.
                    int pushTime = commandObject.optInt("pushTime", 60);
                    // Without a serial number nothing is sent. A sent event always starts with
                    // publish and answer status 0.
                    if (!TextUtils.isEmpty(serialNumber)) {
                        LightMSCInfo lightMSCInfo = new LightMSCInfo();
                        lightMSCInfo.serialNumber = serialNumber;
                        lightMSCInfo.publishStatus = 0;
                        lightMSCInfo.answerStatus = 0;
                        lightMSCInfo.info = info;
                        lightMSCInfo.pushTime = pushTime;
                        KDKTIMManager.getInstance().sendMscEventStart(lightMSCInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }), 406);
    }

    private void initView() {
        // With attachToRoot set to true, the inflated layout becomes the first children. The
        // overlays added later are drawn above it, since FrameLayout draws children in the order
        // they were added.
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_record_containner, this, true);

        answerView = new KDKTAnswerSheetView(getContext());
        answerView.setLive(false);

        // The answer sheet spans the full width, uses the px100 dimension as its height, is pinned
        // to the bottom and starts hidden.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px100));
        params.gravity = Gravity.BOTTOM;
        addView(answerView, params);
        answerView.setVisibility(View.GONE);

        redEnvelopeView = new KDKTRecordRedEnvelopeInfoView(getContext());
        redEnvelopeView.setVisibility(GONE);
        addView(redEnvelopeView);

        // The result and light-speech views are not kept in fields, so after this they are
        // reachable only through the child list.
        KDKTRedEnvelopeResultView redEnvelopeResultView = new KDKTRedEnvelopeResultView(getContext());
        redEnvelopeResultView.setVisibility(GONE);
        addView(redEnvelopeResultView);

        KDKTLightSpeechView lightSpeechView = new KDKTLightSpeechView(getContext());
        lightSpeechView.setVisibility(GONE);
        addView(lightSpeechView);

        // The speed prompt sits at the bottom-left with px30 margins and starts hidden.
        KDKTSpeedPromptView speedPromptView = new KDKTSpeedPromptView(getContext());
        LayoutParams speedParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        speedParams.gravity = Gravity.BOTTOM;
        speedParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px30);
        speedParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px30);

        speedPromptView.setVisibility(View.GONE);
        addView(speedPromptView, speedParams);

        KDKTSignDialog.newInstance(getContext());

        // The record prompt uses the same bottom placement with px32 margins and also starts
        // hidden.
        KDKTRecordPromptView promptView = new KDKTRecordPromptView(getContext());
        LayoutParams promptParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        promptParams.gravity = Gravity.BOTTOM;
        promptParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px32);
        promptParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px32);

        promptView.setVisibility(View.GONE);
        addView(promptView, promptParams);

        // Handlers are registered last so the view fields they read are already set.
        initData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for reset callbacks only while attached. onDetachedFromWindow removes the
        // registration again, so a detached container gets no resets.
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onRecvResetView() {
        if (answerView != null) {
            answerView.reset();
        }

        if (mTopicDialog != null) {
            mTopicDialog.dismissAllDialogs();
        }

        KDKTSignDialog.newInstance(getContext()).onRecvResetView();
        if (redEnvelopeView != null) {
            redEnvelopeView.setVisibility(GONE);
        }
        // The end event is sent on every reset, even if no light-speech event was started.
        KDKTIMManager.getInstance().sendMscEventEnd(true);

        // The sweep covers every fragment of the activity, not only ones this view created.
        // DialogFragments are dismissed and all other fragments are removed. The state-loss
        // variants avoid the IllegalStateException that a normal commit throws after the activity
        // has saved its state.
        try {
            //关闭所有弹框
            if (getContext() instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragmentList = fragmentManager.getFragments();
                    for (Fragment fragment : fragmentList) {
                        if (fragment != null) {
                            if (fragment instanceof DialogFragment) {
                                ((DialogFragment) fragment).dismissAllowingStateLoss();
                            } else {
                                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure in the sweep is only printed; the resets above it have already run.
            ex.printStackTrace();
        }
    }
}
