/*
 * Drives a full-height popup that splits a list of AIStudy items into a correction list and a
 * normal study list, shows one section per list, and hides the study section while correction is
 * pending. Seek events from both list views come back to this popup, which passes them to one
 * outer listener. It also estimates the remaining learning time from the helper's actions,
 * weighted by ratios read from a config JSON saved in SharedPreferences. updateAIStudyList stores
 * and renders a list, updateStudyInfo re-renders the stored one, and updateAIStudy only reaches
 * sections the last render made visible.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist.AIClassStudyTaskView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist.OnSeekActionListener;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist.OnShowStudyInfoListener;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * AI课学习列表pop
 */
public class KDKTAIStudyTaskListPopupWindow extends PopupWindow implements View.OnClickListener, OnSeekActionListener {
    /**
     * When set, showStudyInfo reports the study list here and then refreshes the learning-time
     * label; without it that label is not refreshed by a render.
     */
    private OnShowStudyInfoListener mShowStudyInfoListener;
    private OnSeekActionListener mListener;
    private View llStudy, llCorrect;
    private AIClassStudyTaskView studyView, correctView;
    /**
     * Set by each showStudyInfo run and read by updateAIStudy to skip hidden sections.
     */
    private boolean showCorrect, showStudy;
    private TextView tvLearnTime;
    /**
     * Last list given to updateAIStudyList, kept so updateStudyInfo can render it again; null
     * until the first update.
     */
    private List<AIStudy> studyList;
    /**
     * Source of the actions that refreshStudyTimes sums; it must be non-null before that method
     * runs.
     */
    private AIRecordClassActionHelper mActionHelper;

    public KDKTAIStudyTaskListPopupWindow(Context context, AIRecordClassActionHelper actionHelper) {
        super(context);
        mActionHelper = actionHelper;

        setAnimationStyle(R.style.KDKTStudyTaskListAnimation);
        setWidth((int) context.getResources().getDimension(R.dimen.px800));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置可触
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The views are looked up and wired before the content view is set, so the fields are
        // ready before any list is rendered.
        View mainView = View.inflate(context, R.layout.kdkt_zb_stduy_task_list_pop, null);
        initView(context, mainView);
        setContentView(mainView);
        FullScreenUtils.showFullScreen(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据新配置计算
     */
    private int getRealLearnTime(int pointCount, int videoTime, int exTime) {
        // Defaults are a ratio of 1.0 for video and 0.2 for exercises; they stay in force when
        // nothing is saved, when a point config is missing, or when pointCount is 0 or below.
        String newConfigEntity_json = SPUtils.getInstance().getString("newConfigEntity", "");
        float video_ratio = 1.0f;
        float ex_ratio = 0.2f;
        if(!TextUtils.isEmpty(newConfigEntity_json)) {
            Gson gson = new Gson();
            ConfigEntity newConfigEntity = gson.fromJson(newConfigEntity_json, ConfigEntity.class);
            if(newConfigEntity != null && newConfigEntity.getSubjectVideoConfig() != null) {
                // pointCount picks the matching entry for 1 to 5 knowledge points; counts of 6 or
                // more all share the six-point entry.
                if(pointCount == 1) {
                    ConfigEntity.SubjectVideoConfigDTO.PointDTO pointDTO = newConfigEntity.getSubjectVideoConfig().getOnePoint();
                    if(pointDTO != null) {
                        video_ratio = pointDTO.getVideo();
                        ex_ratio = pointDTO.getExercise();
                    }
                } else if(pointCount == 2) {
                    ConfigEntity.SubjectVideoConfigDTO.PointDTO pointDTO = newConfigEntity.getSubjectVideoConfig().getTwoPoint();
                    if(pointDTO != null) {
                        video_ratio = pointDTO.getVideo();
                        ex_ratio = pointDTO.getExercise();
                    }
                } else if(pointCount == 3) {
                    ConfigEntity.SubjectVideoConfigDTO.PointDTO pointDTO = newConfigEntity.getSubjectVideoConfig().getThreePoint();
                    if(pointDTO != null) {
                        video_ratio = pointDTO.getVideo();
                        ex_ratio = pointDTO.getExercise();
                    }
                } else if(pointCount == 4) {
                    ConfigEntity.SubjectVideoConfigDTO.PointDTO pointDTO = newConfigEntity.getSubjectVideoConfig().getFourPoint();
                    if(pointDTO != null) {
                        video_ratio = pointDTO.getVideo();
                        ex_ratio = pointDTO.getExercise();
                    }
                } else if(pointCount == 5) {
                    ConfigEntity.SubjectVideoConfigDTO.PointDTO pointDTO = newConfigEntity.getSubjectVideoConfig().getFivePoint();
                    if(pointDTO != null) {
                        video_ratio = pointDTO.getVideo();
                        ex_ratio = pointDTO.getExercise();
                    }
                } else if(pointCount > 5) {
                    ConfigEntity.SubjectVideoConfigDTO.PointDTO pointDTO = newConfigEntity.getSubjectVideoConfig().getSixPoint();
                    if(pointDTO != null) {
                        video_ratio = pointDTO.getVideo();
                        ex_ratio = pointDTO.getExercise();
                    }
                }
            }
        }

        // Rounds the weighted sum to whole seconds, e.g. with default ratios 600 s of video and
        // 300 s of exercises give 600 + 60 = 660.
        return Math.round(videoTime * video_ratio + exTime * ex_ratio);
    }


    /**
     * Both list views report seeks to this popup, which relays them through onSeekAIAction.
     */
    private void initView(Context context, View mainView) {
        llStudy = mainView.findViewById(R.id.llStudy);
        studyView = mainView.findViewById(R.id.studyView);
        studyView.setSeekActionListener(this);
        llCorrect = mainView.findViewById(R.id.llCorrect);
        correctView = mainView.findViewById(R.id.correctView);
        correctView.setSeekActionListener(this);

        tvLearnTime = mainView.findViewById(R.id.tvLearnTime);
    }

    /**
     * Null entries are dropped; e.g. [study, null, correction] gives a study list of one and a
     * correction list of one.
     */
    private void showStudyInfo(List<AIStudy> ai) {
        ArrayList<AIStudy> studyList = new ArrayList<>();
        List<AIStudy> correctList = new ArrayList<>();
        for (int i = 0; i < ai.size(); i++) {
            AIStudy aiStudy = ai.get(i);
            if (aiStudy != null) {
                if (aiStudy.isCorrectStudy()) {
                    correctList.add(aiStudy);
                } else {
                    studyList.add(aiStudy);
                }
            }
        }

        showStudy = studyList.size() > 0;
        showCorrect = correctList.size() > 0;

        // 订正列表存在，且需要订正，不显示学习列表
        if(showCorrect && KDKTManager.getInstance().aiLoginInfo != null) {
            if(KDKTManager.getInstance().aiLoginInfo.needCorrect() ||KDKTManager.getInstance().aiLoginInfo.hasStartCorrect()) {
                showStudy = false;
            }
        }

        // Both lists are handed to their views even when their section is hidden.
        if (studyView != null) {
            studyView.setInfoList(studyList);
        }
        llStudy.setVisibility(showStudy ? View.VISIBLE : View.GONE);

        if (correctView != null) {
            correctView.setInfoList(correctList);
        }
        llCorrect.setVisibility(showCorrect ? View.VISIBLE : View.GONE);

        if (mShowStudyInfoListener != null) {
            // The listener gets the study list even when that section is hidden by correction.
            mShowStudyInfoListener.onShowStudyInfo(studyList, studyList.size());
            refreshStudyTimes();
        }

        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("学习列表: showStudy = %s showCorrect = %s", showStudy, showCorrect));
    }

    @Override
    public void onSeekAIAction(AIAction aiAction) {
        if (mListener != null) {
            mListener.onSeekAIAction(aiAction);
        }

    }

    /**
     *
     * 清除选中状态
     */
    public void cleanCurrentShowAction() {
        if (this.studyView != null) {
            this.studyView.cleanCurrentShowAction();
        }
    }

    /**
     * 更新学习时长
     */
    public void refreshStudyTimes() {
        // Nothing is computed if the label was not found in the layout.
        if(tvLearnTime == null){
            return;
        }
        int pointCount = 0;
        int videoTime = 0;
        int exTime = 0;
        for (AIAction aiAction : mActionHelper.getActions()) {
            // Every knowledge video adds to the point count, but only videos not yet played add
            // their duration.
            if(aiAction.isKnowledgeVideo()){
                pointCount++;
                if(!aiAction.isKnowledgeVideoPlayed){
                    Object object = aiAction.data;
                    AIResource.Video video = (AIResource.Video) object;
                    if(video != null) {
                        videoTime += video.videoDuration;
                    }
                }
            }
            // Only unanswered exercises (answerStatus 0) in non-video actions add time.
            if(!aiAction.isVideo() && aiAction.data instanceof AIResource.Exercise && ((AIResource.Exercise)(aiAction.data)).answerStatus == 0) {
                AIResource.Exercise exercise = (AIResource.Exercise)aiAction.data;
                int duration = exercise.duration;
                // A missing duration counts as 300 seconds, i.e. five minutes, since the total is
                // later split into minutes and seconds.
                duration = duration == 0 ? 300 : duration;
                exTime += duration;
            }
        }

        int learnTime = getRealLearnTime(pointCount, videoTime, exTime);
        // Rounds to the nearest minute: 89 s is 1 min 29 s and shows "1min", 90 s shows "2min",
        // and anything under 30 s hides the label.
        int minute = learnTime / 60;
        int second = learnTime % 60;
        if(minute > 0 || second >= 30){
            tvLearnTime.setVisibility(View.VISIBLE);
        }else{
            tvLearnTime.setVisibility(View.GONE);
        }
        tvLearnTime.setText("预计学习时长：" + (second >= 30 ? minute + 1 : minute) + "min");
    }

    public void setOnSeekActionListener(OnSeekActionListener listener) {
        mListener = listener;
    }

    public void setOnShowStudyInfoListener(OnShowStudyInfoListener listener) {
        mShowStudyInfoListener = listener;
    }

    public void updateAIStudy(AIAction oldAIAction, AIAction newAIAction) {
        // Flags come from the last render, so a hidden section is not updated until the next
        // render shows it.
        if (showStudy && studyView != null) {
            studyView.updateAIStudy(oldAIAction, newAIAction);
        }
        if (showCorrect && correctView != null) {
            correctView.updateAIStudy(oldAIAction, newAIAction);
        }
    }

    /**
     * Static join point describing the catch clause in updateAIStudyList, built once and passed
     * with each caught exception to ExceptionAspectJ.
     */
    private static JoinPoint.StaticPart exceptionJoinPoint;
    static {
        Factory factory = new Factory("KDKTAIStudyTaskListPopupWindow.java", KDKTAIStudyTaskListPopupWindow.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig(
                "com.iflytek.elpmobile.pocketplayer.view.aiclass.KDKTAIStudyTaskListPopupWindow",
                "java.lang.Exception", "e"), 90);
    }

    public void updateAIStudyList(List<AIStudy> ai) {
        try {
            // The list is stored before rendering, so it is kept even if rendering throws.
            studyList = ai;
            showStudyInfo(ai);
        } catch (Exception ex) {
            // Exceptions are reported to the aspect and printed, not rethrown to the caller.
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(exceptionJoinPoint,this, null, ex));
            ex.printStackTrace();
        }
    }

    /**
     * Renders the stored list again, so visibility is re-evaluated against the current login state
     * and the learning time against the helper's current actions.
     */
    public void updateStudyInfo() {
        updateAIStudyList(studyList);
    }

}
