/*
 * Shows a countdown prompt for an in-class question set and, on entry, hands off to either an
 * answer panel or a speaking panel. The static show method uses the question status, the topic
 * type and the first question's oralType to decide whether to display the prompt or enter at once.
 * entrance then opens the child fragment, keeps it in mFragment and dismisses this prompt.
 * handleOverCommand, overAnswerQuestion and dismissAllDialogs act on that child, so their
 * child-side effects only happen after entrance has run. The size set by resize is passed through
 * to the child.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.android.notch.CommonOperationDialog;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.BaseDialogFragment;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.practise.KDKTAnswerFragmentNew;
import com.iflytek.elpmobile.pocketplayer.view.speech.KDKTSpeechFragment;

import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class KDKTTopicDialog extends BaseDialogFragment implements View.OnClickListener {
    private KDKTCommandQuestionObject mTopicInfo;
    private FragmentManager mFM;
    private BaseDialogFragment mFragment;
    private ViewGroup rootView;

    private ImageView ivSpeechLogo;
    private TextView mTime;
    private TextView mTitle;
    private TextView tvReplayTitle;
    private TextView mEnter;

    /**
     * Size handed to the child answer or speech fragment when it is shown; it is set only through
     * resize.
     */
    private int width, height;

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = View.inflate(getActivity(), R.layout.kdkt_zb_dialog_topic, null);
        CommonOperationDialog.getInstance().adaptWindow(getDialog().getWindow());
        rootView = mRootView.findViewById(R.id.root_view);
        ivSpeechLogo = mRootView.findViewById(R.id.iv_speech_logo);
        mTime =  mRootView.findViewById(R.id.tp_time);
        mTitle =  mRootView.findViewById(R.id.tp_title);
        tvReplayTitle = mRootView.findViewById(R.id.tv_replay_title);

        mEnter =  mRootView.findViewById(R.id.tp_enter);
        mEnter.setOnClickListener(this);

        // The type stays 0 when there are no questions, which selects the answering texts;
        // otherwise it is the first question's oralType.
        int type = 0;
        if (mTopicInfo != null && mTopicInfo.questions != null && mTopicInfo.questions.size() > 0) {
            type = mTopicInfo.questions.get(0).oralType;
        }
        render(type);

        // In playback class the prompt shrinks to the px446 by px256 dimensions and the logo is
        // lifted. The replay title also replaces the timer and the title, so the text set by
        // onTick is not visible.
        if (KDKTManager.getInstance().classType == ClassType.PLAYBACK) {
            ViewGroup.LayoutParams layoutParams =rootView.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px446);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.px256);
            rootView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams params = ivSpeechLogo.getLayoutParams();
            // The margin is only changed when the logo's parent supplies margin-aware params;
            // otherwise the logo keeps its layout.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = getResources().getDimensionPixelOffset(R.dimen.px155);
                ivSpeechLogo.setLayoutParams(params);
            }
            tvReplayTitle.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);

        }
        return mRootView;
    }

    private void render(int type) {
        if (type == 0) {
            mTitle.setText("答题剩余时间");
            mEnter.setText("立即答题");
        } else {
            mTitle.setText("口语训练剩余时间");
            mEnter.setText("立即训练");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tp_enter == id) {
            entrance(false);
        }
    }

    /**
     * Status 1, or status 2 on topic type 8, shows the prompt only for an oral first question. A
     * non-oral or missing first question enters directly with isNotShow true, so no detail event
     * is recorded. Any other status enters at once when the first question has oralType 0 or
     * questionsInfo is present, and shows the prompt otherwise.
     */
    public static KDKTTopicDialog show(FragmentManager fm, KDKTCommandQuestionObject questionObject, int width, int height) {
        KDKTTopicDialog kdktTopicDialog = new KDKTTopicDialog();
        kdktTopicDialog.resize(width, height);
        kdktTopicDialog.mFM = fm;
        kdktTopicDialog.mTopicInfo = questionObject;

        if (questionObject.status == 1 || (questionObject.topicType == 8 && questionObject.status == 2)) {
            if(questionObject.questions != null && questionObject.questions.size() > 0 && questionObject.questions.get(0).oralType != 0){
                kdktTopicDialog.show(fm, "topic");
            }else {
                kdktTopicDialog.entrance(false, true);
            }
        } else {
            // Since && binds tighter than ||, this reads as (the first question exists with
            // oralType 0) or questionsInfo is non-null.
            if(questionObject.questions != null && questionObject.questions.size() > 0 && questionObject.questions.get(0).oralType == 0 || questionObject.questionsInfo != null){
                kdktTopicDialog.entrance(false);
            }else {
                kdktTopicDialog.show(fm, "topic");
            }
        }
        return kdktTopicDialog;
    }

    @Override
    public void onFinish() {
        // Dismisses the prompt first. In recorded class type it also reports the practice as done,
        // passing false, when record action info is present.
        this.dismissAllowingStateLoss();
        if (KDKTManager.getInstance().classType == ClassType.RECORD) {
            if (mTopicInfo != null && mTopicInfo.recordClassBaseActionInfo != null) {
                KDKTIMManager.getInstance().sendPractiseDoneEvent(mTopicInfo.recordClassBaseActionInfo, false);
            }
        }
    }

    @Override
    public void onTick(long millis) {
        mTime.setText(KDKTTimerUtils.ms2min(millis));
    }

    /**
     * 答题面板是否展示
     */
    public boolean answerFragmentIsShowing() {
        // True only while a child fragment exists and its dialog is showing; before entrance runs,
        // mFragment is null, so this returns false.
        if (mFragment != null && mFragment.getDialog() != null && mFragment.getDialog().isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Adds the fragment with commitAllowingStateLoss, so showing it after the host has saved
        // its state does not throw; the transaction can then be lost on restore.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void handleOverCommand(long lastTime) {
        // Forwards the end command to the child first. The shared timer only gets lastTime when it
        // is below the current countdown value, so a larger value leaves the timer as it is.
        if (mFragment != null) {
            mFragment.handleOverCommand(lastTime);
        }
        if (lastTime < KDKTTimerUtils.getInstance().getCountDownTime()) {
            KDKTTimerUtils.getInstance().processNew(lastTime);
        }
        this.dismissAllowingStateLoss();
    }

    public void dismissAllDialogs() {
        if (mFragment != null) {
            mFragment.dismissAllowingStateLoss();
        }
        this.dismissAllowingStateLoss();
    }

    /**
     * Entry used by the enter button: isNotShow is false, so a detail event is recorded unless
     * continueTest is set.
     */
    public void entrance(boolean continueTest) {
        entrance(continueTest, false);
    }

    public void entrance(boolean continueTest, boolean isNotShow) {
        // Without question data there is nothing to open, so the prompt just closes.
        if (mTopicInfo == null) {
            dismissAllowingStateLoss();
            return;
        }
        String type = null;
        // As in show, && binds before ||. The answer panel is used when the first question has
        // oralType 0 or questionsInfo is set, and the speaking panel otherwise. The recorded type
        // comes from questionsInfo and stays null without it.
        if (mTopicInfo != null && mTopicInfo.questions != null && mTopicInfo.questions.size() > 0 && mTopicInfo.questions.get(0).oralType == 0 || mTopicInfo.questionsInfo != null) {
            if (mTopicInfo.questionsInfo != null) {
                type = mTopicInfo.questionsInfo.type;
            }
            // continueTest records a continue event. Otherwise a detail event is recorded unless
            // isNotShow is set, as it is when show enters without the prompt.
            if (continueTest) {
                OperateRecordUtils.classTestContinue(type);
            } else if (!isNotShow){
                OperateRecordUtils.classTestDetail(type);
            }

            // The child takes the stored FragmentManager and size; this prompt is dismissed only
            // after the child has been shown.
            mFragment = KDKTAnswerFragmentNew.show(mFM, mTopicInfo, width, height);
            dismissAllowingStateLoss();
        } else {
            if (!continueTest) {
                OperateRecordUtils.speechTest();
            }

            Activity activity = getActivity();
            // The speaking panel needs the audio permission and an activity to request it from;
            // with no attached activity, nothing is opened.
            if(activity != null) {
                    try {
                    KDKTPermissionUtils.with(activity)
                            .permission(KDKTPermission.Group.RECORD_AUDIO)
                            .request(new OnRequestPermissionCallback("请开启麦克风权限，以正常使用录音功能") {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    // The speech panel is opened and the prompt dismissed only
                                    // when the permission is granted; a denial leaves the prompt
                                    // in place.
                                    mFragment = KDKTSpeechFragment.show(mFM, mTopicInfo, width, height);
                                    dismissAllowingStateLoss();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // The settings dialog is skipped when the callback reports
                                    // that its own no-permission prompt has already been shown.
                                    if (hasShowNoPermissionPrompt()) {
                                        return;
                                    }
                                    KDKTPermissionUtils.showPermissionConfirmDialog(activity, "请前往设置-更多设置-权限管理中允许示例应用访问你的麦克风。", false);
                                }
                            });
                } catch (Exception e) {
                    // A failing request is reported to ExceptionAspectJ under
                    // requestPermissionFailurePoint, and the user is still pointed to the settings
                    // dialog.
                    JoinPoint joinPoint = Factory.makeJP(requestPermissionFailurePoint, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    e.printStackTrace();
                    KDKTPermissionUtils.showPermissionConfirmDialog(activity, "请前往设置-更多设置-权限管理中允许示例应用访问你的麦克风。", false);
                }
            }
        }
    }

    /**
     * 当答题结束时调用
     *
     * @param isResponed 是否答题
     */
    public void overAnswerQuestion(boolean isResponed) {
        // For the answer panel, a response while its dialog is on screen replays the submission,
        // and onFinish runs in every case. The speech panel's onFinish only runs after a response
        // while its dialog is showing. Any other child, or none, is left alone.
        if (mFragment instanceof KDKTAnswerFragmentNew) {
            if (isResponed && mFragment.getDialog() != null && mFragment.getDialog().isShowing()) {
                ((KDKTAnswerFragmentNew) mFragment).replaySummitAnswer();
            }
            ((KDKTAnswerFragmentNew) mFragment).onFinish();
        } else if (mFragment instanceof KDKTSpeechFragment) {
            if (isResponed && mFragment.getDialog() != null && mFragment.getDialog().isShowing()) {
                ((KDKTSpeechFragment) mFragment).onFinish();
            }
        }
    }

    /**
     * 申请录音权限异常
     */
    private static JoinPoint.StaticPart requestPermissionFailurePoint;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point once at class load, before any catch block in entrance can use
     * it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTTopicDialog.java", KDKTTopicDialog.class);
        requestPermissionFailurePoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.KDKTTopicDialog", "java.lang.Exception", "e"), 194);
    }
}
