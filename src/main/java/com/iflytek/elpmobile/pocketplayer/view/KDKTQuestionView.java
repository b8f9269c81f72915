/*
 * Clickable entry view that opens a popup list of questions or knowledge marks on the right side
 * and relays the chosen item to an outside listener after closing the popup. The popup is created
 * in the constructor, but the view starts disabled until init passes the playback time and enables
 * it. Item data comes either as playback actions or as in-class record actions, which are first
 * copied into the playback type. Each show or dismiss of the popup is followed, in a finally
 * block, by a DialogAspectJ call that receives a join point describing that call.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class KDKTQuestionView extends KDKTObserverFrameLayout implements
        View.OnClickListener,
        KDKTReplayQuestionsPopupWindow.OnSeekListener {

    private TextView tvQuestion;
    private KDKTReplayQuestionsPopupWindow mReplayQuestionsPopupWindow;
    /**
     * This view is itself the popup's listener and forwards picks to this outer listener.
     */
    private KDKTReplayQuestionsPopupWindow.OnSeekListener mListener;

    public KDKTQuestionView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The static parts are filled once by the static initializer and reused to build a join point
     * on every show or dismiss.
     */
    private static JoinPoint.StaticPart showAtLocationJoinPoint;

    private static JoinPoint.StaticPart dismissJoinPoint;

    /**
     * 将课中获取的事件信息转化为回看的，数据格式相同。
     */
    private List<PlaybackBaseActionInfo> covert(List<RecordClassBaseActionInfo> actions) {
        List<PlaybackBaseActionInfo> playbackActionInfoList = new ArrayList<>();

        if (actions == null) {
            return playbackActionInfoList;
        }

        for (RecordClassBaseActionInfo actionInfo : actions) {
            if (actionInfo != null) {
                PlaybackBaseActionInfo playbackBaseActionInfo = new PlaybackBaseActionInfo();
                playbackBaseActionInfo.setEventDesc(actionInfo.getEventDesc());
                playbackBaseActionInfo.setEventCode(actionInfo.getEventCode());
                playbackBaseActionInfo.setEventTimestamp(actionInfo.getEventTimestamp());
                playbackActionInfoList.add(playbackBaseActionInfo);
            }
        }
        return playbackActionInfoList;
    }

    @Override
    public KDKTBaseObserver initObserver() {
        // No observer is supplied to the base layout.
        return null;
    }

    /**
     * 隐藏习题列表。
     */
    private void dismissQuestions() {
        if(mReplayQuestionsPopupWindow!=null){
            // The join point names this view as caller and the popup as target, with no arguments;
            // finally makes sure DialogAspectJ is called even if dismiss throws.
            JoinPoint joinPoint = Factory.makeJP(dismissJoinPoint, this, mReplayQuestionsPopupWindow);
            try {
                mReplayQuestionsPopupWindow.dismiss();
            }finally {
                DialogAspectJ.aspectOf().onDismissPopupWindow(joinPoint);
            }

        }

    }

    /**
     * Describes the popup's showAtLocation and dismiss calls as method-call static parts, with
     * parameter types and names matching those calls.
     */
    private static void initJoinPoints(){
        Factory factory = new Factory("KDKTQuestionView.java",KDKTQuestionView.class);
        showAtLocationJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1","showAtLocation","com.iflytek.elpmobile.pocketplayer.view.KDKTReplayQuestionsPopupWindow","android.view.View:int:int:int","parent:gravity:x:y","","void"),123);
        dismissJoinPoint = factory.makeSJP("method-call",factory.makeMethodSig("1","dismiss","com.iflytek.elpmobile.pocketplayer.view.KDKTReplayQuestionsPopupWindow","","","","void"),129);
    }

    static {
        // Runs at class load, before any instance exists, so the static parts are set before show
        // or dismiss can run.
        initJoinPoints();
    }

    /**
     * 显示习题列表。
     */
    private void showQuestions() {

        if(mReplayQuestionsPopupWindow!=null){
            /**
             * 在右侧显示习题列表。
             */
            JoinPoint joinPoint = Factory.makeJP(showAtLocationJoinPoint, this, mReplayQuestionsPopupWindow, new Object[]{this, Conversions.intObject(Gravity.RIGHT), Conversions.intObject(0), Conversions.intObject(0)});
            try {
                mReplayQuestionsPopupWindow.showAtLocation(this, Gravity.RIGHT, 0, 0);
            }finally {
                DialogAspectJ.aspectOf().onShowPopupWindow(joinPoint);
            }

        }

    }


    public KDKTQuestionView init(final long currentTime, final long duration) {
        if(mReplayQuestionsPopupWindow!=null) {
            mReplayQuestionsPopupWindow.setReplayVideoTime(currentTime, duration);
        }
        // A disabled view does not fire click events, so the popup cannot open until this is
        // called.
        setEnabled(true);
        return this;
    }

    public KDKTQuestionView initPlayActions(final List<PlaybackBaseActionInfo> actions) {
        if(mReplayQuestionsPopupWindow!=null) {
            mReplayQuestionsPopupWindow.setQuestionList(actions);
        }
        return this;
    }

    public KDKTQuestionView initRecordActions(final List<RecordClassBaseActionInfo> actions) {
        initPlayActions(covert(actions));
        return this;
    }

    @Override
    public void onClick(View view) {
        showQuestions();
    }

    @Override
    public void onSeekMark(final MarksInfo.Mark mark) {
        // A null item is ignored and leaves the popup open; otherwise the popup closes before the
        // listener is told.
        if (mark == null) {
            return;
        }

        dismissQuestions();

        if (mListener != null) {
            mListener.onSeekMark(mark);
        }
    }

    @Override
    public void onSeekQuestion(final PlaybackBaseActionInfo question) {
        if (question == null) {
            return;
        }

        dismissQuestions();

        if (mListener != null) {
            mListener.onSeekQuestion(question);
        }
    }

    public void setOnSeekListener(final KDKTReplayQuestionsPopupWindow.OnSeekListener listener) {
        mListener = listener;
    }

    /**
     * 设置显示文字样式
     *
     * @param isShowMark 是 - true：标记，否 - false：习题，
     * @return
     */
    public KDKTQuestionView setShowMark(final boolean isShowMark) {
        // The popup gets the same flag so its list matches the label shown here.
        tvQuestion.setText(getResources().getString(isShowMark ? R.string.kdkt_zb_mark : R.string.kdkt_zb_question));
        if(mReplayQuestionsPopupWindow!=null) {
            mReplayQuestionsPopupWindow.setShowMark(isShowMark);
        }
        return this;
    }

    public KDKTQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before tvQuestion is looked up; the view starts disabled and the
     * popup reports picks back to this view.
     */
    public KDKTQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.kdkt_zb_question_view, this, true);
        tvQuestion = findViewById(R.id.tv_questions);
        setOnClickListener(this);
        setEnabled(false);
        mReplayQuestionsPopupWindow = new KDKTReplayQuestionsPopupWindow(getContext());
        mReplayQuestionsPopupWindow.setOnSeekListener(this);
    }
}
