/*
 * Loads a recorded class's teaching events, then fires each one on the main thread when playback
 * reaches its timestamp. requestActions fetches and filters the events into a shared list; after
 * that, updatePlaybackParams picks the next event at or after the current play time and schedules
 * it with a delay scaled by playback speed. Events that are not practice fire and schedule the
 * next one by themselves; a practice event is flagged isNeedPause and stops the chain until
 * executeNextAction or updatePlaybackParams is called again. Further helpers map seek positions
 * against unfinished practice events and track and upload offline viewing time.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录播课教学事件处理
 */
public class RecordClassActionHelper {

    // 连麦权限
    public static final int LIGHTSPEECH_START_CODE = 406;

    // 语音互动
    public static final int SPEECH_START_CODE = 405;

    // 签到
    public static final int SIGN_START_CODE = 603;

    // 卡片
    public static final int CARD_START_CODE = 505;

    // 多选题
    public static final int MUL_QUESTIONS_START = 309;

    // 抢红包
    public static final int RED_ENVELOPE_CODE = 1601;

    /**
     * Callbacks from this helper; onAction is always delivered from the main-looper handler.
     */
    public interface OnRecordClassActionHelper {

        /**
         * Receives the helper's own live event list, not a copy, together with whether the request
         * and parse succeeded.
         */
        void onActionResult(List<RecordClassBaseActionInfo> actionList, boolean success);

        /**
         * Called once per fired event; for practice events isNeedPause is already set to true.
         */
        void onAction(RecordClassBaseActionInfo actionInfo);
    }

    private final OnRecordClassActionHelper mOnActionHelper;

    public RecordClassActionHelper(OnRecordClassActionHelper onActionHelper) {
        mOnActionHelper = onActionHelper;
    }

    /**
     * Bound to the main looper, so scheduled events run on the UI thread; all scheduling state is
     * reached only through this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<RecordClassBaseActionInfo> mActionList = new ArrayList<>();
    /**
     * Index into mActionList of the event waiting to fire, or -1 when none is pending.
     */
    private int mNextActionIndex = -1;
    private RequestParams mRequestParams;

    private long mCurPlayTime = -1;
    private float mSpeed;
    private long mStartTime = 0;
    private long mEndTime = 0;
    /**
     * Wall-clock millis when the connection dropped, with -1 meaning not disconnected.
     */
    private long mDisConnectTime = -1;

    public void setDisConnectTime() {
        mDisConnectTime = System.currentTimeMillis();
    }

    public void destroy() {
        // Only a request still in flight is held here, because onSuccess clears the field once it
        // completes.
        if (mRequestParams != null) {
            mRequestParams.setCancelRetry(true);
        }
        // Drops any scheduled event so no callback reaches the listener after teardown.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void requestActions(long startTime, long endTime) {
        // The window is stored before the request goes out, because parseData filters events
        // against these bounds.
        mStartTime = startTime;
        mEndTime = endTime;
        ResponseHandler.CommonHandler handler = new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "录播课关键事件请求成功");
                parseData(result);
                mRequestParams = null;
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "录播课关键事件请求失败" + strMsg);
                // The list passed on failure is whatever an earlier load left behind, possibly
                // empty.
                if (mOnActionHelper != null) {
                    mOnActionHelper.onActionResult(mActionList, false);
                }
            }
        };
        // The returned params are kept so destroy can stop retries of this request.
        mRequestParams = KdktSdkPluginManager.getInstance().getNetworkManager().getRecordAction(handler);
    }

    public void updatePlaybackParams(long curPlayTime, float speed) {
        // With nothing loaded there is nothing to schedule, and any pending post is left
        // untouched.
        if (mActionList.isEmpty()) {
            return;
        }
        // Cancelling first guarantees that at most one event is queued after a seek or speed
        // change.
        mHandler.removeCallbacksAndMessages(null);
        mCurPlayTime = curPlayTime;
        mSpeed = speed;
        findFirstAction();
        if (mNextActionIndex >= 0) {
            sendDelayAction();
        }
    }

    private void findFirstAction() {
        mNextActionIndex = -1;
        for (int i = 0; i < mActionList.size(); i++) {
            // Takes the first event, in list order, whose timestamp is at or after the play time;
            // e.g. with events at 1000 and 4000 and play time 2500, index 1 is chosen.
            if (mActionList.get(i).getEventTimestamp() >= mCurPlayTime) {
                mNextActionIndex = i;
                break;
            }
        }
    }

    private void parseData(String result) {
        boolean success = false;
        try {
            mActionList.clear();
            mActionList.addAll(parseJsonData(result));
            Iterator<RecordClassBaseActionInfo> iterator = mActionList.listIterator();
            while (iterator.hasNext()) {
                RecordClassBaseActionInfo item = iterator.next();
                if (item != null) {
                    // Events outside the inclusive window from mStartTime to mEndTime, or with
                    // empty eventData, are dropped; null items are kept.
                    if (item.getEventTimestamp() < mStartTime
                            || TextUtils.isEmpty(item.getEventData())
                            || item.getEventTimestamp() > mEndTime) {
                        iterator.remove();
                    }
                }
            }
            success = true;
        } catch (Exception e) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "录播课关键事件解析失败" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (mOnActionHelper != null) {
                // The listener receives the live internal list and is told whether parsing
                // succeeded. A missing "rkes" array or bad JSON leaves the list empty.
                mOnActionHelper.onActionResult(mActionList, success);
            }
        }
    }

    public void executeNextAction() {
        if (mActionList.isEmpty() || mNextActionIndex < 0 || mNextActionIndex >= mActionList.size()) {
            return;
        }
        // Play time jumps to the event just handled, so the next delay is measured from it rather
        // than from the last reported position.
        mCurPlayTime = mActionList.get(mNextActionIndex).getEventTimestamp();
        mHandler.removeCallbacksAndMessages(null);
        // The post-increment moves the index to the following event; past the last event,
        // sendDelayAction returns without posting.
        if (mActionList.size() > mNextActionIndex++) {
            sendDelayAction();
        }
    }

    private void sendDelayAction() {
        if (mNextActionIndex < 0 || mNextActionIndex >= mActionList.size()) {
            return;
        }
        // The timestamp gap is divided by speed: a gap of 3000 at speed 2.0 waits 1500 ms, and an
        // overdue event clamps to 0 and fires at once.
        long delayTime = (long) ((mActionList.get(mNextActionIndex).getEventTimestamp() - mCurPlayTime) * 1.D / mSpeed);
        delayTime = Math.max(0, delayTime);
        // The index is read when the runnable runs, not when it is posted.
        mHandler.postDelayed(() -> sendAction(mActionList.get(mNextActionIndex)), delayTime);
    }

    private void sendAction(RecordClassBaseActionInfo actionInfo) {
        if (mOnActionHelper == null) {
            return;
        }
        // Practice events do not advance the index, so no further event fires until the caller
        // resumes.
        if (isPractise(actionInfo)) {
            actionInfo.isNeedPause = true;
        } else {
            // Scheduling the next event before notifying keeps the chain going even if the
            // listener is slow.
            executeNextAction();
        }
        mOnActionHelper.onAction(actionInfo);
    }

    private List<RecordClassBaseActionInfo> parseJsonData(String source) throws JSONException {
        List<RecordClassBaseActionInfo> infoList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(source);
        // When "rkes" is absent this is null and the loop throws, which parseData catches and
        // reports as a failure.
        JSONArray rkesArray = jsonObject.optJSONArray("rkes");
        for (int i = 0; i < rkesArray.length(); i++) {
            JSONObject item = rkesArray.getJSONObject(i);
            int code = item.optInt("eventCode");
            String desc = item.optString("eventDesc");
            long timestamp = item.optLong("eventTimestamp");
            // Missing executed and relativeSecs default to 0, and missing text fields become empty
            // strings.
            int executed = item.optInt("executed", 0);
            int relativeSecs = item.optInt("relativeSecs", 0);
            RecordClassBaseActionInfo actionInfo = new RecordClassBaseActionInfo();
            actionInfo.relativeSecs = relativeSecs;
            actionInfo.setEventCode(code);
            actionInfo.setEventDesc(desc);
            actionInfo.setEventTimestamp(timestamp);
            actionInfo.executed = executed;
            actionInfo.setEventData(item.optString("eventData"));
            infoList.add(actionInfo);
        }
        return infoList;
    }

    public boolean isPractise(RecordClassBaseActionInfo actionInfo) {
        // Only these four event codes count as practice; sign-in and red envelope events fire
        // without pausing.
        return actionInfo != null && (actionInfo.getEventCode() == MUL_QUESTIONS_START
                || actionInfo.getEventCode() == CARD_START_CODE
                || actionInfo.getEventCode() == SPEECH_START_CODE
                || actionInfo.getEventCode() == LIGHTSPEECH_START_CODE);
    }

    public List<RecordClassBaseActionInfo> getStartActions() {
        List<RecordClassBaseActionInfo> startActions = new ArrayList<>();
        for (RecordClassBaseActionInfo item : mActionList) {
            if (isPractise(item)) {
                startActions.add(item);
            }
        }
        return startActions;
    }

    public int getFirstUndoPosition() {
        int position = -1;
        for (int i = 0; i < mActionList.size(); i++) {
            if (isPractise(mActionList.get(i)) && !mActionList.get(i).isDone()) {
                // Result is an offset from mStartTime in the timestamps' units; e.g. start 100000
                // and first unfinished practice at 130000 give 30000, and none found gives -1.
                position = (int) (mActionList.get(i).getEventTimestamp() - mStartTime);
                break;
            }
        }
        return position;
    }

    public int getSeek(int position) {
        // The first unfinished practice before the target, in list order, wins.
        long seekPosition = (long) position + mStartTime;
        for (int i = 0; i < mActionList.size(); i++) {
            if (isPractise(mActionList.get(i)) && !mActionList.get(i).isDone()
                    && mActionList.get(i).getEventTimestamp() < seekPosition) {
                position = (int) (mActionList.get(i).getEventTimestamp() - mStartTime);
                // Example: start 100000, practice at 130000, requested 60000 gives 30000 and then
                // 25000; with no such practice the requested position comes back unchanged.
                position = Math.max(position - 5000, 0); // 拖动到习题前5秒位置
                break;
            }
        }
        return position;
    }

    public boolean checkSeek(int position) {
        long seekPosition = position + mStartTime;
        for (int i = 0; i < mActionList.size(); i++) {
            if (isPractise(mActionList.get(i)) && !mActionList.get(i).isDone()
                    && mActionList.get(i).getEventTimestamp() < seekPosition) {
                position = (int) (mActionList.get(i).getEventTimestamp() - mStartTime);
                // An unfinished practice strictly before the target makes this return false; with
                // none, the seek is allowed.
                return position == (int) (seekPosition - mStartTime);
            }
        }
        return true;
    }

    public void removeTask() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isLocalPlay() {
        return KDKTManager.getInstance().recordClassInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().recordClassInfo.localPath.get(KDKTManager.getInstance().recordClassInfo.roomAttachId));
    }

    public String getLocalPath() {
        if (KDKTManager.getInstance().recordClassInfo != null) {
            // Same lookup as isLocalPlay, so a missing class info or entry yields null.
            return KDKTManager.getInstance().recordClassInfo.localPath.get(KDKTManager.getInstance().recordClassInfo.roomAttachId);
        } else {
            return null;
        }
    }

    /**
     * 获取录播课离线时长
     */
    public int getDisConnectTime() {
        if (mDisConnectTime != -1) {
            // Elapsed milliseconds since setDisConnectTime, narrowed to int; 0 when no disconnect
            // is recorded.
            return (int) ((System.currentTimeMillis() - mDisConnectTime));
        }
        return 0;
    }

    /**
     * 上传录播课离线时长
     */
    public void uploadDisconnectTime() {
        int uploadTime = 0;
        // Without app config the threshold stays 0, so any recorded disconnect is uploaded.
        if (KDKTManager.getInstance().mAppConfigInfo != null) {
            uploadTime = KDKTManager.getInstance().mAppConfigInfo.vodMinUploadOfflineSecs;
        }
        // Short disconnects are discarded and the marker reset, so they are not added to a later
        // one.
        if (getDisConnectTime() / 1000 < uploadTime) {
            mDisConnectTime = -1;
            return;
        }
        RequestParams requestParams = new RequestParams();
        // recordClassInfo is read without a null check here, so this must be called only while
        // class info is set.
        requestParams.put("sectionId", KDKTManager.getInstance().recordClassInfo.sectionId);
        requestParams.put("roomId", KDKTManager.getInstance().recordClassInfo.roomId);
        requestParams.put("attachId", KDKTManager.getInstance().recordClassInfo.roomAttachId);
        requestParams.put("oflViewSecs", getDisConnectTime() / 1000);
        requestParams.setUseJsonStreamer(true);
        requestParams.setRetryCount(3);
        // 重置前记下上传的离线秒数，供日志使用
        final int offlineSecs = getDisConnectTime() / 1000;
        mDisConnectTime = -1;
        String url = NetworkConstants.getZBPTUrl("/record/stu/uploadOfl");
        // Failures are ignored; the marker is already cleared, so a failed upload is not retried
        // on a later call.
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String s) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "离线时长上传成功" + offlineSecs);
            }

            @Override
            public void onFailed(int i, String s) {
            }
        });
    }
}
