/*
 * Turns a room's recorded classroom events (practice, speech, answer card and class-exercise
 * start/end pairs) into callbacks timed against video playback. requestActions loads the event
 * JSON from a disk cache or from the network. parseData keeps only the events inside the start/end
 * window and reports that list. updatePlaybackParams, on a seek or speed change, cancels pending
 * timers, resends a start or end that the seek skipped, and schedules the remaining events on a
 * main-looper handler. mNextActionIndex is the next event to fire and mCurActionIndex is the last
 * one sent; both use -1 for none.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackActionHelper {
    /**
     * 练习开始
     */
    public static final int QUESTION_START = 301;
    /**
     * 练习结束
     */
    public static final int QUESTION_END = 302;
    /**
     * 轻快开始
     */
    public static final int LIGHTSPEECH_START_CODE = 403;
    /**
     * 轻快结束
     */
    public static final int LIGHTSPEECH_END_CODE = 404;
    /**
     * 语音开始
     */
    public static final int SPEECH_START_CODE = 401;
    /**
     * 语音结束
     */
    public static final int SPEECH_END_CODE = 402;
    /**
     * 答题卡开始
     */
    public static final int CARD_START_CODE = 501;
    /**
     * 答题卡结束
     */
    public static final int CARD_END_CODE = 502;
    /**
     * 课堂练习开始
     */
    public static final int MUL_QUESTIONS_START = 307;
    /**
     * 课堂练习结束
     */
    public static final int MUL_QUESTIONS_END = 308;

    /**
     * Part of the cache key, so changing it leaves earlier cached lists unread.
     */
    private static final int ACTION_VERSION = 2;
    /**
     * CacheDiskUtils lifetime in seconds: 30 × 24 × 3600 = 2592000, i.e. 30 days.
     */
    private static final int MAX_CACHE_TIME = 2592000;
    private final Handler mHandler;
    /**
     * Treated as ordered by timestamp, since findFirstAction takes the first entry at or after the
     * play time; nothing here sorts it.
     */
    private final List<PlaybackBaseActionInfo> mActionList = new ArrayList<>();
    private int mNextActionIndex = -1;
    private int mCurActionIndex = -1;
    /**
     * Its difference from an event timestamp, divided by mSpeed, is used directly as a millisecond
     * delay.
     */
    private long mCurPlayTime = -1;
    private long mStartTime = 0;
    private long mEndTime = 0;
    private OnPlaybackActionHelperListener mOnPlaybackActionHelper;
    private float mSpeed;
    private RequestParams mRequestParams;
    /**
     * Placeholder until requestActions formats it with the room hash.
     */
    private String mCacheKey = "action_%s_" + ACTION_VERSION;

    public PlaybackActionHelper(OnPlaybackActionHelperListener listener) {
        mHandler = new Handler(Looper.getMainLooper());
        mOnPlaybackActionHelper = listener;
    }

    /**
     * Linear scan; leaves -1 when every event is earlier than mCurPlayTime.
     */
    private void findFirstAction() {
        mNextActionIndex = -1;
        for (int i = 0; i < mActionList.size(); i++) {
            if (mActionList.get(i).getEventTimestamp() >= mCurPlayTime) {
                mNextActionIndex = i;
                break;
            }
        }
    }

    /**
     * Stops retries of the in-flight request and drops every scheduled action; the parsed list is
     * kept.
     */
    public void destroy() {
        if (null != mRequestParams) {
            mRequestParams.setCancelRetry(true);
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void parseData(String data, boolean isSaveCache) {
        try {
            // Clearing comes first, so a JSON error leaves the list empty and skips both the
            // listener call and the cache write.
            mActionList.clear();
            mActionList.addAll(parseJsonData(data));
            // 过滤掉不在有效时间内的数据
            for (Iterator<PlaybackBaseActionInfo> iterator = mActionList.listIterator(); iterator.hasNext();) {
                PlaybackBaseActionInfo actionBaseInfo = iterator.next();

                // Both bounds are inclusive, so an event exactly at mStartTime or mEndTime stays;
                // null entries are kept.
                if ((actionBaseInfo != null)
                        && ((actionBaseInfo.getEventTimestamp() < mStartTime)
                        || (actionBaseInfo.getEventTimestamp() > mEndTime))) {
                    iterator.remove();
                }
            }

            // 第一个action如果是结束的话，将其移除
            if (!mActionList.isEmpty() && isEndAction(mActionList.get(0).getEventCode())) {
                mActionList.remove(0);
            }

            if (null != mOnPlaybackActionHelper) {
                mOnPlaybackActionHelper.onPlaybackActionResult(mActionList);
            }
            if (isSaveCache) {
                // Saves the raw, unfiltered JSON, so a later cache hit is filtered again against
                // the window passed at that time.
                CacheDiskUtils.getInstance().put(mCacheKey, data, MAX_CACHE_TIME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Events with other codes are dropped. Answer card codes get an AnswerCardBean payload and the
     * rest get a QuestionBean, each decoded by Gson from eventData. Missing fields become 0 or "".
     */
    private List<PlaybackBaseActionInfo> parseJsonData(String data) throws JSONException {
        List<PlaybackBaseActionInfo> basePlaybackInfoList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(data);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            int eventCode = jsonObject.optInt("eventCode");
            String eventDesc = jsonObject.optString("eventDesc");
            long eventTimestamp = jsonObject.optLong("eventTimestamp");
            switch (eventCode) {
                case CARD_START_CODE:
                case CARD_END_CODE:
                    PlaybackBaseActionInfo actionBaseInfo = new PlaybackBaseActionInfo();
                    actionBaseInfo.setEventCode(eventCode);
                    actionBaseInfo.setEventDesc(eventDesc);
                    actionBaseInfo.setEventTimestamp(eventTimestamp);

                    String cartJson = jsonObject.optString("eventData");
                    PlaybackBaseActionInfo.AnswerCardBean answerCardBean = new Gson()
                            .fromJson(cartJson, PlaybackBaseActionInfo.AnswerCardBean.class);
                    actionBaseInfo.setEventData(answerCardBean);
                    basePlaybackInfoList.add(actionBaseInfo);
                    break;
                case QUESTION_START:
                case QUESTION_END:
                case MUL_QUESTIONS_START:
                case MUL_QUESTIONS_END:
                case SPEECH_START_CODE:
                case SPEECH_END_CODE:
                case LIGHTSPEECH_START_CODE:
                case LIGHTSPEECH_END_CODE:
                    PlaybackBaseActionInfo actionBaseInfo1 = new PlaybackBaseActionInfo();
                    actionBaseInfo1.setEventCode(eventCode);
                    actionBaseInfo1.setEventDesc(eventDesc);
                    actionBaseInfo1.setEventTimestamp(eventTimestamp);
                    String questionJson = jsonObject.optString("eventData");
                    PlaybackBaseActionInfo.QuestionBean questionBean = new Gson()
                            .fromJson(questionJson, PlaybackBaseActionInfo.QuestionBean.class);
                    actionBaseInfo1.setEventData(questionBean);
                    basePlaybackInfoList.add(actionBaseInfo1);
                    break;
                default:
                    break;
            }
        }
        return basePlaybackInfoList;
    }


    private void request() {
        mRequestParams = KdktSdkPluginManager.getInstance().getNetworkManager()
                .getPlaybackAction(new ResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(String data) {
                        // Only network results are cached; a failure is ignored and the list stays
                        // as it was.
                        parseData(data, true);
                        mRequestParams = null;
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
    }

    public List<PlaybackBaseActionInfo> getStartActions() {
        List<PlaybackBaseActionInfo> startActionList = new ArrayList<>();
        for (PlaybackBaseActionInfo actionBaseInfo : mActionList) {
            if (actionBaseInfo != null && isStartAction(actionBaseInfo.getEventCode())) {
                startActionList.add(actionBaseInfo);
            }
        }
        return startActionList;
    }

    private boolean isEndAction(int eventCode) {
        return CARD_END_CODE == eventCode || QUESTION_END == eventCode || MUL_QUESTIONS_END == eventCode || SPEECH_END_CODE == eventCode || LIGHTSPEECH_END_CODE == eventCode;
    }

    public boolean isStartAction(int eventCode) {
        return CARD_START_CODE == eventCode || QUESTION_START == eventCode || MUL_QUESTIONS_START == eventCode || SPEECH_START_CODE == eventCode || LIGHTSPEECH_START_CODE == eventCode;
    }

    private void sendAction(PlaybackBaseActionInfo actionBaseInfo, boolean isSchedule) {
        if (null != mOnPlaybackActionHelper) {
            // isEnd is true only for CARD_END_CODE, not for the other end codes; isSchedule tells
            // timer sends apart from catch-up sends.
            mOnPlaybackActionHelper.onPlaybackAction(actionBaseInfo,
                    (actionBaseInfo.getEventCode() == CARD_END_CODE), isSchedule);
        }
    }

    private void sendDelayAction() {
        if (mNextActionIndex < 0 || mNextActionIndex >= mActionList.size()) {
            return;
        }
        // Delay is the timestamp gap divided by speed, floored at 0, e.g. next at 10000, play time
        // 4000 and speed 2 give 3000 ms; an event already passed fires at once.
        long delayTime = Math.max(0, (long)(1.0 * (mActionList.get(mNextActionIndex).getEventTimestamp() - mCurPlayTime) / mSpeed));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances the index before sending, then schedules the following event, so the
                // chain walks on until the index runs past the list.
                int curIndex = mNextActionIndex++;
                if (curIndex < mActionList.size()) {
                    mCurActionIndex = curIndex;
                    PlaybackBaseActionInfo actionBaseInfo = mActionList.get(mCurActionIndex);
                    sendAction(actionBaseInfo, true);
                    sendDelayAction();
                }
            }
        }, delayTime);
    }


    /**
     * Cancels scheduled actions but, unlike destroy, leaves a running request alone.
     */
    public void removeTask() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void requestActions(String roomId, long startTime, long endTime) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;

        // Key is the MD5 hex of this roomId joined with KDKTManager's roomId, so each pair has its
        // own cached list.
        String idStr = EncryptUtils.encryptMD5ToString(roomId + KDKTManager.getInstance().roomId);
        mCacheKey = String.format("action_%s_" + ACTION_VERSION, idStr);
        // A cache hit is parsed without being saved again; only a missing or empty entry goes to
        // the network.
        String cacheData = CacheDiskUtils.getInstance().getString(mCacheKey);
        if (TextUtils.isEmpty(cacheData)) {
            request();
        } else {
            parseData(cacheData, false);
        }
    }

    public void setCurPlayTime(long curPlayTime) {
        mCurPlayTime = curPlayTime;
    }


    public void updatePlaybackParams(long actionTime, float speed) {
        // Before the list has loaded, a seek schedules nothing.
        if (mActionList.isEmpty()) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mCurPlayTime = actionTime;
        mSpeed = speed;
        findFirstAction();

        // Past the last event: if the last sent event is a start and another event follows it,
        // that event is sent at once.
        if (mNextActionIndex < 0) {
            // 如果是当前最后一个(或者没有)了，看看当前是不是开始action，如果是，补发它的下一个action
            if (mCurActionIndex >= 0 && mCurActionIndex < mActionList.size()
                    && isStartAction(mActionList.get(mCurActionIndex).getEventCode())
                    && mCurActionIndex + 1 < mActionList.size() && mCurActionIndex + 1 >= 0) {
                sendAction(mActionList.get(++mCurActionIndex), false);
            }
        } else {
            // Seeking into a pair: for [START@100, END@200], seeking to 150 with nothing sent
            // gives a next index of 1, so START@100 is sent now and END@200 is scheduled after
            // (200-150)/speed.
            if (isEndAction(mActionList.get(mNextActionIndex).getEventCode())) {
                // 下一个是结束action时，若当前action不是它的前一个，则补发前一个action
                if (mCurActionIndex != mNextActionIndex - 1 && mNextActionIndex - 1 >= 0 && mNextActionIndex - 1 < mActionList.size()) {
                    mCurActionIndex = mNextActionIndex - 1;
                    sendAction(mActionList.get(mCurActionIndex), false);
                }
            } else if (isStartAction(mActionList.get(mNextActionIndex).getEventCode())) {
                if (mCurActionIndex >= 0 && mCurActionIndex < mActionList.size()
                        && isStartAction(mActionList.get(mCurActionIndex).getEventCode())
                        && mCurActionIndex + 1 < mActionList.size() && mCurActionIndex + 1 >= 0) {
                    sendAction(mActionList.get(++mCurActionIndex), false);
                }
            }
            sendDelayAction();
        }
    }

    public interface OnPlaybackActionHelperListener {
        void onPlaybackActionResult(List<PlaybackBaseActionInfo> actions);

        void onPlaybackAction(PlaybackBaseActionInfo actionBaseInfo, boolean isEnd, boolean isSchedule);
    }
}
