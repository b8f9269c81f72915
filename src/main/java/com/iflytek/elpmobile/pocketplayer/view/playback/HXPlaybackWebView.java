/*
 * A web view for big-class live playback that loads a playback page and reacts to actions from an
 * ActionDispatcher. Question actions start or end an exam in the page. Answer-sheet actions, and
 * stops of question actions, post the countdown-end event and dismiss. loadUrl builds the page
 * address from the view model's AIRecord, the SDK token and the app version. setActionDispatcher
 * registers the view for actions, and detaching from the window unregisters it.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.action.ActionDispatcher;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.BaseQuestionAction;
import com.iflytek.elpmobile.pocketplayer.action.HXAnswerSheetAction;
import com.iflytek.elpmobile.pocketplayer.action.HXQuestionAction;
import com.iflytek.elpmobile.pocketplayer.action.IActionExecutor;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXPlaybackViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveWebview;

public class HXPlaybackWebView extends HxLiveWebview implements IActionExecutor {


    private static final String TAG = "HXPlaybackWebView";
    /**
     * Kept so that onDetachedFromWindow can remove this view from the dispatcher it was registered
     * with.
     */
    private ActionDispatcher mActionDispatcher;

    public HXPlaybackWebView(Context context) {
        this(context, null);
    }


    public HXPlaybackWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sets the inherited class type to the big-class playback type.
        mClassType = ClassType.BIG_CLASS_LIVE_PALYBACK;
    }


    @Override
    public void execute(@NonNull BaseAction action) {
        // This local string is never used.
        String writeLog = "HXPlaybackWebView execute: " + action;
        writeErrorLog(TAG, "HXPlaybackWebView execute: " + action);
        // Any answer-sheet action, whether start or end, ends the countdown and dismisses; the
        // event type is not checked.
        if (action instanceof HXAnswerSheetAction) {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_END_EXAM_COUNT_DOWN");
            dismiss();
        } else if (action instanceof HXQuestionAction) {
            HXQuestionAction questionAction = (HXQuestionAction) action;
            if (TextUtils.equals(questionAction.getEventType(), "exercise_end")) {
                // Ends the exam with an empty id. Question event types other than exercise_start
                // and exercise_end are ignored.
                endExam("");
            } else if (TextUtils.equals(questionAction.getEventType(), "exercise_start")) {
                // The inherited flag is set before the exam starts and cleared in stop() when a
                // question action stops.
                isNotActionStop = true;
                startExam(questionAction.getEventId());
            }
        }
    }

    @Override
    protected void loadUrl() {
        try {
            HXPlaybackViewModel viewModelNonNull = ViewModelUtils.getViewModelNonNull(HXPlaybackViewModel.class, new HXPlaybackViewModel());
            AIRecord aiRecord = viewModelNonNull.getAiRecord();
            // Without extendInfo nothing is loaded, and no error is reported.
            if (aiRecord == null || aiRecord.extendInfo == null) {
                return;
            }
            // The query parameters are appended right after the base URL, with no separator added
            // and no URL encoding of the values.
            String baseUrl = NetworkConstants.getHxLiveBigClassUrl();
            StringBuilder url = new StringBuilder(baseUrl);
            if (!TextUtils.isEmpty(AppInfo.APP_VERSION_NAME)) {
                // The version parameter is added only when a version name is set, and it carries
                // an "Android_" prefix.
                url.append("appversion").append("=").append("Android_" + AppInfo.APP_VERSION_NAME).append("&");
            }
            String token = KDKTManager.getInstance().mToken;
            url.append("userId").append("=").append(aiRecord.userId).append("&");
            url.append("token").append("=").append(token).append("&");
            url.append("lessonType").append("=").append(aiRecord.getLessonType()).append("&");
            url.append("roomId").append("=").append(aiRecord.roomId).append("&");
            url.append("studyRouteId").append("=").append(aiRecord.extendInfo.studyRouteId).append("&");
            url.append("packageId").append("=").append(aiRecord.extendInfo.packageId).append("&");
            url.append("resourceId").append("=").append(aiRecord.resourceId).append("&");
            // source=playback is always the last parameter, so it has no trailing "&".
            url.append("source").append("=").append("playback").append("");
            // Calls loadUrl on mWebView by reflection, after AppInterface.appendVersion has
            // processed the built URL.
            Utils.invokeMethodAll(mWebView, "loadUrl", AppInterface.appendVersion(url.toString()));
            // the token is masked so it does not end up in the log
            String logUrl = TextUtils.isEmpty(token) ? url.toString() : url.toString().replace(token, "***");
            writeErrorLog(TAG, "加载链接->" + logUrl);
        } catch (Exception e) {
            // Any exception is swallowed, and the page stays unloaded.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view unregisters only when a dispatcher was set; the view itself is still detached
        // either way.
        if (mActionDispatcher != null) {
            mActionDispatcher.removeActionExecutor(this);
        }
    }


    /**
     * The view registers with the dispatcher as soon as it is set. A dispatcher set earlier is not
     * removed here.
     */
    public void setActionDispatcher(ActionDispatcher actionDispatcher) {
        this.mActionDispatcher = actionDispatcher;
        if (mActionDispatcher != null) {
            mActionDispatcher.addActionExecutor(this);
        }
    }

    @Override
    public void stop(@NonNull BaseAction action) {
        String writeLog = "HXPlaybackWebView stop: " + action;
        writeErrorLog(TAG, "HXPlaybackWebView stop: " + action);
        // Only question-type actions are handled on stop: they clear the exam flag, end the
        // countdown and dismiss. Other actions are only logged.
        if (action instanceof BaseQuestionAction) {
            isNotActionStop = false;
            KDKTIMManager.getInstance().postEvent("HX_LIVE_END_EXAM_COUNT_DOWN");
            dismiss();
        }
    }
}
