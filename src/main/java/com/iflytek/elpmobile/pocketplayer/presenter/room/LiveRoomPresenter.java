/*
 * Sends the student-side HTTP requests for live, replay and recorded classes and spreads the
 * parsed results into shared state and listeners. Most public methods build a RequestParams, send
 * it through KdktSdkPluginManager's network manager to a path on one of two hosts, and parse the
 * reply in an anonymous CommonHandler. Most state goes through the KDKTManager singleton: requests
 * read its ids, token and time, while login, enterPlayback, enterRecordClass and studentInit write
 * back the token, room type, video, integral and room fields that later requests and screens read.
 * Results reach the UI through ILiveRoom, IReplayRoom, per-call listeners or callbacks, or events
 * posted via KDKTIMManager. The entry calls should finish before requests that send mToken, and
 * release detaches the two stored view references.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;
import com.iflytek.elpmobile.pocketplayer.main.AILearningResponseCallback;
import com.iflytek.elpmobile.pocketplayer.main.IAILearningListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIStudyStatus;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.LightMSCInfo;
import com.iflytek.elpmobile.pocketplayer.model.OralInfo;
import com.iflytek.elpmobile.pocketplayer.model.PKStatus;
import com.iflytek.elpmobile.pocketplayer.model.RoomMicData;
import com.iflytek.elpmobile.pocketplayer.model.RoomMicStatus;
import com.iflytek.elpmobile.pocketplayer.model.RoomType;
import com.iflytek.elpmobile.pocketplayer.model.RoomUser;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.presenter.ai.AIStudyInitInfo;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.KDKTVoteInfo;
import com.iflytek.elpmobile.pocketplayer.view.boardtool.KDKTBoardDrawInfo;
import com.iflytek.elpmobile.pocketplayer.view.boardtool.KDKTInviteDrawInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter that holds no per-request state of its own beyond the two view references; every
 * response handler reads them at the moment it runs, so a reply that arrives after release() no
 * longer reaches them.
 */
public class LiveRoomPresenter {

    /**
     * Request paths joined to a host with String.format("%s%s"). Most go to
     * NetworkConstants.getZhiXueHostUrl(); the AI study, record init and the inline feedback and
     * progress paths go to KDKTStaticConfig.getZBPTHostUrl().
     */
    private static final String URL_LOGIN = "/common/commomLogin";
    private static final String URL_LIST = "/common/getAssistantList";
    private static final String URL_INIT = "/common/studentInit";
    private static final String URL_PLAYBACK = "/common/enterPlayback";
    private static final String URL_LIVELOGOUT = "/userAction/living_logout";
    private static final String URL_POLL = "/userAction/pollWatchVod";
    private static final String URL_LIVE_HB = "/userAction/liveHeartbeat";
    private static final String URL_LIVE_GETNICKNAME = "/common/getUserNickNames";
    private static final String URL_LIVE_GETLINKMICDATA = "/room/getLinkMicData";
    private static final String URL_RETRIEVE_TIMESTAMP = "/room/retrieve_timestamp";
    private static final String URL_LIVE_AI_STUDY_INIT = "/aiStudy/init";
    private static final String URL_ORAL_RESULT = "/room/getOralResult";
    private static final String URL_RECORDCLASS_INIT = "/record/stu/init";

    /**
     * Set only by the two-argument constructor; getOralResult is the method that delivers into it,
     * and only while it is non-null.
     */
    private ILiveRoom mILiveRoom;
    /**
     * Receives enterPlayback results only when no IPlayBackInfoListener was passed to that call.
     */
    private IReplayRoom mIReplayRoom;
    /**
     * Application context, so the presenter does not keep a shorter-lived Context such as an
     * Activity reachable.
     */
    private Context mContext;

    /**
     * Callback for getRoomNickName; receives null when the request fails, and is not called at all
     * when the reply cannot be parsed.
     */
    public interface INickName {
        void onQueryNickName(List<RoomUser> nickNameList);
    }

    /**
     * Callback for getRoomLinkData; receives null on a network failure, and nothing when Gson
     * parsing throws.
     */
    public interface IRoomLinkData {
        void onQueryRoomLinkData(RoomMicData data);
    }

    /**
     * Live-room constructor; context must be non-null because getApplicationContext is called on
     * it.
     */
    public LiveRoomPresenter(Context context, ILiveRoom iLiveRoom) {
        mContext = context.getApplicationContext();
        mILiveRoom = iLiveRoom;
    }

    /**
     * Constructor for uses without a live room, such as replay or record classes; mILiveRoom stays
     * null, so getOralResult results are dropped.
     */
    public LiveRoomPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Replaces any earlier replay view; passing null stops enterPlayback from reporting to a view.
     */
    public void setIReplayRoom(IReplayRoom iReplayRoom) {
        mIReplayRoom = iReplayRoom;
    }

    /**
     * Reports viewing of the current attachment and, for record classes, forwards the server's
     * watcher count as an update_online_count event.
     */
    public void pollWatchVod() {
        RequestParams params = new RequestParams();
        // roomAttachId is converted with String.valueOf, so an unset value is sent as the text
        // "null" rather than being left out.
        params.put("roomAttachId",String.valueOf(KDKTManager.getInstance().roomAttachId));
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_POLL);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // An empty body carries no count, so nothing is posted.
                if(TextUtils.isEmpty(response)){
                    return;
                }
                try {
                    // The count is only used in RECORD classes; for other class types the reply is
                    // ignored.
                    if(KDKTManager.getInstance().classType == ClassType.RECORD) {
                        JSONObject jsonObject = new JSONObject(response);
                        // The default of -1 marks an absent field; for example a reply without
                        // watchCount gives -1 and no event, while {"watchCount":0} posts 0.
                        int watchCount = jsonObject.optInt("watchCount", -1);
                        if(watchCount >= 0) {
                            KDKTIMManager.getInstance().postEvent("update_online_count", watchCount);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed poll leaves the displayed count unchanged.
            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Tells the server the student left the live room; finishClass is sent as 1 for true and 0 for
     * false. The reply is ignored either way.
     */
    public void liveLogout(boolean finishClass) {
        RequestParams params = new RequestParams();
        params.put("userId", KDKTManager.getInstance().userId);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("role", "STUDENT");
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("t", KDKTManager.getInstance().t);
        params.put("zbptAppId", KDKTManager.getInstance().zbptAppId);
        params.put("finishClass", finishClass ? 1 : 0);
        KDKTManager.getInstance().getParameters();
        params.put("sign", KDKTManager.getInstance().sign);
        // All parameters are already built, but with no userId nothing is sent.
        if(TextUtils.isEmpty(KDKTManager.getInstance().userId)) {
            return;
        }
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_LIVELOGOUT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Periodic presence signal; it is sent only after a token exists, and only failures have an
     * effect, which is an error log entry.
     */
    public void liveHeartbeat() {
        // Before login or an entry call has stored mToken there is no session, so the heartbeat is
        // skipped.
        if(TextUtils.isEmpty(KDKTManager.getInstance().mToken)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("plat", "android");
        // Reports whether the app is in the background, read from the shared KDKTManager flag at
        // send time.
        params.put("isEnterBackground", KDKTManager.getInstance().isBackground);
        params.put("userName", KDKTManager.getInstance().userName);
        // Sends the parameters as a JSON body of a POST instead of form fields.
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_LIVE_HB);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {

            }

            // The log entry carries the full URL, code, message, room and user so failed
            // heartbeats can be matched to a session.
            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "直播心跳接口失败",
                                                                 NetworkConstants.getZhiXueHostUrl() + URL_LIVE_HB, code, message, KDKTManager.getInstance().roomId, KDKTManager.getInstance().userId);
            }
        });
    }

    /**
     * Looks up the nickname of a single user; the id is wrapped in a one-element JSON array
     * because the endpoint takes a userIdList.
     */
    public void getRoomNickName(String id, INickName callback) {
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("t", KDKTManager.getInstance().t);
        params.put("roomId", KDKTManager.getInstance().roomId);
        // For example id "u1" becomes ["u1"] in the body.
        JSONArray array = new JSONArray();
        array.put(id);
        params.put("userIdList", array);
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_LIVE_GETNICKNAME);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    Gson gson = new Gson();
                    // A TypeToken is needed so Gson builds a List of RoomUser rather than raw
                    // maps; a body of "null" gives a null list.
                    Type listType = new TypeToken<List<RoomUser>>() {}.getType();
                    List<RoomUser> roomUserList = gson.fromJson(response, listType);
                    if(callback != null) {
                        callback.onQueryNickName(roomUserList);
                    }
                } catch(Exception e) {
                    // A body that is not a RoomUser list ends here, and the callback is not
                    // invoked.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Network failure is reported as a null list, so callers must handle null
                // separately from an empty list.
                if(callback != null) {
                    callback.onQueryNickName(null);
                }
            }
        });
    }

    /**
     * Fetches the room's mic-link state as one RoomMicData object parsed by Gson and hands it to
     * the callback.
     */
    public void getRoomLinkData(IRoomLinkData callback) {
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("t", KDKTManager.getInstance().t);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_LIVE_GETLINKMICDATA);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    Gson gson = new Gson();
                    // Gson maps the JSON fields onto RoomMicData by name; fields missing in the
                    // reply keep their defaults.
                    RoomMicData roomMicData = gson.fromJson(response, RoomMicData.class);
                    if(callback != null) {
                        callback.onQueryRoomLinkData(roomMicData);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed request delivers null so the caller can leave its mic state as it was.
                if(callback != null) {
                    callback.onQueryRoomLinkData(null);
                }
            }
        });
    }

    /**
     * Fetches an oral task's ranking; room, token and time come from the arguments, and only
     * userId is taken from KDKTManager.
     */
    public void getOralResult(int roomId, String packageId, String topicId, long time, String token) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("roomId", roomId);
        params.put("packageId", packageId);
        params.put("topicId", topicId);
        params.put("t", time);
        params.put("userId", KDKTManager.getInstance().userId);
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_ORAL_RESULT);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.optJSONArray("list");
                    // A missing or empty list ends the handler without calling setOralResult, so
                    // the view keeps whatever it last showed.
                    if(array == null || array.length() <= 0) {
                        return;
                    }
                    // Each entry is copied field by field; absent fields become "" for strings and
                    // 0 for numbers through the opt getters.
                    List<OralInfo> oralList = new ArrayList<>();
                    int len = array.length();
                    for(int i = 0; i < len; i++) {
                        JSONObject object = array.optJSONObject(i);
                        OralInfo info = new OralInfo();
                        info.userName = object.optString("userName");
                        info.score = object.optInt("score");
                        info.rankTxt = object.optString("rankTxt");
                        info.rank = object.optInt("rank");
                        info.userId = object.optString("userId");
                        oralList.add(info);
                    }
                    // Results are dropped when no live room is attached or release() has run.
                    if(mILiveRoom != null) {
                        mILiveRoom.setOralResult(oralList);
                    }
                } catch(Exception e) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, "getOralResult数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Failures are shown to the user as a long toast; String.valueOf turns a null
                // message into "null".
                com.iflytek.elpmobile.pocketplayer.util.Utils.showLong(String.valueOf(message));
            }
        });
    }

    /**
     * 查询服务器时间
     */
    public void getRetrieveTimestamp() {
        // Computes the offset between server and device clocks and stores it in dTimeWithService;
        // the body is expected to be a bare number in milliseconds.
        RequestParams params = new RequestParams();
        // Up to three retries are allowed because later timing depends on this offset.
        params.setRetryCount(3);
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_RETRIEVE_TIMESTAMP);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    long t = Long.parseLong(response);
                    // For example a server time of 1000500 with a local time of 1000000 gives an
                    // offset of 500.
                    KDKTManager.getInstance().dTimeWithService = t - System.currentTimeMillis();
                } catch(Exception e) {
                    e.printStackTrace();
                    // An unparseable body resets the offset to 0, so device time is used
                    // unchanged.
                    KDKTManager.getInstance().dTimeWithService = 0L;
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed request also falls back to an offset of 0.
                KDKTManager.getInstance().dTimeWithService = 0L;
            }
        });
    }

    /**
     * Opens a live session: reads teacher, mode, time, token, IM signature, room status and room
     * type into KDKTManager, then reports success or failure to iLiveInitRoom.
     */
    public void login(final ILiveInitRoom iLiveInitRoom) {
        // AppInfo is initialised before the request is built, using the global application from
        // Utils.getApp().
        AppInfo.init(Utils.getApp());
        RequestParams params = new RequestParams();
        // Tagged SdkConstants.REQUEST_NOT_NEED_TOKEN; mToken is itself filled from this reply
        // further down.
        params.setParamsTag(SdkConstants.REQUEST_NOT_NEED_TOKEN);
        params.put("userName", KDKTManager.getInstance().userName);
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_LOGIN);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // teacherId is read first; when roomInfo or its teacherId is missing and a
                    // listener exists, the login is reported failed and nothing else from the
                    // reply is stored.
                    if(jsonObject.optJSONObject("roomInfo") != null && jsonObject.optJSONObject("roomInfo").has("teacherId")) {
                        String teacherId = jsonObject.optJSONObject("roomInfo").optString("teacherId");
                        KDKTManager.getInstance().teacherId = teacherId;
                    } else {
                        if(iLiveInitRoom != null) {
                            iLiveInitRoom.onKDKTLoginFailed(-1, "获取教师id失败");
                            return;
                        }
                    }
                    // mode 1 means a big class; any other value, including an absent field read as
                    // 0, leaves isBigClass false.
                    int mode = jsonObject.optInt("mode", 0);
                    KDKTManager.getInstance().isBigClass = mode == 1;
                    // The server time and token stored here are what later calls such as
                    // getAssistantList and liveLogout send back.
                    KDKTManager.getInstance().t = jsonObject.optLong("time");
                    KDKTManager.getInstance().rt = jsonObject.optString("rt");
                    KDKTManager.getInstance().mToken = jsonObject.optString("token");
                    // If configInfo is absent these reads throw, and the catch below reports login
                    // as failed.
                    KDKTManager.getInstance().mUserSig = jsonObject.optJSONObject("configInfo").optString("userSig");
                    String appId = jsonObject.optJSONObject("configInfo").optString("sdkAppId");
                    // The IM SDK app id from configInfo is handed to the manager, which decides
                    // whether IM must log in again.
                    KDKTManager.getInstance().checkIsNeedReLoginIM(appId);

                    // forceCheckMsg defaults to 0 when the field is absent; checkMsgSalt becomes
                    // "" in that case.
                    KDKTManager.getInstance().forceCheckMsg = jsonObject.optJSONObject("configInfo").optInt("forceCheckMsg", 0);
                    KDKTManager.getInstance().checkMsgSalt = jsonObject.optJSONObject("configInfo").optString("checkMsgSalt");

                    JSONObject object = jsonObject.optJSONObject("roomInfo");
                    if(object != null) {
                        // Status defaults to 1, so a roomInfo without status counts as existing;
                        // only an explicit 0 marks the room as gone.
                        KDKTManager.getInstance().isRoomExist = object.optInt("status", 1) != 0;
                    }

                    // The numeric roomType is mapped once into mRoomType and again for the
                    // comparison; AILEARNING rooms also start getAIStudyInitInfo, which runs in
                    // parallel with the rest of login.
                    int liveType = jsonObject.optInt("roomType", 0);
                    KDKTManager.getInstance().mRoomType = RoomType.getTypeByValue(liveType);
                    if(RoomType.getTypeByValue(liveType) == RoomType.AILEARNING) {
                        getAIStudyInitInfo();
                    }
                    // Success is reported before the app config and feedback label requests are
                    // started.
                    if(iLiveInitRoom != null) {
                        iLiveInitRoom.onKDKTLoginSuccess();
                    }
                    // Follow-up requests start only after a fully parsed reply;
                    // getFeedBackInfo(true) asks for the live-class label set.
                    KdktSdkPluginManager.getInstance().requestAppConfig();
                    getFeedBackInfo(true);
                } catch(Exception e) {
                    // Any exception while parsing, such as a non-JSON body, becomes a failure with
                    // code -1 and is also written to the error log.
                    if(iLiveInitRoom != null) {
                        iLiveInitRoom.onKDKTLoginFailed(-1, "login数据解析异常:" + e.getMessage());
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, "login数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Both the error and the parameter string of the request are logged before the
                // listener is told.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, "login->" + code + message);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, params.getParamString());
                if(iLiveInitRoom != null) {
                    iLiveInitRoom.onKDKTLoginFailed(code, message);
                }
            }
        });
    }

    /**
     * Loads the assistant user ids of a room into KDKTManager.mAssistantList; when haveAuth is
     * false the list is also sent as an event that sets up replay chat.
     */
    public void getAssistantList(String userId, int roomId, final boolean haveAuth) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("role", "STUDENT");
        params.put("t", KDKTManager.getInstance().t);
        params.put("token", KDKTManager.getInstance().mToken);
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_LIST);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray object = jsonObject.optJSONArray("assistantList");
                    // Without an assistantList array the handler returns early, leaving the
                    // previous list and sending no event.
                    if(object == null) {
                        return;
                    }
                    // Only the userId of each entry is kept, in array order; an entry without
                    // userId adds "".
                    List<String> mAssistantList = new ArrayList<String>();
                    for(int i = 0; i < object.length(); i++) {
                        jsonObject = object.optJSONObject(i);
                        String teacherId = jsonObject.optString("userId");
                        mAssistantList.add(teacherId);
                    }
                    // The list replaces the stored one as a whole rather than being merged.
                    KDKTManager.getInstance().mAssistantList = mAssistantList;
                    // studentInit calls this with haveAuth true, so in the live flow the list is
                    // only stored.
                    if(!haveAuth) {
                        KDKTIMManager.getInstance().sendInitReplayChartsEvent(mAssistantList);
                    }
                } catch(Exception e) {
                    // A parse failure still sends the event, with null, so the replay side is not
                    // left waiting.
                    if(!haveAuth) {
                        KDKTIMManager.getInstance().sendInitReplayChartsEvent(null);
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "getAssistantList数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed request clears the stored list, sends a null event when haveAuth is
                // false, and shows the message as a toast.
                KDKTManager.getInstance().mAssistantList = null;
                if(!haveAuth) {
                    KDKTIMManager.getInstance().sendInitReplayChartsEvent(null);
                }
                com.iflytek.elpmobile.pocketplayer.util.Utils.showLong(String.valueOf(message));
            }
        });
    }

    /**
     * Replay entry without a listener; results go to mIReplayRoom instead.
     */
    public void enterPlayback() {
        enterPlayback(null);
    }

    /**
     * Opens a replay: stores time, token, teacher, room type, board and camera video data and
     * replay integral in KDKTManager, then reports to the listener when given, otherwise to
     * mIReplayRoom.
     */
    public void enterPlayback(final KDKTManager.IPlayBackInfoListener iPlayBackInfoListener) {
        AppInfo.init(Utils.getApp());

        final HashMap<String, Object> params = KDKTManager.getInstance().getParameters();
        params.put("roomAttachId", KDKTManager.getInstance().roomAttachId);
        params.put("roomAttachName", KDKTManager.getInstance().roomAttachName);
        params.put("needHttps", 1);

        RequestParams params1 = new RequestParams();
        // The request carries no token, needHttps 1 and the attachment id and name; mToken is set
        // from the reply.
        params1.setParamsTag(SdkConstants.REQUEST_NOT_NEED_TOKEN);
        params1.put("needHttps", 1);
        params1.put("roomAttachId", KDKTManager.getInstance().roomAttachId);
        params1.put("roomAttachName", KDKTManager.getInstance().roomAttachName);

        System.currentTimeMillis();

        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_PLAYBACK);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params1, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Credits are requested as soon as a reply arrives, before the body is parsed,
                    // so a later parse error does not undo them.
                    addZXCredits();
                    // The whole reply is written to the error log under the PLAYBACK module.
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAYBACK.type, "enterPlayback->" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // time defaults to 0 when absent, and an empty token is stored as "" instead
                    // of null.
                    KDKTManager.getInstance().t = jsonObject.optLong("time", 0);

                    String token = jsonObject.optString("token");
                    KDKTManager.getInstance().mToken = TextUtils.isEmpty(token) ? "" : token;
                    KDKTManager.getInstance().rt = jsonObject.optString("rt");
                    // A missing playbackInfo makes these reads throw, and the catch reports a
                    // failure.
                    KDKTManager.getInstance().teacherId = jsonObject.optJSONObject("playbackInfo").optString("teacherId");
                    KDKTManager.getInstance().isContainsRoleType = jsonObject.optJSONObject("playbackInfo").optBoolean("containsRoleType", false);
                    String imUrl = jsonObject.optJSONObject("playbackInfo").optString("groupMessageUrl");
                    KDKTManager.getInstance().mImDownLoadUrl = imUrl;
                    JSONObject object = jsonObject.optJSONObject("playbackInfo");
                    if(object != null) {
                        // isSchoolOuter defaults to 1, so replies without the field count as
                        // school-outer.
                        KDKTManager.getInstance().isSchoolOuter = object.optInt("isSchoolOuter", 1) == 1;
                        int liveType = object.optInt("roomType", 0);
                        KDKTManager.getInstance().mRoomType = RoomType.getTypeByValue(liveType);
                    }

                    // A missing roomAttachList also throws into the catch; every entry is checked
                    // only by subType.
                    JSONArray array = jsonObject.optJSONObject("playbackInfo").optJSONArray("roomAttachList");
                    for(int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.optJSONObject(i);
                        String subType = object1.optString("subType");
                        String id = object1.optString("id");
                        if("board".equals(subType)) {
                            // A board URL already held by the manager is kept; only an empty one
                            // is filled from the reply, while the start, end and duration values
                            // are always overwritten, so the last board entry wins.
                            if(TextUtils.isEmpty(KDKTManager.getInstance().getBoardVideo().url)) {
                                KDKTManager.getInstance().getBoardVideo().url = object1.optString("url");
                            }
                            KDKTManager.getInstance().getBoardVideo().startTime = object1.optLong("startTimeStamp");
                            KDKTManager.getInstance().getBoardVideo().endTime = object1.optLong("endTimeStamp");
                            KDKTManager.getInstance().getBoardVideo().duration = object1.optLong("duration");
                        } else if("camera".equals(subType)) {
                            // Only the camera entry whose id equals the current roomAttachId is
                            // used; other cameras in the list are skipped.
                            if(id.equals(KDKTManager.getInstance().roomAttachId)) {
                                if(TextUtils.isEmpty(KDKTManager.getInstance().getLiveVideo().url)) {
                                    KDKTManager.getInstance().getLiveVideo().url = object1.optString("url");
                                }
                                KDKTManager.getInstance().getLiveVideo().startTime = object1.optLong("startTimeStamp");
                                KDKTManager.getInstance().getLiveVideo().endTime = object1.optLong("endTimeStamp");
                                KDKTManager.getInstance().getLiveVideo().duration = object1.optLong("duration");
                            }
                        }
                    }
                    JSONObject integralObj = jsonObject.optJSONObject("integralInfo");
                    // Replay integral counts only when containsIntegral is exactly 1; without
                    // integralInfo it is false with a current value of 0, and KDKTIMManager is
                    // seeded with that value.
                    KDKTManager.getInstance().containsReplayIntegral = integralObj == null ? false : (integralObj.optInt("containsIntegral") == 1 ? true : false);
                    KDKTManager.getInstance().currentReplayIntegral = integralObj == null ? 0 : integralObj.optInt("currentIntegral");
                    KDKTIMManager.getInstance().initScore(KDKTManager.getInstance().currentReplayIntegral);
                    // With a listener, the board and camera URLs are passed directly and
                    // mIReplayRoom is not told; otherwise the view is notified if still attached.
                    if(iPlayBackInfoListener != null) {
                        iPlayBackInfoListener.onSuccess(KDKTManager.getInstance().getBoardVideo().url, KDKTManager.getInstance().getLiveVideo().url);
                    } else if(mIReplayRoom != null) {
                        mIReplayRoom.enterSuccess();
                    }
                    // After success the app config and the replay label set,
                    // getFeedBackInfo(false), are requested.
                    KdktSdkPluginManager.getInstance().requestAppConfig();
                    getFeedBackInfo(false);
                } catch(Exception e) {
                    // A listener gets a fixed user-facing message with -1, while the replay view
                    // receives the exception text.
                    if(iPlayBackInfoListener != null) {
                        iPlayBackInfoListener.onFail(-1, "网络异常，请重试");
                    } else if(mIReplayRoom != null) {
                        mIReplayRoom.enterFailed(-1, "enterPlayback数据解析异常数据解析异常:" + e.getMessage());
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "enterPlayback数据解析异常数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "enterPlayback->" + code + message);
                // Network failures pass the server code and message through unchanged.
                if(iPlayBackInfoListener != null) {
                    iPlayBackInfoListener.onFail(code, message);
                } else if(mIReplayRoom != null) {
                    mIReplayRoom.enterFailed(code, message);
                }
            }
        });
    }

    /**
     * Loads the live-room state after login: answer sheets, practice and topic status, board
     * drawing rights, room info, votes, PK and integral, delivered to iLiveInitRoom and
     * KDKTManager.
     */
    public void studentInit(final String userId, final int roomId, final ILiveInitRoom iLiveInitRoom) {
        RequestParams params = new RequestParams();
        // The assistant list is requested in parallel with haveAuth true, so it is only stored and
        // no replay chat event is sent.
        getAssistantList(userId, roomId, true);
        String url = String.format("%s%s", NetworkConstants.getZhiXueHostUrl(), URL_INIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // Credits and the server time offset are requested on every successful reply,
                // before and regardless of parsing.
                addZXCredits();
                getRetrieveTimestamp();
                try {
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.LOGIN.type, response);
                    JSONObject object = new JSONObject(response);
                    object.optInt("nowTopicType");
                    // A questionnaire in progress is rebuilt into an AnswerSheet with its options
                    // and passed to setupAnswerSheet; a questionnaire without optionAll throws
                    // into the catch.
                    JSONObject questionnaireInfo = object.optJSONObject("questionnaireInfo");
                    if(questionnaireInfo != null) {
                        AnswerSheet sheet = new AnswerSheet();
                        sheet.roomId = questionnaireInfo.optInt("roomId");
                        sheet.creatorId = questionnaireInfo.optString("creatorId");
                        sheet.questionId = questionnaireInfo.optLong("questionId");
                        sheet.answer = questionnaireInfo.optString("answer");
                        sheet.type = questionnaireInfo.optInt("type");

                        JSONArray array = questionnaireInfo.optJSONArray("optionAll");
                        List<AnswerSheet.Option> options = new ArrayList<>();
                        for(int i = 0; i < array.length(); i++) {
                            JSONObject option = array.optJSONObject(i);
                            AnswerSheet.Option option1 = new AnswerSheet.Option();
                            option1.index = option.optInt("index");
                            option1.optionName = option.optString("optionName");
                            options.add(option1);
                        }
                        sheet.optionAll = options;
                        if(iLiveInitRoom != null) {
                            iLiveInitRoom.setupAnswerSheet(sheet);
                        }
                    }

                    // Only the serialNumber of a multiple questionnaire is passed on.
                    JSONObject multipleQuestionnaireInfo = object.optJSONObject("multipleQuestionnaireInfo");
                    if(multipleQuestionnaireInfo != null) {
                        long num = multipleQuestionnaireInfo.optLong("serialNumber");
                        if(iLiveInitRoom != null) {
                            iLiveInitRoom.setupMultiAnswerSheet(num);
                        }
                    }
                    JSONObject workLessonData = object.optJSONObject("workLessonData");
                    // One AnswerStatus instance is shared by the four sections below; each present
                    // section overwrites some fields and calls setup again, so fields it does not
                    // set, such as topicType 8 from selectedTopics, carry into later calls.
                    KDKTStudentInit.Result.AnswerStatus answerStatus = new KDKTStudentInit.Result.AnswerStatus();
                    // workLessonData is reported with pageType "practise"; a later multipleTopic
                    // or selectedTopics section replaces that pageType with the server's value.
                    if(workLessonData != null) {
                        answerStatus.serialNumber = workLessonData.optString("serialNumber");
                        // The seconds value is stored in the field named minutes.
                        answerStatus.minutes = workLessonData.optLong("seconds");
                        answerStatus.status = workLessonData.optInt("status");
                        answerStatus.totalTimes = workLessonData.optLong("totalTimes");
                        answerStatus.pageType = "practise";
                        if(iLiveInitRoom != null) {
                            iLiveInitRoom.setup(answerStatus);
                        }
                    }

                    // Light MSC state is stored on the manager only when present; otherwise the
                    // previous lightMSCInfo stays.
                    JSONObject lightMSCInfo = object.optJSONObject("lightMSCInfo");
                    if(lightMSCInfo != null) {
                        LightMSCInfo mscInfo = new LightMSCInfo();
                        mscInfo.answerStatus = lightMSCInfo.optInt("answerStatus");
                        mscInfo.publishStatus = lightMSCInfo.optInt("publishStatus");
                        mscInfo.publishedSecs = lightMSCInfo.optInt("publishedSecs");
                        mscInfo.serialNumber = lightMSCInfo.optString("serialNumber");
                        KDKTManager.getInstance().lightMSCInfo = mscInfo;
                    }

                    // For example a reply with both workLessonData and multipleTopic calls setup
                    // twice, and the second call carries multipleTopic's serialNumber and status.
                    JSONObject multipleTopic = object.optJSONObject("multipleTopic");
                    if(multipleTopic != null) {
                        answerStatus.serialNumber = multipleTopic.optString("serialNumber");
                        answerStatus.pageType = multipleTopic.optString("pageType");
                        answerStatus.minutes = multipleTopic.optLong("seconds");
                        answerStatus.status = multipleTopic.optInt("status");
                        answerStatus.totalTimes = multipleTopic.optLong("totalTimes");
                        if(iLiveInitRoom != null) {
                            iLiveInitRoom.setup(answerStatus);
                        }
                    }

                    JSONObject selectedTopics = object.optJSONObject("selectedTopics");
                    if(selectedTopics != null) {
                        answerStatus.serialNumber = selectedTopics.optString("serialNumber");
                        answerStatus.pageType = selectedTopics.optString("pageType");
                        answerStatus.status = selectedTopics.optInt("status");
                        answerStatus.minutes = selectedTopics.optLong("seconds");
                        answerStatus.totalTimes = selectedTopics.optLong("totalTimes");
                        // selectedTopics marks the shared status with topicType 8.
                        answerStatus.topicType = 8;
                        if(iLiveInitRoom != null) {
                            iLiveInitRoom.setup(answerStatus);
                        }
                    }

                    JSONArray answerStatusArray = object.optJSONArray("answerStatus");
                    if(answerStatusArray != null && answerStatusArray.length() > 0) {
                        // Only the first element of answerStatus is read; minutes here comes from
                        // a field named minutes, unlike the sections above.
                        answerStatus.paperId = answerStatusArray.getJSONObject(0).optString("paperId");
                        answerStatus.topicId = answerStatusArray.getJSONObject(0).optString("topicId");
                        answerStatus.minutes = answerStatusArray.getJSONObject(0).optLong("minutes");
                        answerStatus.totalTimes = answerStatusArray.getJSONObject(0).optLong("totalTimes");
                        answerStatus.openModel = answerStatusArray.getJSONObject(0).optString("openModel");
                        answerStatus.weburl = answerStatusArray.getJSONObject(0).optString("weburl");
                        answerStatus.status = answerStatusArray.getJSONObject(0).optInt("status");
                        answerStatus.oralType = answerStatusArray.getJSONObject(0).optInt("oralType");
                        answerStatus.textType = answerStatusArray.getJSONObject(0).optInt("textType");
                        if(iLiveInitRoom != null) {
                            iLiveInitRoom.setup(answerStatus);
                        }
                    }

                    // Cleared first so a reply without userToDraw leaves no drawing rights from an
                    // earlier init.
                    KDKTManager.getInstance().boardDrawInfo = null;
                    if(object.has("userToDraw")) {
                        KDKTBoardDrawInfo drawInfo = new KDKTBoardDrawInfo();
                        JSONObject boardDrawJson = object.optJSONObject("userToDraw");
                        // When userToDraw is present but not an object, drawing stays not
                        // permitted and the invite info keeps its defaults.
                        drawInfo.permitted = boardDrawJson == null ? false : boardDrawJson.optBoolean("permited", false);
                        KDKTInviteDrawInfo.InviteInfo inviteInfo = new KDKTInviteDrawInfo.InviteInfo();
                        if(boardDrawJson != null) {
                            // toolType defaults to 1 when absent; thickness defaults to 0 and
                            // color to "".
                            inviteInfo.toolType = boardDrawJson.optInt("toolType", 1);
                            inviteInfo.thickness = boardDrawJson.optInt("thickness");
                            inviteInfo.color = boardDrawJson.optString("color");
                        }
                        drawInfo.inviteInfo = inviteInfo;
                        KDKTManager.getInstance().boardDrawInfo = drawInfo;
                    }

                    // Without roomInfo the listener receives null and none of the room fields,
                    // votes, PK or countdown below are updated.
                    KDKTRoomInfo roomInfo = new KDKTRoomInfo();
                    JSONObject roomInfoObj = object.optJSONObject("roomInfo");
                    if(roomInfoObj != null) {
                        // needSyncPointsToAixue defaults to 0.
                        KDKTManager.getInstance().needSyncPointsToAixue = roomInfoObj.optInt("needSyncPointsToAixue", 0);
                        roomInfo.lessonName = roomInfoObj.optString("lessonName");
                        roomInfo.teacherId = roomInfoObj.optString("teacherId");
                        roomInfo.teacherName = roomInfoObj.optString("teacherName");

                        // KDKTIMManager gets the room info object once lesson and teacher are
                        // filled; fields set later in this block are written into the same object.
                        KDKTIMManager.getInstance().roomInfoInit(roomInfo);

                        // add ai study status and teacher id
                        int aiStudyStatus = roomInfoObj.optInt("aiStudyStatus", 0);
                        // The teacher id from studentInit replaces the one stored by login.
                        KDKTManager.getInstance().mAIStudyStatus = AIStudyStatus.getTypeByValue(aiStudyStatus);
                        KDKTManager.getInstance().teacherId = roomInfo.teacherId;
                        // add teacher ai study topic
                        JSONArray aiStudyTopicArray = roomInfoObj.optJSONArray("aiStudyTopics");
                        JSONArray aiStudyCorrectedTopicArray = roomInfoObj.optJSONArray("aiStudyCorrectedTopics");
                        // Both topic lists are cleared before refilling, so repeated inits do not
                        // accumulate entries.
                        KDKTManager.getInstance().mAiStudyTopics.clear();
                        KDKTManager.getInstance().mAiStudyCorrectedTopics.clear();
                        if(aiStudyTopicArray != null) {
                            for(int loop = 0; loop < aiStudyTopicArray.length(); loop++) {
                                // Each element is cast to String; a non-string element throws and
                                // the catch reports the room info as null.
                                KDKTManager.getInstance().mAiStudyTopics.add((String) aiStudyTopicArray.get(loop));
                            }
                        }

                        if(aiStudyCorrectedTopicArray != null) {
                            for(int loop = 0; loop < aiStudyCorrectedTopicArray.length(); loop++) {
                                KDKTManager.getInstance().mAiStudyCorrectedTopics.add((String) aiStudyCorrectedTopicArray.get(loop));
                            }
                        }
                        // mRoomMicStatus comes from newLinkMicStatus, which defaults to 703 when
                        // absent, while roomInfo keeps the separate linkMicStatus field with a
                        // default of 0.
                        int linkMicStatus = roomInfoObj.optInt("newLinkMicStatus", 703);
                        roomInfo.linkMicStatus = roomInfoObj.optInt("linkMicStatus", 0);
                        KDKTManager.getInstance().mRoomMicStatus = RoomMicStatus.getTypeByValue(linkMicStatus);

                        roomInfo.shutupStatus = roomInfoObj.optString("shutupStatus");
                        // signInId is null when there is no userSignInfo object.
                        roomInfo.signInId = roomInfoObj.optJSONObject("userSignInfo") != null ? roomInfoObj.optJSONObject("userSignInfo").optString("id") : null;
                        KDKTManager.getInstance().isSchoolOuter = roomInfoObj.optInt("isSchoolOuter", 1) == 1;
                        // containsIntegral defaults to 1, so a missing field means the room has
                        // integral.
                        KDKTManager.getInstance().containsIntegral = roomInfoObj.optInt("containsIntegral", 1) == 1;
                        JSONObject pkObj = roomInfoObj.optJSONObject("smclassPkInfo");
                        if(pkObj != null) {
                            KDKTManager.getInstance().mPkId = pkObj.optString("pkId");
                            // PK is ongoing only for smclassPKStatus 1; without smclassPkInfo the
                            // previous PK id and status stay.
                            KDKTManager.getInstance().mPKStatus = pkObj.optInt("smclassPKStatus") == 1 ? PKStatus.ONGOING : PKStatus.CLOSED;
                        }

                        // Reset first so that a room without an ongoing vote leaves voteInfo null
                        // rather than holding a previous value.
                        KDKTManager.getInstance().voteInfo = null;
                        JSONObject voteInfoJson = roomInfoObj.optJSONObject("voteInfo");
                        // Only a vote whose status is "doing" is parsed; a Gson failure is printed
                        // and voteInfo stays null.
                        if(voteInfoJson != null && "doing".equals(voteInfoJson.optString("voteStatus"))) {
                            try {
                                Gson gson = new Gson();
                                KDKTVoteInfo voteInfo = gson.fromJson(voteInfoJson.toString(), KDKTVoteInfo.class);
                                if(voteInfo != null) {
                                    KDKTManager.getInstance().voteInfo = voteInfo;
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // countDownViewRemaindTime sits at the top level of the reply but is read
                        // only when roomInfo is present.
                        if(object.has("countDownViewRemaindTime")) {
                            KDKTManager.getInstance().mCountDownViewRemaindTime = object.optLong("countDownViewRemaindTime");
                        }
                        roomInfo.onlineRecordStatus = roomInfoObj.optInt("onlineRecordStatus");
                        roomInfo.recordStatusTime = roomInfoObj.optInt("recordStatusTime");
                        if(iLiveInitRoom != null) {
                            iLiveInitRoom.setRoomInfo(roomInfo);
                        }
                    } else {
                        // A null room info tells the listener the room could not be set up.
                        if(iLiveInitRoom != null) {
                            iLiveInitRoom.setRoomInfo(null);
                        }
                    }
                    // Level and integral are updated only when their keys exist, otherwise the
                    // previous values stay.
                    if(object.has("currentLevel")) {
                        KDKTManager.getInstance().mCurrentLevel = object.optInt("currentLevel");
                    }
                    if(object.has("currentIntegral")) {
                        KDKTManager.getInstance().currentIntegral = object.optInt("currentIntegral");
                    }
                } catch(Exception e) {
                    // Any parse exception is logged and reported as a null room info, even when
                    // some sections were already delivered above.
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, "studentInit数据解析异常:" + e.getMessage());
                    if(iLiveInitRoom != null) {
                        iLiveInitRoom.setRoomInfo(null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, "studentInit:" + message);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, params.getParamString());
                // Failures log the message and request parameters, then report a null room info.
                if(iLiveInitRoom != null) {
                    iLiveInitRoom.setRoomInfo(null);
                }
            }
        });
    }

    /**
     * Fetches AI study init data from the ZBPT host with three retries and posts the parsed object
     * through KDKTIMManager.
     */
    public void getAIStudyInitInfo() {
        RequestParams params = new RequestParams();
        params.setRetryCount(3);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_LIVE_AI_STUDY_INIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    Gson gson = new Gson();
                    AIStudyInitInfo studyInfo = gson.fromJson(response, AIStudyInitInfo.class);
                    // Gson output is posted as is; a "null" body gives a null object.
                    KDKTIMManager.getInstance().postAIStudyInitInfo(studyInfo);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Loads the feedback label list into KDKTManager.feedBackLabels; scene 0 asks for live labels
     * and 1 for replay or record ones.
     */
    public void getFeedBackInfo(boolean isLive) {
        RequestParams params = new RequestParams();
        params.put("scene", isLive ? 0 : 1);
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), "/feedback/getQuestionFeedbackLabels");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo);
                    // Without labelList the stored labels are left unchanged; with it they are
                    // replaced as a whole.
                    if(obj.has("labelList")) {
                        List<String> list = new ArrayList<>();
                        JSONArray array = obj.optJSONArray("labelList");
                        // optString turns each element into text, so non-string labels are stored
                        // as their string form.
                        for(int i = 0; i < array.length(); i++) {
                            list.add(array.optString(i));
                        }
                        KDKTManager.getInstance().feedBackLabels = list;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Opens a recorded class: sends section and attachment ids, then stores token, role,
     * attachment video, integral and next-room data before calling the listener.
     */
    public void enterRecordClass(final IRecordClassInitListener listener) {
        AppInfo.init(Utils.getApp());

        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.REQUEST_NOT_NEED_TOKEN);
        // sectionId is sent as "" when recordClassInfo is missing or has no section id; attachId
        // is added only when one is known.
        params.put("sectionId", KDKTManager.getInstance().recordClassInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().recordClassInfo.sectionId) ? KDKTManager.getInstance().recordClassInfo.sectionId : "");
        if(KDKTManager.getInstance().recordClassInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().recordClassInfo.roomAttachId)) {
            params.put("attachId", KDKTManager.getInstance().recordClassInfo.roomAttachId);
        }

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_RECORDCLASS_INIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The room type is set to NORMAL as soon as a reply arrives, before parsing.
                    KDKTManager.getInstance().mRoomType = RoomType.NORMAL;
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "enterRecordClass->" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String token = jsonObject.optString("token");
                    // An empty token is stored as "", as in enterPlayback.
                    KDKTManager.getInstance().mToken = TextUtils.isEmpty(token) ? "" : token;
                    KDKTManager.getInstance().rt = jsonObject.optString("rt");
                    KDKTManager.getInstance().isSchoolOuter = jsonObject.optInt("isSchoolOuter", 1) == 1;

                    // The role is written to the static USER_ROLE in KDKTStaticConfig, so it is
                    // shared beyond this presenter.
                    KDKTStaticConfig.USER_ROLE = jsonObject.optString("role");

                    JSONObject recordClassInfo = jsonObject.optJSONObject("roomAttachInfo");
                    if(recordClassInfo != null) {
                        // The attachment id from the reply is written both to the manager and to
                        // recordClassInfo in one chained assignment; this block requires
                        // recordClassInfo to be non-null.
                        KDKTManager.getInstance().roomAttachId = KDKTManager.getInstance().recordClassInfo.roomAttachId = recordClassInfo.optString("attachId");
                        KDKTManager.getInstance().recordClassInfo.startTimeStamp = recordClassInfo.optLong("startTimeStamp");
                        KDKTManager.getInstance().recordClassInfo.endTimeStamp = recordClassInfo.optLong("endTimeStamp");
                        KDKTManager.getInstance().recordClassInfo.url = recordClassInfo.optString("url");
                    }

                    JSONObject integralObj = jsonObject.optJSONObject("integralInfo");
                    // Integral counts only when containsIntegral is exactly 1; without
                    // integralInfo it is off with 0, and KDKTIMManager is seeded with that value.
                    KDKTManager.getInstance().containsIntegral = integralObj == null ? false : (integralObj.optInt("containsIntegral") == 1 ? true : false);
                    KDKTManager.getInstance().currentIntegral = integralObj == null ? 0 : integralObj.optInt("currentIntegral");
                    KDKTIMManager.getInstance().initScore(KDKTManager.getInstance().currentIntegral);

                    JSONObject nextRoomInfo = jsonObject.optJSONObject("nextRoomInfo");
                    // nextRoomInfo and its details object must be present; if either is missing
                    // the reads throw and the listener gets onFail with -1.
                    KDKTManager.getInstance().recordClassInfo.nextRoomType = nextRoomInfo.optInt("nextRoomType");
                    JSONObject nextRoomInfoDetail = nextRoomInfo.optJSONObject("details");
                    KDKTManager.getInstance().recordClassInfo.nextSectionId = nextRoomInfoDetail.optString("nextSectionId");
                    KDKTManager.getInstance().recordClassInfo.nextAttachId = nextRoomInfoDetail.optString("nextAttachId");
                    KDKTManager.getInstance().recordClassInfo.nextRoomId = nextRoomInfoDetail.optString("roomId");
                    KDKTManager.getInstance().recordClassInfo.nextLessonId = nextRoomInfoDetail.optString("lessonId");
                    KDKTManager.getInstance().recordClassInfo.nextCourseId = nextRoomInfoDetail.optString("courseId");

                    // The listener is told before the app config and replay-scene feedback labels
                    // are requested.
                    if(listener != null) {
                        listener.onSuccess();
                    }
                    KdktSdkPluginManager.getInstance().requestAppConfig();
                    getFeedBackInfo(false);
                } catch(Exception e) {
                    // Parse errors give the listener a fixed message with -1, and both the reply
                    // and the exception text are logged.
                    if(listener != null) {
                        listener.onFail(-1, "网络异常，请重试");
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "enterRecordClass:" + response);
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "enterRecordClass数据解析异常数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "enterRecordClass->" + code + message);
                if(listener != null) {
                    listener.onFail(code, message);
                }
            }
        });
    }

    /**
     * Result listener for enterRecordClass; onFail receives -1 for parse errors and the server
     * code otherwise.
     */
    public interface IRecordClassInitListener {

        void onSuccess();

        void onFail(int code, String errMsg);
    }

    /**
     * Sends one credit task with an empty eventId through the host app's IAILearningListener; the
     * result is ignored.
     */
    private void addZXCredit(String taskType) {
        try {
            // Only runs when HostManger reports the isZHIXUE host.
            if(!HostManger.getInstance().isZHIXUE()){
                return;
            }

            // The listener is supplied by the host app; any exception in this block, including one
            // from a null listener, is printed and not rethrown.
            IAILearningListener listener = KDKTManager.getInstance().getAILearningListener();

            HashMap<String, Object> params = new HashMap<>();
            params.put("taskType", taskType);
            params.put("eventId", "");

            listener.get(Utils.getApp(),NetworkConstants.URL_ADD_ZX_CREDITS, params, new AILearningResponseCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailed(int code, String reason) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the two credit task types in turn; called on successful replies of enterPlayback and
     * studentInit.
     */
    private void addZXCredits() {
        addZXCredit("roomComplete");
        addZXCredit("completeAiPlanningOld");
    }

    /**
     * Uploads record-class progress for a section, adding the attachment id when one is known; the
     * result is ignored.
     */
    public void syncRecordProgress(int progress, String sectionId) {
        RequestParams params = new RequestParams();
        params.put("sectionId", sectionId);
        params.put("progress", progress);
        if(KDKTManager.getInstance().recordClassInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().recordClassInfo.roomAttachId)) {
            params.put("attachId", KDKTManager.getInstance().recordClassInfo.roomAttachId);
        }

        params.setUseJsonStreamer(true);
        // Up to three retries, since no caller learns whether the upload failed.
        params.setRetryCount(3);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), "/record/stu/uploadProgress");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Detaches the live and replay views so replies that arrive later are not delivered to them;
     * listeners passed into individual calls are not affected.
     */
    public void release() {
        mILiveRoom = null;
        mIReplayRoom = null;
    }
}
