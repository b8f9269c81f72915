/*
 * Wraps the live-classroom backend requests behind one stateless presenter: each public method
 * fills a RequestParams, joins a host getter from NetworkConstants or KDKTStaticConfig with a
 * path, and sends a GET or POST through the network manager held by KdktSdkPluginManager. The
 * anonymous CommonHandler of each call parses the body with GsonUtils, org.json or
 * Integer.parseInt, then either calls back through one of the listener interfaces declared below
 * or writes into shared state: the KDKTManager singleton, KDKTPartnerSkinManager, HXRoomViewModel
 * or SPUtils. Some calls depend on each other: studentLivingInit and checkBroadcastStatus fill
 * KDKTManager.guideInfo, which getGLCacheInfo reads to build its cache key, while enterPK chains
 * into pkCredit and hxLiveRoomInit starts both bubble loads once it succeeds. Many handlers catch
 * parse exceptions and report a default result instead of throwing.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.common;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTCommand;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.helper.HXLiveStateManager;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTPartnerSkinManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.GLRoomInfo;
import com.iflytek.elpmobile.pocketplayer.model.KDKTUserCredit;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.room.KDKTFeedBackPresenter;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ChatBubble;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HXRoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxLiveQuickRcvInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomStateItem;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.AddTeamInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.GroupInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.PkContribution;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamMembersInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamPKInitInfo;

import androidx.core.util.Consumer;

import com.iflytek.elpmobile.pocketplayer.model.HxRoomCloudConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of calls; all state a call produces lands
 * in singletons or view models, never in this object.
 */
public class CommonPresenter {

    /**
     * Paths only; each method prefixes one of them with a host getter. URL_CONFIG is shared by
     * getParamConfig and getHxLiveRoomConfig, which join it to two different hosts and tell them
     * apart by the paramName they send.
     */
    private final static String URL_CONFIG = "/common/getParamConfig";
    private static final String URL_GL_STUDENT_LIVING_INIT = "/live/studentLivingInit";
    private static final String URL_GL_GUIDE_BROADCAST_STATUS = "/live/selGuideAndBroadCatInfo";
    private static final String URL_GL_CACHE_INFO = "/live/getCacheInfo";
    private static final String USER_SKIN_ROOM_PARTNER_SKINS = "/user/skin/roomPartnerSkins";
    private static final String USER_SKIN_USER_CREDIT = "/user/skin/userCreditInfo";
    private final static String APP_COMMON_GET_INSPIRATIONAL_COPY = "/app/common/getInspirationalCopy";
    private final static String URL_ENTER_PK = "/pk/user/info";
    private final static String URL_CLASS_CREDIT = "/pk/clazz/credit";
    private static final String URL_OBTAIN_CREDIT = "/student/obtainClazzCredit"; //获取能量

    /**
     * Signals that getRoomPartnerSkins is done; it carries no data because the parsed list goes to
     * KDKTPartnerSkinManager, and it fires once per call whether the request was skipped, failed
     * or parsed.
     */
    public interface IPartnerSkinsListener {

        void onPartnerSkinsFinish();
    }

    /**
     * Loads the app start-up configuration; on success the parsed ConfigEntity replaces
     * KDKTManager.configEntity and the raw body is cached under "newConfigEntity", so readers of
     * either see the same response.
     */
    public void getParamConfig(final OnGetConfigFinishListener listener) {

        RequestParams requestParams = new RequestParams();
        // The ignore tag is set on most requests in this class; obtainCredit, getUserCredit,
        // getRoomPartnerSkins, getInspirationalCopy and submitHxFeedBack leave it off.
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.put("paramName", "APP_INIT_PARAM_CONFIG");

        String url = String.format("%s%s",
                KDKTStaticConfig.getZBPTHostUrl(),
                URL_CONFIG);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                                String.format("获取配置失败:%s %s", i, s));
                        if (listener != null) {
                            listener.OnGetConfigFail();
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            // An empty body makes Gson return null, so the next line throws and
                            // the catch below reports OnGetConfigFail instead of storing a null
                            // entity.
                            ConfigEntity configEntity = GsonUtils.fromJson(s, ConfigEntity.class);
                            // The whole raw JSON string, not a single field of it, is handed to
                            // setSelfRankAnim, so that setter receives the full response text.
                            configEntity.setSelfRankAnim(s);
                            KDKTManager.getInstance().configEntity = configEntity;
                            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取配置成功");
                            SPUtils.getInstance().put("newConfigEntity", s);
                            if (listener != null) {
                                listener.OnGetConfigFinish();
                            }
                        } catch (Exception e) {
                            // Any exception after parsing, including one thrown from the
                            // listener's own OnGetConfigFinish, also lands here and turns into
                            // OnGetConfigFail.
                            if(listener != null) {
                                listener.OnGetConfigFail();
                            }
                        }

                    }
                });
    }

    /**
     * Reads the live room's cloud switches (render fix, H5 links) from the wisdom service.
     */
    public void getHxLiveRoomConfig(final Consumer<HxRoomCloudConfig> onSuccess, final Runnable onFail) {
        // Both callbacks are called without a null check, so callers must pass non-null onSuccess
        // and onFail; exactly one of them runs per response.
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.put("paramName", "HX_LIVE_ROOM_CONFIG");
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_CONFIG);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                                String.format("获取直播间配置失败:%s %s", i, s));
                        onFail.run();
                    }

                    @Override
                    public void onSuccess(String s) {
                        HxRoomCloudConfig config;
                        try {
                            config = GsonUtils.fromJson(s, HxRoomCloudConfig.class);
                        } catch (Exception e) {
                            onFail.run();
                            return;
                        }
                        // A body that parses to null still counts as success, with a default
                        // HxRoomCloudConfig; the call is outside the try, so an exception thrown
                        // by the consumer is not turned into onFail.
                        onSuccess.accept(config != null ? config : new HxRoomCloudConfig());
                    }
                });
    }

    /**
     * Outcome of getParamConfig; exactly one of the two methods runs per call when the listener is
     * non-null.
     */
    public interface OnGetConfigFinishListener {

        void OnGetConfigFinish();

        void OnGetConfigFail();
    }


    /**
     * Asks the user-center host whether a guided lesson is live for the current AIRecord and
     * copies the answer into KDKTManager; the listener hears true only when the response includes
     * guide info.
     */
    public void studentLivingInit(final OnLiveInitListener listener) {

        // Cleared before the request so that any failure path leaves a study time of 0 rather than
        // a value from an earlier lesson.
        KDKTManager.getInstance().guideStudyTime = 0;

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        // The listener is called here without the null check used in the handler below, so this
        // path needs a non-null listener.
        if (aiRecord == null) {
            listener.onLiveInitResult(false);
            return;
        }

        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.lessonId);
        // courseId is taken from extendInfo, so a record without extendInfo throws here before the
        // request is sent.
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);

        String url = String.format("%s%s",
                NetworkConstants.getUserCenterHostUrl(),
                URL_GL_STUDENT_LIVING_INIT);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("studentLivingInit", "初始化导学失败 -> " + i + s);
                        if (listener != null) {
                            listener.onLiveInitResult(false);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            KdktSdkPluginManager.getInstance().writeErrorLog("studentLivingInit", "初始化导学成功 -> " + s);

                            GLRoomInfo glRoomInfo = GsonUtils.fromJson(s, GLRoomInfo.class);
                            // Reset on every successful response, so guideId stays null unless
                            // this response carries guide info.
                            KDKTManager.getInstance().guideId = null;
                            if (glRoomInfo != null) {
                                if (glRoomInfo.getRoomInfo() != null) {
                                    KDKTManager.getInstance().aiRecord.roomId = glRoomInfo.getRoomInfo().getRoomId();
                                    KDKTManager.getInstance().roomId = glRoomInfo.getRoomInfo().getRoomId();
                                    // A room status of 0 marks the room as not existing; any other
                                    // status, for example 1, sets isRoomExist to true.
                                    KDKTManager.getInstance().isRoomExist = glRoomInfo.getRoomInfo().getStatus() != 0;
                                }
                                KDKTManager.getInstance().broadcast = glRoomInfo.getBroadcast();
                                KDKTManager.getInstance().teacherGuideFlag = glRoomInfo.isTeacherGuideFlag();
                                if (glRoomInfo.getPrincipalInfo() != null) {
                                    KDKTManager.getInstance().principalInfo = glRoomInfo.getPrincipalInfo();
                                }
                                // Only this branch reports true; a response with room and
                                // broadcast data but no guide info still updates those fields and
                                // then falls through to false.
                                if (glRoomInfo.getGuideInfo() != null) {
                                    KDKTManager.getInstance().guideInfo = glRoomInfo.getGuideInfo();
                                    KDKTManager.getInstance().guideId = glRoomInfo.getGuideInfo().getId();
                                    KDKTManager.getInstance().recordId = glRoomInfo.getGuideInfo().getRecordId();
                                    KDKTManager.getInstance().guideStudyTime = glRoomInfo.getGuideInfo().getDuration();
                                    if (listener != null) {
                                        listener.onLiveInitResult(true);
                                    }
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached when the body parses to null, lacks guide info, or throws during
                        // parsing or while copying fields.
                        if (listener != null) {
                            listener.onLiveInitResult(false);
                        }

                    }
                });
    }

    /**
     * Fetches the user's credit for the partner-skin feature; skipped entirely for the ZXS host,
     * and the result only updates KDKTPartnerSkinManager.userCredit, with no callback.
     */
    public void getUserCredit() {
        if (HostManger.getInstance().isZXS()) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s",
                NetworkConstants.getRepositoryHostUrl(),
                USER_SKIN_USER_CREDIT);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getUserCredit 失败->" + i + s);
                    }

                    @Override
                    public void onSuccess(String s) {

                        try {
                            // The body must be a bare integer such as "120"; anything else throws,
                            // is printed, and leaves the previous userCredit in place.
                            int cridit = Integer.parseInt(s);
                            KDKTPartnerSkinManager.getInstance().userCredit = cridit;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the partner skin list into KDKTPartnerSkinManager; for the ZXS host nothing is
     * requested and the listener is told it is done at once.
     */
    public void getRoomPartnerSkins(final IPartnerSkinsListener listener) {
        if (HostManger.getInstance().isZXS()) {
            if (listener != null) {
                listener.onPartnerSkinsFinish();
            }
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s",
                NetworkConstants.getRepositoryHostUrl(),
                USER_SKIN_ROOM_PARTNER_SKINS);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        if (listener != null) {
                            listener.onPartnerSkinsFinish();
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getRoomPartnerSkins 失败->" + i + s);
                    }

                    @Override
                    public void onSuccess(String s) {

                        // A body that fails to parse is logged and skipped, but the listener below
                        // is still notified, so callers must not treat onPartnerSkinsFinish as
                        // proof the list was updated.
                        try {
                            List<LeaningPartnerInfo> leaningPartnerInfos = GsonUtils.fromJson(s,
                                    (new TypeToken<List<LeaningPartnerInfo>>() {
                                    }).getType());
                            KDKTPartnerSkinManager.getInstance().setPartnerList(leaningPartnerInfos);

                        } catch (Exception e) {
                            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取配置学伴失败->解析参数失败");
                            e.printStackTrace();
                        }

                        if (listener != null) {
                            listener.onPartnerSkinsFinish();
                        }
                    }
                });
    }

    /**
     * Decides whether the student may use the microphone from a server-side cache for the current
     * guide record; type 0 skips the request and reports true.
     */
    public void getGLCacheInfo(int type, final IGLCacheListener listener) {

        if (type == 0) {
            if (listener != null) {
                listener.onCacheFinish(true);
            }
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // The key joins the prefix, the type and the guide record id with no separator, so type 2
        // with record id "r9" gives "newMicStuList_2r9". guideInfo must already be set, by
        // studentLivingInit or checkBroadcastStatus, or this line throws.
        requestParams.put("key",
                "newMicStuList_" + type + KDKTManager.getInstance().guideInfo.getRecordId());
        String url = String.format("%s%s",
                NetworkConstants.getUserCenterHostUrl(),
                URL_GL_CACHE_INFO);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("getGLCacheInfo", "获取导学缓存失败 -> " + i + s);
                        if (listener != null) {
                            // A request failure reports the same result as type 0 and as an
                            // unusable body, namely true.
                            listener.onCacheFinish(true);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {

                        try {
                            AIRecord aiRecord = KDKTManager.getInstance().aiRecord;

                            // The literal string "null" is excluded because org.json would reject
                            // it; an empty or "null" body or a missing AIRecord falls through to
                            // the default true.
                            if (!TextUtils.isEmpty(s) && !TextUtils.equals("null", s) && aiRecord != null) {
                                // A fresh HxLiveInfo replaces any previous one before parsing, so
                                // flags from an earlier call never carry over; if parsing throws
                                // later, the record keeps this partly filled object.
                                aiRecord.liveInfo = new AIRecord.HxLiveInfo();

                                JSONObject jsonObject = new JSONObject(s);

                                // optString returns an empty string for a missing key, so no
                                // per-user entry leaves the single flag unset.
                                String singleId = jsonObject.optString(aiRecord.userId);//单播

                                if (!TextUtils.isEmpty(singleId)) {
                                    aiRecord.liveInfo.setSingleBizId(singleId).setSingle(true);
                                }

                                // A missing "micStuList" key gives an empty string, which Gson
                                // turns into no list, so the group check below is skipped.
                                String micData = jsonObject.optString("micStuList");//混播

                                List<String> data = GsonUtils.fromJson(micData, (new TypeToken<List<String>>() {
                                }).getType());

                                if (!CollectionUtils.isEmpty(data) && data.contains(aiRecord.userId)) {

                                    // The single setting wins: a user who has a per-user id and
                                    // also appears in micStuList keeps only the single flag and no
                                    // group id.
                                    if (!aiRecord.liveInfo.isSingle()) {
                                        String groupId = jsonObject.optString("allStuOpenMicMsgSeq");
                                        aiRecord.liveInfo.setAllBizId(groupId).setGroup(true);
                                    }
                                }
                                // The listener receives the negation of isAllowMic, so when
                                // isAllowMic is true it gets false, and when false it gets true.
                                boolean allow = aiRecord.liveInfo.isAllowMic();
                                if (listener != null) {
                                    boolean canMic = !allow;
                                    listener.onCacheFinish(canMic);
                                }
                                return;
                            }
                        } catch (Exception e) {
                            // fall back to the default result below
                        }
                        // Reached after any parse exception and when the guard above fails; the
                        // result is the same true used for type 0 and for request failure.
                        if (listener != null) {
                            listener.onCacheFinish(true);
                        }
                    }
                });
    }

    /**
     * Loads a text for KDKTManager.inspirationalCopy; it is skipped for the ZHIXUE and ZXS hosts
     * and for school records, and there is no callback.
     */
    public void getInspirationalCopy() {
        if(HostManger.getInstance().isZHIXUE() || HostManger.getInstance().isZXS() || (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isSchool())) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setUseJsonStreamer(true);

        String url = String.format("%s%s",
                NetworkConstants.getRepositoryHostUrl(),
                APP_COMMON_GET_INSPIRATIONAL_COPY);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getInspirationalCopy 失败->" + i + s);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The raw body is stored as it is, with no parsing or empty check, so an
                        // empty response replaces any earlier text with an empty string.
                        KDKTManager.getInstance().inspirationalCopy = s;
                    }
                });
    }

    /**
     * Result of getGLCacheInfo; see that method for which paths pass true and how the false case
     * is derived.
     */
    public interface IGLCacheListener {

        void onCacheFinish(boolean can);
    }


    /**
     * Polls the guide and broadcast state for the current AIRecord and refreshes guide fields in
     * KDKTManager, without the room fields that studentLivingInit also sets.
     */
    public void checkBroadcastStatus(final OnHxBoardStatusListener listener) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;

        // Called without a null check, so this early path needs a non-null listener; it reports
        // not on but connected.
        if (aiRecord == null) {
            listener.onHxBoardStatus(false, true);
            return;
        }

        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.lessonId);
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);

        String url = String.format("%s%s",
                NetworkConstants.getUserCenterHostUrl(),
                URL_GL_GUIDE_BROADCAST_STATUS);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("checkBroadcastStatus", "导学状态轮询失败 -> " + i + s);
                        if (listener != null) {
                            // The only path that passes conn as false, which lets callers tell a
                            // failed request apart from a guide that is simply not running.
                            listener.onHxBoardStatus(false, false);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            KdktSdkPluginManager.getInstance().writeErrorLog("checkBroadcastStatus", "导学状态轮询成功 -> " + s);

                            GLRoomInfo glRoomInfo = GsonUtils.fromJson(s, GLRoomInfo.class);
                            // Cleared on every successful poll, so a poll without guide info
                            // leaves guideId null while the older guideInfo object stays in place.
                            KDKTManager.getInstance().guideId = null;
                            if (glRoomInfo != null) {
                                KDKTManager.getInstance().teacherGuideFlag = glRoomInfo.isTeacherGuideFlag();
                                KDKTManager.getInstance().broadcast = glRoomInfo.getBroadcast();
                                if (glRoomInfo.getGuideInfo() != null) {
                                    KDKTManager.getInstance().guideInfo = glRoomInfo.getGuideInfo();
                                    KDKTManager.getInstance().guideId = glRoomInfo.getGuideInfo().getId();
                                    KDKTManager.getInstance().recordId = glRoomInfo.getGuideInfo().getRecordId();
                                    KDKTManager.getInstance().guideStudyTime = glRoomInfo.getGuideInfo().getDuration();
                                    if (listener != null) {
                                        listener.onHxBoardStatus(true, true);
                                    }
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached for a null parse result, a missing guide or a parse exception;
                        // all report not on but connected.
                        if (listener != null) {
                            listener.onHxBoardStatus(false, true);
                        }
                    }
                });
    }


    /**
     * on is true only when guide info arrived; conn is false only when the request itself failed.
     * The four outcomes are (false,true), (false,false), (false,true) and (true,true).
     */
    public interface OnHxBoardStatusListener {

        void onHxBoardStatus(boolean on, Boolean conn);
    }

    /**
     * Result of studentLivingInit; true means the response carried guide info and KDKTManager now
     * holds it.
     */
    public interface OnLiveInitListener {

        void onLiveInitResult(boolean isLive);
    }

    /**
     * Loads the full chat bubble catalogue into the room view model found from the given context;
     * failures are logged only and no callback exists.
     */
    public void getChatBubbleList(final Context context) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        String url = String.format("%s%s",
                NetworkConstants.getUserCreaditUrl(),
                "/user/bubble/all");

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("getChatBubbleList", "慧学大班课获取聊天气泡框列表接口失败 -> " + i + s);

                    }

                    @Override
                    public void onSuccess(String s) {
                        // An empty body is ignored so the view model keeps whatever bubble list it
                        // had before.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        try {
                            KdktSdkPluginManager.getInstance().writeErrorLog("getChatBubbleList", "慧学大班课获取聊天气泡框列表接口成功 -> " + s);
                            List<ChatBubble> bubbleList = GsonUtils.fromJson(s,
                                    new TypeToken<List<ChatBubble>>() {

                                    }.getType());
                            // The parsed list is passed through even if Gson yields null for it;
                            // what updateBubbleInfo does with that is up to the view model.
                            ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class,  new HXRoomViewModel()).getBubbleInfo
                                    ().updateBubbleInfo(bubbleList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the user's current bubble code into the same view model that getChatBubbleList fills;
     * hxLiveRoomInit calls both after a successful init.
     */
    public void getMyChatBubble(final Context context) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        String url = String.format("%s%s",
                NetworkConstants.getUserCreaditUrl(),
                "/user/bubble/my");

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("getMyChatBubble", "慧学大班课获取我的聊天气泡框接口失败 -> " + i + s);

                    }

                    @Override
                    public void onSuccess(String s) {

                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        try {
                            KdktSdkPluginManager.getInstance().writeErrorLog("getMyChatBubble", "慧学大班课获取我的聊天气泡框接口成功 -> " + s);
                            // The raw body is stored as the bubble code, with no JSON parsing.
                            ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class,  new HXRoomViewModel()).getBubbleInfo().setMyBubbleCode(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Initialises the HX live room from the AIRecord held by the room view model, stores the
     * returned room info and intervals, and on success loads the chat bubbles.
     */
    public void hxLiveRoomInit(final Context context, final OnHxLiveRoomInitListener listener) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        // The AIRecord here comes from the view model for this context, not from KDKTManager;
        // getAiRecord is dereferenced right away, so it must be non-null.
        HXRoomViewModel HXRoomViewModel = ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class, new HXRoomViewModel());

        AIRecord aiRecord = HXRoomViewModel.getAiRecord();

        // All four fields must be set: extendInfo present, a non-zero roomId, and non-empty
        // studyRouteId and packageId; otherwise the request is never sent and onInitFila gets -1.
        // The listener is called without a null check here.
        if (aiRecord.extendInfo == null || aiRecord.roomId == 0 || TextUtils
                .isEmpty(aiRecord.extendInfo.studyRouteId) || TextUtils.isEmpty(aiRecord.extendInfo
                .packageId)) {
            listener.onInitFila(-1, "数据异常，请退出重进");
            return;
        }

        requestParams.put("roomId", aiRecord.roomId);
        // The server's lessonId is filled from extendInfo.packageId, not from aiRecord.lessonId as
        // the guide calls do.
        requestParams.put("lessonId", aiRecord.extendInfo.packageId);
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("resourceId", aiRecord.resourceId);

        String url = String.format("%s%s",
                NetworkConstants.getHxLiveWisdomUrl(),
                "/student/init");

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("hxLiveRoomInit", "慧学大班课初始化失败 -> " + i + s);
                        if (listener != null) {
                            listener.onInitFila(i, s);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            KdktSdkPluginManager.getInstance().writeErrorLog("hxLiveRoomInit", "慧学大班课初始化成功 -> " + s);

                            HXRoomInfo hxRoomInfo = GsonUtils.fromJson(s, HXRoomInfo.class);
                            if (hxRoomInfo != null) {
                                // A response without a room config throws here; the catch below
                                // then reports the parse failure with -1.
                                KDKTManager.getInstance().hxLiveHeartBeatInterval = hxRoomInfo.getRoomConfig().getHeartBeatInterval();
                                KDKTManager.getInstance().hxLiveUpTimeInterval = hxRoomInfo.getRoomConfig().getOnlineInterval();
                                // This lookup passes no context, unlike the one at the top of the
                                // method, so it may resolve a different view model instance than
                                // the one the AIRecord came from.
                                HXRoomViewModel HXRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
                                HXRoomViewModel.setHxRoomInfo(hxRoomInfo);
                                // The event is posted before the listener hears success, so
                                // IM-side subscribers learn of the entry first.
                                KDKTIMManager.getInstance().postEvent("HX_LIVE_ENTER_ROOM_SUCCESS");
                                if (listener != null) {
                                    listener.onInitSuccess();
                                }
                                // The bubble requests start only after onInitSuccess returns; an
                                // exception thrown by the listener skips them and also lands in
                                // the catch, which then reports failure.
                                getMyChatBubble(context);
                                getChatBubbleList(context);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Covers a null parse result and any exception in the success branch,
                        // including ones raised by the listener.
                        if (listener != null) {
                            listener.onInitFila(-1, "数据解析异常");
                        }
                    }
                });
    }

    /**
     * Shared by room init, group PK init and blackboard saving, so an implementer gets all six
     * methods even when it uses only one pair; onInitFila is the failure method for room init.
     */
    public interface OnHxLiveRoomInitListener {

        void onInitSuccess();

        void onInitFila(int code, String msg);

        void onGroupPKInitSuccess(TeamPKInitInfo initInfo);

        void onGroupPKInitFail(int code, String msg);

        void onSaveBlackBoardSuccess();

        void onSaveBlackBoardFail(int code, String msg);
    }

    /**
     * Loads the team PK state for the room, stores it in the view model and hands it to the
     * listener; the guard matches hxLiveRoomInit, but failures go to onInitFila only before the
     * request and to onGroupPKInitFail after it.
     */
    public void hxLiveRoomGroupPKInit(final Context context, final OnHxLiveRoomInitListener listener) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        HXRoomViewModel HXRoomViewModel = ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class, new HXRoomViewModel());

        AIRecord aiRecord = HXRoomViewModel.getAiRecord();

        // Same four-field check as hxLiveRoomInit; note that this early failure uses onInitFila,
        // not onGroupPKInitFail, and needs a non-null listener.
        if (aiRecord.extendInfo == null || aiRecord.roomId == 0 || TextUtils
                .isEmpty(aiRecord.extendInfo.studyRouteId) || TextUtils.isEmpty(aiRecord.extendInfo
                .packageId)) {
            listener.onInitFila(-1, "数据异常，请退出重进");
            return;
        }

        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.extendInfo.packageId);
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);

        String url = String.format("%s%s",
                NetworkConstants.getHxLiveWisdomUrl(),
                "/teamPk/student/pkInfo");

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("hxLiveRoomGroupPKInit", "慧学大班课PK初始化接口失败 -> " + i + s);
                        if (listener != null) {
                            listener.onGroupPKInitFail(i, s);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            KdktSdkPluginManager.getInstance().writeErrorLog("hxLiveRoomGroupPKInit", "慧学大班课PK初始化接口成功 -> " + s);

                            TeamPKInitInfo initInfo = GsonUtils.fromJson(s, TeamPKInitInfo.class);
                            if (initInfo != null) {
                                HXRoomViewModel HXRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
                                // Stored in the view model before the listener is called, so the
                                // listener can read it from there as well as from its argument.
                                HXRoomViewModel.setTeamPKInitInfo(initInfo);
                                if (listener != null) {
                                    listener.onGroupPKInitSuccess(initInfo);
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onGroupPKInitFail(-1, "数据解析异常");
                        }
                    }

                });
    }

    /**
     * Fetches the data needed to restore the room quickly after reconnecting, using only the room
     * id of the AIRecord in KDKTManager; nothing is stored and the result goes only to the
     * listener.
     */
    public void hxLiveQuickRecover(final OnHxLiveQuickRecoverListener listener) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        // Unlike hxLiveRoomInit, this reads KDKTManager's record and checks only that it exists,
        // so roomId may be 0 when sent.
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;

        if (aiRecord == null) {
            listener.onInitFila(-1, "数据异常，请退出重进");
            return;
        }

        requestParams.put("roomId", aiRecord.roomId);

        String url = String.format("%s%s",
                NetworkConstants.getHxLiveWisdomUrl(),
                "/student/getQuickRecoverInfo");

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("hxLiveQuickRecover", "慧学大班课快速恢复失败 -> " + i + s);

                        if (listener != null) {
                            listener.onInitFila(i, s);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            KdktSdkPluginManager.getInstance().writeErrorLog("hxLiveQuickRecover", "慧学大班课快速恢复成功 -> " + s);

                            HxLiveQuickRcvInfo hxLiveQuickRcvInfo = GsonUtils.fromJson(s, HxLiveQuickRcvInfo.class);
                            if (hxLiveQuickRcvInfo != null) {
                                if (listener != null) {
                                    listener.onQuickSuccess(hxLiveQuickRcvInfo);
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onInitFila(-1, "数据解析异常");
                        }
                    }

                });
    }

    /**
     * Result of hxLiveQuickRecover; onInitFila carries the HTTP failure code or -1 for a missing
     * record or unparseable body.
     */
    public interface OnHxLiveQuickRecoverListener {

        void onQuickSuccess(HxLiveQuickRcvInfo recoverInfo);

        void onInitFila(int code, String msg);
    }

    /**
     * Posts for the list of teams in a PK; both request failure and an empty or unparseable list
     * reach the listener as onGetTeamList(null).
     */
    public void getPKTeamList(Context context, final String teamId, final OnPKTeamMembersListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        AIRecord aiRecord = ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class, new HXRoomViewModel())
                .getAiRecord();
        // Only extendInfo and roomId are checked, so empty packageId or studyRouteId values are
        // still sent. This path is the only one that uses onGetPKTeamListFail.
        if (aiRecord.extendInfo == null || aiRecord.roomId == 0) {
            listener.onGetPKTeamListFail(-1, "数据异常，请退出重进");
            return;
        }
        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.extendInfo.packageId);
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("teamId", teamId);
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/teamPk/teamList");
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int i, String s) {
                KdktSdkPluginManager.getInstance().writeErrorLog("getPKTeamList", "慧学大班课获取PK队成员列表接口失败 -> " + i + s);
                if (listener != null) {
                    listener.onGetTeamList(null);
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog("getPKTeamList", "慧学大班课获取PK队成员列表接口成功 -> " + s);

                    List<TeamInfo> membersInfo = GsonUtils.fromJson(s, new TypeToken<List<TeamInfo>>() {
                    }.getType());
                    // An empty list is treated like a failure and becomes null below, so a
                    // non-null argument always has at least one team.
                    if (!CollectionUtils.isEmpty(membersInfo)) {
                        if (listener != null) {
                            listener.onGetTeamList(membersInfo);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onGetTeamList(null);
                }

            }
        });
    }

    /**
     * Posts for the credit contribution of one user within a team; the user id is sent under the
     * key "eventId".
     */
    public void getPKContribution(Context context, String teamId, String userId, final OnPKTeamMembersListener
            listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        AIRecord aiRecord = ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class, new HXRoomViewModel
                ()).getAiRecord();
        // Early failure uses onGetPKTeamMembersFail, not a contribution callback, so listeners
        // must handle both to cover every path.
        if (aiRecord.extendInfo == null || aiRecord.roomId == 0) {
            listener.onGetPKTeamMembersFail(-1, "数据异常，请退出重进");
            return;
        }
        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.extendInfo.packageId);
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("teamId", teamId);
        requestParams.put("eventId", userId);
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/teamPk/creditContribution");
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler
                .CommonHandler() {
            @Override
            public void onFailed(int i, String s) {
                KdktSdkPluginManager.getInstance().writeErrorLog("getPKTeamList", "慧学大班课获取积分贡献接口失败 -> " + i + s);
                if (listener != null) {
                    // Request failure passes null to onGetContribution rather than calling a
                    // failure method.
                    listener.onGetContribution(null);
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog("creditContribution", "慧学大班课获取积分贡献接口成功 -> " + s);

                    PkContribution contribution = GsonUtils.fromJson(s, PkContribution.class);

                    // A body that parses to null is passed on as null; a parse exception is only
                    // printed and then no callback runs.
                    if (listener != null) {
                        listener.onGetContribution(contribution);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts for the members of one team; failures before the request, from the request and from
     * parsing all go to onGetPKTeamMembersFail.
     */
    public void getPKTeamMembers(Context context, String teamId, final OnPKTeamMembersListener listener) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        AIRecord aiRecord = ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class, new HXRoomViewModel
                ()).getAiRecord();
        if (aiRecord.extendInfo == null || aiRecord.roomId == 0) {
            listener.onGetPKTeamMembersFail(-1, "数据异常，请退出重进");
            return;
        }
        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.extendInfo.packageId);
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("teamId", teamId);
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/teamPk/teamUser");
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler
                .CommonHandler() {
            @Override
            public void onFailed(int i, String s) {
                KdktSdkPluginManager.getInstance().writeErrorLog("getPKTeamMembers", "慧学大班课获取PK队成员列表接口失败 -> " + i + s);
                if (listener != null) {
                    listener.onGetPKTeamMembersFail(i, s);
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog("getPKTeamMembers", "慧学大班课获取PK队成员列表接口成功 -> " + s);

                    // Any non-null parse result counts as success; unlike the list calls, no
                    // emptiness check is made on its contents.
                    TeamMembersInfo membersInfo = GsonUtils.fromJson(s, TeamMembersInfo.class);
                    if (membersInfo != null) {
                        if (listener != null) {
                            listener.onGetPKTeamMembersSuccess(membersInfo);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onGetPKTeamMembersFail(-1, "数据解析异常");
                }
            }
        });
    }

    /**
     * Fetches the PK groups a student can join for the current room; an empty list is reported as
     * failure with -1.
     */
    public void getPKGroupList(Context context, final OnPKGroupListListener listener) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        AIRecord aiRecord = ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class, new HXRoomViewModel
                ()).getAiRecord();
        // Same four-field check as hxLiveRoomInit, with the listener called without a null check.
        if (aiRecord.extendInfo == null || aiRecord.roomId == 0 || TextUtils.isEmpty(aiRecord.extendInfo
                .studyRouteId) || TextUtils.isEmpty(aiRecord.extendInfo.packageId)) {
            listener.onGetPKGroupListFail(-1, "数据异常，请退出重进");
            return;
        }
        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.extendInfo.packageId);
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);

        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/teamPk/groupList");

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler
                .CommonHandler() {
            @Override
            public void onFailed(int i, String s) {
                KdktSdkPluginManager.getInstance().writeErrorLog("getPKGroupList", "慧学大班课获取PK组名列表接口失败 -> " + i + s);
                if (listener != null) {
                    listener.onGetPKGroupListFail(i, s);
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog("getPKGroupList", "慧学大班课获取PK组名列表接口成功 -> " + s);

                    List<GroupInfo> groupInfoList = GsonUtils.fromJson(s, new TypeToken<List<GroupInfo>>() {
                    }.getType());
                    if (!CollectionUtils.isEmpty(groupInfoList)) {
                        if (listener != null) {
                            listener.onGetPKGroupListSuccess(groupInfoList);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onGetPKGroupListFail(-1, "数据解析异常");
                }
            }
        });
    }

    /**
     * Posts a request to join the given group and returns the server's AddTeamInfo to the
     * listener.
     */
    public void addPKGroup(Context context, String groupId, final OnPKGroupListListener listener) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class, new HXRoomViewModel
                ()).getAiRecord();

        if (aiRecord.extendInfo == null || aiRecord.roomId == 0 || TextUtils.isEmpty(aiRecord.extendInfo
                .studyRouteId) || TextUtils.isEmpty(aiRecord.extendInfo.packageId)) {
            listener.onAddPKGroupFail(-1, "数据异常，请退出重进");
            return;
        }

        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.extendInfo.packageId);
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        // groupId is the only field that differs from getPKGroupList; the room fields are
        // validated in the same way.
        requestParams.put("groupId", groupId);

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/teamPk/joinGroup");

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler
                .CommonHandler() {
            @Override
            public void onFailed(int i, String s) {
                KdktSdkPluginManager.getInstance().writeErrorLog("addPKGroup", "慧学大班课加入PK组接口失败 -> " + i + s);
                if (listener != null) {
                    listener.onAddPKGroupFail(i, s);
                }
            }

            @Override
            public void onSuccess(String s) {

                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog("addPKGroup", "慧学大班课加入PK组接口成功 -> " + s);
                    AddTeamInfo addTeamInfo = GsonUtils.fromJson(s, AddTeamInfo.class);
                    if (addTeamInfo != null) {
                        if (listener != null) {
                            listener.onAddPKGroupSuccess(addTeamInfo);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onAddPKGroupFail(-1, "数据解析异常");
                }
            }
        });
    }

    /**
     * Shared by group listing and group joining; each operation has its own success and failure
     * pair.
     */
    public interface OnPKGroupListListener {

        void onGetPKGroupListSuccess(List<GroupInfo> groupInfoList);

        void onGetPKGroupListFail(int code, String msg);

        void onAddPKGroupSuccess(AddTeamInfo addTeamInfo);

        void onAddPKGroupFail(int code, String msg);
    }


    /**
     * The methods of this interface are default methods, so one listener type serves team list,
     * contribution and member calls and can implement only what it needs.
     */
    public interface OnPKTeamMembersListener {

        /**
         * Delegates to the matching static method of PKTeamMembersListenerDefaults, passing this
         * listener and the arguments.
         */
        default void onGetTeamList(List<TeamInfo> teamInfos) {
            PKTeamMembersListenerDefaults.$default$onGetTeamList(this, teamInfos);
        }

        default void onGetContribution(PkContribution contribution) {
            PKTeamMembersListenerDefaults.$default$onGetContribution(this, contribution);
        }

        default void onGetPKTeamMembersSuccess(TeamMembersInfo membersInfo) {
            PKTeamMembersListenerDefaults.$default$onGetPKTeamMembersSuccess(this, membersInfo);
        }

        default void onGetPKTeamMembersFail(int code, String msg) {
            PKTeamMembersListenerDefaults.$default$onGetPKTeamMembersFail(this, code, msg);
        }

        default void onGetPKTeamListFail(int code, String msg) {
            PKTeamMembersListenerDefaults.$default$onGetPKTeamListFail(this, code, msg);
        }
    }

    /**
     * Receives the redeemed amount from takeRedPacket, or -2 when the request failed or the body
     * was not an integer.
     */
    public interface IRedPacketListener {

        void onTake(int count);
    }

    /**
     * Claims a red packet for the given room; the host and path depend on isHxLive, and the
     * listener gets one integer result per response.
     */
    public void takeRedPacket(String courseId, String lessonId, String roomId, String
            redPacketId, boolean isHxLive, final IRedPacketListener listener) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);

        String url;
        // HX rooms use the user-center host with "/hx" inserted before the path, giving
        // "<host>/hx/redPacket/take"; others use the ZhiXue host with no prefix.
        if (isHxLive) {
            url = String.format("%s/hx%s",
                    NetworkConstants.getUserCenterHostUrl(),
                    "/redPacket/take");
        } else {
            url = String.format("%s%s",
                    NetworkConstants.getZhiXueHostUrl(),
                    "/redPacket/take");
        }
        requestParams.put("courseId", courseId);
        requestParams.put("lessonId", lessonId);
        requestParams.put("roomId", roomId);
        requestParams.put("redPacketId", redPacketId);
        KdktSdkPluginManager.getInstance().writeErrorLog("takeRedPacket", "courseId:" + courseId + " lessonId：" + lessonId
                + " roomId:" + roomId + " redPacketId:" + redPacketId + " userId:" + KDKTManager.getInstance().userId);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {

                        if (listener != null) {
                            listener.onTake(-2);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {

                        if (listener != null) {
                            int count;
                            try {
                                // The body must be a bare integer such as "5"; anything else,
                                // including an empty body, maps to -2, the same value used for
                                // request failure.
                                count = Integer.parseInt(s);
                            } catch (NumberFormatException e) {
                                listener.onTake(-2);
                                return;
                            }
                            KdktSdkPluginManager.getInstance().writeErrorLog("takeRedPacket", "courseId:" + courseId
                                    + " count:" + count);
                            listener.onTake(count);
                        }
                    }
                });
    }

    /**
     * Result of checkLearnFinish; see that method for which cases count as complete.
     */
    public interface OnLearnFinishListener {

        void onIsComplete(boolean is);
    }

    /**
     * Asks whether the guided lesson of the current AIRecord is finished; the answer is true only
     * for an exact "true" body.
     */
    public void checkLearnFinish(final OnLearnFinishListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;

        // With no record the lesson is reported complete, while a request failure reports not
        // complete; the listener is called here without a null check.
        if (aiRecord == null) {
            listener.onIsComplete(true);
            return;
        }
        requestParams.put("lessonId", aiRecord.lessonId);
        String url = String.format("%s%s", NetworkConstants.getUserCenterHostUrl(), "/hx/pushMessage/getFinishFlag");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("checkLearnFinish", "慧学导学完成状态失败 -> " + i + s);
                        if (listener != null) {
                            listener.onIsComplete(false);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        boolean isLive = false;
                        try {
                            KdktSdkPluginManager.getInstance().writeErrorLog("checkLearnFinish", "慧学导学完成状态 -> " + s);
                            // The comparison is case-sensitive, so "True" or " true" count as not
                            // finished.
                            if (!TextUtils.isEmpty(s) && TextUtils.equals(s, "true")) {
                                isLive = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onIsComplete(isLive);
                        }

                    }
                });
    }

    /**
     * Posts the blackboard answer picture for the current room and reports through the blackboard
     * pair of OnHxLiveRoomInitListener.
     */
    public void saveBlackboard(String boardPic, final OnHxLiveRoomInitListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        // No context is passed; getAiRecord and its extendInfo are dereferenced below without
        // checks, so both must already be set.
        HXRoomViewModel HXRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new
                HXRoomViewModel());

        requestParams.put("courseId", HXRoomViewModel.getAiRecord().extendInfo.studyRouteId);
        requestParams.put("lessonId", HXRoomViewModel.getAiRecord().lessonId);
        requestParams.put("roomId", HXRoomViewModel.getAiRecord().roomId);
        // The group id sent is the view model's blackBoardId, so that field must be filled before
        // saving.
        requestParams.put("groupId", HXRoomViewModel.blackBoardId);
        requestParams.put("answerPicUrl", boardPic);

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/blackBoard/commitContent");

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler
                .CommonHandler() {
            @Override
            public void onFailed(int i, String s) {
                KdktSdkPluginManager.getInstance().writeErrorLog("saveBlackboard", "保存黑板内容失败 -> " + i + s);
                if (listener != null) {
                    listener.onSaveBlackBoardFail(i, s);
                }
            }

            @Override
            public void onSuccess(String s) {
                boolean success = false;
                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog("saveBlackboard", "保存黑板内容 -> " + s);
                    // Only an exact "true" body counts as saved; any other body, including "false"
                    // or JSON, becomes onSaveBlackBoardFail with -1.
                    if (!TextUtils.isEmpty(s) && TextUtils.equals(s, "true")) {
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (success) {
                        listener.onSaveBlackBoardSuccess();
                    } else {
                        listener.onSaveBlackBoardFail(-1, "保存失败");
                    }
                }

            }
        });
    }

    /**
     * Posts an energy or credit claim with a signature built from type and eventId, and hands the
     * parsed KDKTUserCredit to the listener.
     */
    public void obtainCredit(String courseId, String lessonId, String roomId, String type, String eventId, final KDKTAIRecordPresenter.IObtainCreditListener listener) {

        RequestParams requestParams = new RequestParams();


        requestParams.put("roomId", roomId);
        requestParams.put("lessonId", lessonId);
        requestParams.put("courseId", courseId);
        requestParams.put("type", type);
        requestParams.put("eventId", eventId);
        // The signature is the lowercase MD5 hex of type, an underscore and eventId; for type "3"
        // and eventId "e1" the hashed text is "3_e1".
        String inspectionSign = String.format("%s_%s", type, eventId);
        inspectionSign = EncryptUtils.encryptMD5ToString(inspectionSign).toLowerCase();
        requestParams.put("inspectionSign", inspectionSign);

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s",
                NetworkConstants.getHxLiveWisdomUrl(),
                URL_OBTAIN_CREDIT);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "obtainCredit获取能量入参:" +
                GsonUtils.toJson(requestParams.getUrlParams()));
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        // A failed request still calls onObtainCreditSuccess, with a freshly
                        // constructed KDKTUserCredit, so the listener cannot tell failure from an
                        // empty result.
                        if (listener != null) {
                            KDKTUserCredit cridit = new KDKTUserCredit();

                            listener.onObtainCreditSuccess(cridit);
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "obtainCredit 失败->" + i + s);
                    }

                    @Override
                    public void onSuccess(String s) {

                        try {
                            // An empty body sends no callback at all, and neither does a parse
                            // exception, which is only logged.
                            if (!TextUtils.isEmpty(s)) {
                                KDKTUserCredit cridit = GsonUtils.fromJson(s, new TypeToken<KDKTUserCredit>() {
                                }.getType());
                                if (listener != null) {
                                    listener.onObtainCreditSuccess(cridit);
                                }
                                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                                        "obtainCredit获取能量成功:" + s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "obtainCredit数据解析异常数据解析异常:" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches class credit for the given class id; the body is ignored and the listener hears
     * onEnterPkFinish whether the request succeeds or fails.
     */
    public void pkCredit(String calzzId, final IEnterPkListener listener) {

        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // The key is spelled "calzzId" in the request, so the server must accept that exact name.
        requestParams.put("calzzId", calzzId);
        String url = String.format("%s%s",
                NetworkConstants.getUserCreaditUrl(),
                URL_CLASS_CREDIT);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {


                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "初始化加入PK失败 -> " + i + s);
                        if (listener != null) {
                            listener.onEnterPkFinish();
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (listener != null) {
                            listener.onEnterPkFinish();
                        }
                    }
                });

    }

    /**
     * A fake live has no room state on the server: the end of its sign-in is kept in the room
     * view model, the way the live room keeps the state its IM messages carry.
     */
    public void signEnd(JSONObject msgObject) {
        // The IM command constant is fixed, so this always builds a sign-in-end state; a null item
        // from the state manager leaves the view model unchanged.
        RoomStateItem item = new HXLiveStateManager().buildStateItemFromIm(KDKTCommand.CMD$V1$HX_LIVE_SIGNIN_END, msgObject);
        if (item != null) {
            ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel()).updateRoomStateItem(item);
        }
    }

    /**
     * The HX room's feedback: the problem text and the pictures' paths, for the room in class.
     * The handler hears the server's answer.
     */
    public void submitHxFeedBack(String problem, List<String> imgs, ResponseHandler.CommonHandler handler) {
        // The request carries a fixed scene value of 1 plus the text and the image list; the room
        // and lesson ids are added only when KDKTManager has an AIRecord.
        RequestParams params = new RequestParams();
        params.put("scene", 1);
        params.put("message", problem);
        // The list is wrapped in a JSONArray so it is sent as an array value; a list of two paths
        // becomes a two-element array.
        params.put("imgList", new JSONArray(imgs));
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord != null) {
            params.put("roomId", aiRecord.roomId);
            params.put("lessonId", aiRecord.lessonId);
        }
        params.setUseJsonStreamer(true);
        // The path comes from KDKTFeedBackPresenter but the host is the ZBPT host from
        // KDKTStaticConfig, and the caller's handler receives the raw response directly.
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), KDKTFeedBackPresenter.URL_LIVE_SUBMIT_FEEDBACK);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, handler);
    }

    /**
     * Reports a named user action in the current room; the outcome is only logged and no callback
     * exists.
     */
    public void saveUserAction(final String action) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        // No context is passed and getAiRecord is dereferenced twice below, so a record must
        // already be set in the view model.
        HXRoomViewModel HXRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new
                HXRoomViewModel());
        requestParams.put("action", action);
        requestParams.put("lessonId", HXRoomViewModel.getAiRecord().lessonId);
        requestParams.put("roomId", HXRoomViewModel.getAiRecord().roomId);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/student/action/report");

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler
                .CommonHandler() {
            @Override
            public void onFailed(int i, String s) {
                KdktSdkPluginManager.getInstance().writeErrorLog("saveUserAction", "保存用户房间的行为记录 -> action=" +
                        action + i + s);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog("saveUserAction", "保存用户房间的行为记录 -> action=" +
                            action + "  result=" + s);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts joining PK: it fetches the user's PK info, then calls pkCredit with the returned
     * clazzId, so the listener hears onEnterPkFinish only once the second request ends.
     */
    public void enterPK(final IEnterPkListener listener) {
        // The ZXS skip applies only when a listener is given; with a null listener the request is
        // still sent.
        if (HostManger.getInstance().isZXS() && listener != null) {
            listener.onEnterPkFinish();
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "开始加入PK");
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        String url = String.format("%s%s",
                NetworkConstants.getUserCreaditUrl(),
                URL_ENTER_PK);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int i, String s) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "初始化加入PK失败 -> " + i + s);
                        if (listener != null) {
                            listener.onEnterPkFinish();
                        }
                    }

                    @Override
                    public void onSuccess(String s) {

                        // With a null listener the response is dropped, so pkCredit is never
                        // called and nothing further happens.
                        if (listener != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // A missing "clazzId" key gives an empty string, which is still
                                // sent to pkCredit rather than treated as an error.
                                pkCredit(jsonObject.optString("clazzId"), listener);
                            } catch (JSONException e) {
                                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "初始化加入PK失败 -> 数据解析异常");
                                if (listener != null) {
                                    listener.onEnterPkFinish();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Completion signal for enterPK and pkCredit; it carries no data, and for a single enterPK
     * call it fires once, from whichever step ends the chain.
     */
    public interface IEnterPkListener {

        void onEnterPkFinish();
    }
}
