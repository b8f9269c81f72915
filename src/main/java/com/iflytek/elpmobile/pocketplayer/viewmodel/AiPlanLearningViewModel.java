/*
 * Holds the AI plan study info and resource info for the learning screen and derives values from
 * them. getViewModel returns the instance for the AI plan learning activity when that activity is
 * on top; otherwise it returns a new instance whose state is shared with nobody. Setting study
 * info also copies its token and user id into KDKTManager. The getters never return null: they
 * create empty objects on demand, and progress parsing falls back to an empty StudyProgressInfo.
 */
package com.iflytek.elpmobile.pocketplayer.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAiPlanLearningActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanResourceInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanStudyInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.StudyProgressInfo;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;

public class AiPlanLearningViewModel extends ViewModel {

    private AiPlanStudyInfo studyInfo;
    private AiPlanResourceInfo resourceInfo;
    private boolean isGetResource = false;

    @NonNull
    public static AiPlanLearningViewModel getViewModel() {
        // Any other top activity, or none at all, gives a detached instance, so values set on it
        // are not seen through later getViewModel calls.
        Activity activity = ActivityUtils.getTopActivity();
        if (!(activity instanceof KDKTAiPlanLearningActivity)) {
            return new AiPlanLearningViewModel();
        }
        return ViewModelUtils.getViewModelNonNull(activity, AiPlanLearningViewModel.class, new AiPlanLearningViewModel());
    }

    public AiPlanLearningViewModel() {
    }

    public void setStudyInfo(AiPlanStudyInfo studyInfo) {
        this.studyInfo = studyInfo;
        if (studyInfo != null) {
            // Copied into the manager instance so that code reading the token and user id there
            // sees the current user. A null argument clears the local field but leaves the manager
            // values as they were.
            KDKTManager.getInstance().mToken = studyInfo.token;
            KDKTManager.getInstance().userId = studyInfo.userId;
        }
    }

    @NonNull
    public AiPlanStudyInfo getStudyInfo() {
        if (studyInfo == null) {
            studyInfo = new AiPlanStudyInfo();
        }
        return studyInfo;
    }


    @NonNull
    public AiPlanResourceInfo getResourceInfo() {
        if (resourceInfo == null) {
            resourceInfo = new AiPlanResourceInfo();
        }
        return resourceInfo;
    }

    public boolean isGetResource() {
        return isGetResource;
    }

    public void setResourceInfo(AiPlanResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
        // Marks the ends of the topic list. With three topics, isLastTopic becomes 0, 0, 1 and
        // isFirstTopic becomes true, false, false; a single topic is both first and last.
        if (resourceInfo != null && !CollectionUtils.isEmpty(resourceInfo.topicList)) {
            for (int i = 0; i < resourceInfo.topicList.size(); i++) {
                resourceInfo.topicList.get(i).isLastTopic = i == resourceInfo.topicList.size() - 1 ? 1 : 0;
                resourceInfo.topicList.get(i).isFirstTopic = i == 0;

            }
        }

        // Set even when resourceInfo is null, so it records that a result arrived, not that the
        // result had content.
        isGetResource = true;
    }

    @NonNull
    public StudyProgressInfo getProgressInfo() {
        StudyProgressInfo progressInfo = null;
        try {
            // If the anchor JSON is missing or malformed, fromJson either throws or returns null,
            // and a null result makes the multiplication throw. Both cases are caught, and the
            // empty fallback below is returned. On success the scaling turns a videoProgress of 12
            // into 12000.
            progressInfo = GsonUtils.fromJson(getResourceInfo().videoAnchorPoint, StudyProgressInfo.class);
            progressInfo.videoProgress = progressInfo.videoProgress * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (progressInfo == null) {
            progressInfo = new StudyProgressInfo();
        }
        return progressInfo;
    }

    public int getReportStudyInterval() {
        // parseInt throws NumberFormatException for a null or non-numeric interval, and nothing
        // here catches it.
        return Integer.parseInt(getResourceInfo().reportingInterval);
    }


}
