/*
 * Sends HTTP requests to one backend base URL to get seat info, bind and fetch a board group id,
 * read box flags and counts, load wall barrages, send and resolve lottery barrages, and load user
 * info. Every public method follows the same path: check the listener, read the current AIRecord
 * from the KDKTManager singleton, fill a tagged RequestParams with its ids, join the base URL with
 * a path constant, and send through the plugin manager's network manager. Results reach callers
 * only through the handler callbacks, since every method returns void. The class holds no instance
 * state, and no call order between methods is required.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.aiRecord;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BarrageWallsDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryResultDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxSeatInfoDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.LiveUserInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.PkBoxResult;

import org.json.JSONObject;

/**
 * Has no fields beyond the path constants. The room, lesson and course ids are read from
 * KDKTManager at each call, so a request always uses the record current at that moment.
 */
public class HxPresenter {

    /**
     * Each path is relative. It is appended directly, with no separator added, to
     * NetworkConstants.getHxLiveWisdomUrl() when a request is built.
     */
    private static final String URL_HX_GET_SEAT_INFO = "/blackBoard/getSeatInfo"; //获取座位信息
    private static final String URL_HX_BIND_TENCENT_BOARD_ID_TO_GROUP = "/blackBoard/bindTencentBoardIdToGroup"; //绑定黑板和群组id
    private static final String URL_HX_GET_GROUP_ID = "/blackBoard/getGroupId"; //获取群组ID

    private static final String URL_HX_GET_BOX_FLAG = "/hx/box/getBoxFlag"; //获取是否加宝箱

    private static final String URL_HX_GET_PK_BOX_FLAG = "/hx/box/boxPopType"; //获取PK宝箱弹窗类型
    private static final String URL_HX_BOX_NUM = "/hx/box/num"; //获取宝箱数量
    private static final String URL_HX_FIND_BARRAGEWALL = "/live/common/barragewall/find"; //获取上墙弹幕
    private static final String URL_HX_FIND_USER_INFO = "/live/common/findUserInfo"; //获取用户信息
    private static final String URL_HX_BARRAGELOTTERY_ADD = "/student/barragelottery/add"; //发送抽奖弹幕

    private static final String URL_HX_BARRAGELOTTERY_RESULT = "/live/common/barragelottery/result"; //获取弹幕抽奖结果

    /**
     * 获取座位信息
     */
    public void getSeatInfo(final OnGetResultListener listener) {
        // The guard runs before any request is built, so a null listener means no network call at
        // all.
        if (listener == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        // When no record is loaded, the method returns silently and the listener is never called,
        // not even with null. Callers waiting on a callback must allow for this.
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        // The course id sent to the server comes from the record's extendInfo.studyRouteId, not
        // from a field named for courses.
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("lessonId", aiRecord.lessonId);
        requestParams.put("roomId", aiRecord.roomId);

        requestParams.setUseJsonStreamer(true);
        // With base "B", this yields "B/blackBoard/getSeatInfo". The format string only
        // concatenates.
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_GET_SEAT_INFO);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // An empty body ends the call with no callback, unlike onFailed, which delivers
                // null.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                KdktSdkPluginManager.getInstance().writeErrorLog("getSeatInfo", "获取信息成功 -> " + response);
                try {
                    HxSeatInfoDTO hxSeatInfoDTO = GsonUtils.fromJson(response, HxSeatInfoDTO.class);
                    // The listener call sits inside the try, so a parse failure and an exception
                    // thrown by the listener itself both end in the log line below. Neither case
                    // delivers a result.
                    listener.onGetSeatInfo(hxSeatInfoDTO);
                } catch (Exception e) {
                    KdktSdkPluginManager.getInstance().writeErrorLog("getSeatInfo", "获取信息失败 -> " + e.getMessage());

                }

            }

            @Override
            public void onFailed(int statusCode, String error) {
                // A transport failure is reported as null, so the listener must treat a null DTO
                // as "no seat info".
                listener.onGetSeatInfo(null);
                KdktSdkPluginManager.getInstance().writeErrorLog("getSeatInfo", "获取信息失败 -> " + statusCode + error);

            }
        });
    }


    /**
     * 绑定 黑板 和 群组id
     */
    public void bindBoardGroupId(String groupIdStr, String boardId, final OnGetResultListener listener) {
        if (listener == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("lessonId", aiRecord.lessonId);
        requestParams.put("roomId", aiRecord.roomId);
        // groupIdStr and boardId are passed through unchecked. A null value goes to RequestParams
        // as given.
        requestParams.put("groupId", groupIdStr);
        requestParams.put("tencentBoardId", boardId);

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_BIND_TENCENT_BOARD_ID_TO_GROUP);
        // This binding call uses POST, while the matching read in getBoardGroupId uses GET.
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                KdktSdkPluginManager.getInstance().writeErrorLog("bindBoardGroupId", "绑定成功 -> " + response);
                // Boolean.parseBoolean is true only for the text "true" in any letter case. "true"
                // or "TRUE" gives true, while "1", "ok" or a JSON object gives false.
                listener.onBindBoardGroupId(Boolean.parseBoolean(response));
            }

            @Override
            public void onFailed(int statusCode, String error) {
                // A failed request reports false, the same value as a server reply that is not
                // "true", so the listener can't tell the two apart.
                listener.onBindBoardGroupId(false);
                KdktSdkPluginManager.getInstance().writeErrorLog("bindBoardGroupId", "绑定失败 -> " + statusCode + error);
            }
        });
    }

    /**
     * 获取 群组id
     */
    public void getBoardGroupId(final OnGetResultListener listener) {
        if (listener == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("lessonId", aiRecord.lessonId);
        requestParams.put("roomId", aiRecord.roomId);

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_GET_GROUP_ID);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                KdktSdkPluginManager.getInstance().writeErrorLog("getBoardGroupId", "获取信息成功 -> " + response);
                // The raw body is passed on unparsed as the group id. If the server wraps it in
                // quotes or JSON, those characters reach the listener as well.
                listener.onGetBoardGroupId(response);

            }

            @Override
            public void onFailed(int statusCode, String error) {
                // Failure is signalled by null, while an empty success body produces no callback
                // at all.
                listener.onGetBoardGroupId(null);
                KdktSdkPluginManager.getInstance().writeErrorLog("getBoardGroupId", "获取信息失败 -> " + statusCode + error);
            }
        });
    }

    /**
     * 获取是否加宝箱
     */
    public void getBoxFlag(String type, final OnGetResultListener listener) {
        if (listener == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("lessonId", aiRecord.lessonId);
        requestParams.put("roomId", aiRecord.roomId);
        // The type value is sent as given, alongside the three ids. This method adds it to the
        // body; getPkBoxFlag has no such parameter.
        requestParams.put("type", type);

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_GET_BOX_FLAG);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                KdktSdkPluginManager.getInstance().writeErrorLog("getBoxFlag", "获取是否加宝箱结果成功 -> " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // optInt returns 0 when "boxFlag" is missing or not numeric, and it coerces
                    // numeric strings. {"boxFlag":"2"} gives 2, and {} gives 0, which is not
                    // reported as a failure.
                    int boxFlag = obj.optInt("boxFlag");
                    listener.onGetBoxFlag(boxFlag);
                } catch (Exception e) {
                    // Only a body that is not a JSON object reaches this branch, for example a
                    // bare "1". The body is checked for emptiness first, so an empty reply gives
                    // no callback.
                    listener.onGetBoxFlagFail();
                    KdktSdkPluginManager.getInstance().writeErrorLog("getBoxFlag", "获取是否加宝箱结果失败 -> " + e.getMessage());
                }

            }

            @Override
            public void onFailed(int statusCode, String error) {
                listener.onGetBoxFlagFail();
                KdktSdkPluginManager.getInstance().writeErrorLog("getBoxFlag", "获取弹幕抽奖结果失败 -> " + statusCode + error);
            }
        });
    }

    /**
     * 获取宝箱数量
     */
    public void getBoxNum(final OnGetResultListener listener) {
        if (listener == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.lessonId);
        // The same three ids are sent as in the other box calls, just added in a different order.
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_BOX_NUM);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // Unlike its siblings, this handler has no empty-body check. An empty or null body
                // goes straight to parseInt, fails there, and ends as 0.
                KdktSdkPluginManager.getInstance().writeErrorLog("getBoxNum", "获取宝箱数结果成功 -> " + response);
                try {
                    // The body must be a bare decimal integer. "3" gives 3, while " 3", "3.0" or
                    // {"num":3} throw and fall through to the catch.
                    int boxNum = Integer.parseInt(response);
                    listener.onGetBoxNum(boxNum);
                } catch (Exception e) {
                    KdktSdkPluginManager.getInstance().writeErrorLog("getBoxNum", "获取宝箱数结果失败 -> " + e.getMessage());
                    // Parse failures and transport failures both report 0, so the listener sees
                    // them as "no boxes" and cannot tell them from a real zero.
                    listener.onGetBoxNum(0);
                }
            }

            @Override
            public void onFailed(int statusCode, String error) {
                listener.onGetBoxNum(0);
                KdktSdkPluginManager.getInstance().writeErrorLog("getBoxNum", "获取弹幕抽奖结果失败 -> " + statusCode + error);
            }
        });
    }

    /**
     * 获取上墙弹幕
     */
    public void findBarrageWall(String bizIds, final OnBarrageWallListener listener) {
        // This method has no listener guard up front. The request is always sent, and the listener
        // is null-checked only inside each callback, so a null listener still triggers the network
        // call.
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        requestParams.put("roomId", aiRecord.roomId);
        // The role is fixed to "student" here and in getDanmakuLotteryResult. No method lets the
        // caller choose it.
        requestParams.put("role", "student");
        // bizIds is passed through as one string. Any list formatting, such as a comma-separated
        // list, is the caller's responsibility.
        requestParams.put("bizIds", bizIds);


        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_FIND_BARRAGEWALL);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog("findBarrageWall", "获取上墙弹幕成功成功 -> " + response);
                    // Gson may return null for an empty body without throwing, so a null DTO can
                    // arrive here on a successful call.
                    BarrageWallsDTO barrageWalls = GsonUtils.fromJson(response, BarrageWallsDTO.class);
                    if (listener != null) {
                        listener.onGetDanmakuFinish(barrageWalls);

                    }
                } catch (Exception e) {
                    // A parse failure is printed and delivers null, as onFailed does.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onGetDanmakuFinish(null);
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String error) {
                KdktSdkPluginManager.getInstance().writeErrorLog("findBarrageWall", "获取上墙弹幕失败 -> " + statusCode + error);
                if (listener != null) {
                    listener.onGetDanmakuFinish(null);

                }
            }
        });
    }

    /**
     * 发送抽奖弹幕
     */
    public void danmakuLotteryAddMsg(String barrageLotteryId, String msg, String timestamp) {
        // Sends and forgets: there is no listener, so the caller learns nothing about the result.
        // Outcomes appear only in the log.
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("barrageLotteryId", barrageLotteryId);
        requestParams.put("msg", msg);
        // The timestamp goes out as the caller's string, unchanged. This class does not generate
        // or format it.
        requestParams.put("timestamp", timestamp);

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_BARRAGELOTTERY_ADD);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // The response is logged and otherwise ignored, and nothing is parsed.
                KdktSdkPluginManager.getInstance().writeErrorLog("danmakuLotteryAddMsg", "发送抽奖弹幕成功 -> " + response);
            }

            @Override
            public void onFailed(int statusCode, String error) {
                KdktSdkPluginManager.getInstance().writeErrorLog("danmakuLotteryAddMsg", "发送抽奖弹幕失败 -> " + statusCode + error);
            }
        });
    }


    /**
     * 获取弹幕抽奖结果
     */
    public void getDanmakuLotteryResult(String barrageLotteryId, final OnGetResultListener listener) {
        if (listener == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("barrageLotteryId", barrageLotteryId);
        // Unlike the box calls, this request sends only the room id, the lottery id and the role,
        // not the course or lesson ids.
        requestParams.put("role", "student");

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_BARRAGELOTTERY_RESULT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // The DTO is declared outside the try so the success callback can run after it. An
                // exception thrown by the listener is then not caught here and cannot trigger a
                // second, null delivery.
                DanmakuLotteryResultDTO danmakuLotteryResultDTO = null;
                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog("getDanmakuLotteryResult", "获取弹幕抽奖结果成功");
                    danmakuLotteryResultDTO = GsonUtils.fromJson(response, DanmakuLotteryResultDTO.class);
                } catch (Exception e) {
                    KdktSdkPluginManager.getInstance().writeErrorLog("getDanmakuLotteryResult", "解析弹幕抽奖结果失败 -> " + e.getMessage());
                    // The early return keeps the listener from being called a second time with the
                    // still-null DTO below.
                    listener.onGetDanmakuLotteryResult(null);
                    return;
                }
                // This can still be null if Gson maps the body to null without throwing, so
                // listeners should treat null as "no result" in every case.
                listener.onGetDanmakuLotteryResult(danmakuLotteryResultDTO);
            }

            @Override
            public void onFailed(int statusCode, String error) {
                listener.onGetDanmakuLotteryResult(null);
                KdktSdkPluginManager.getInstance().writeErrorLog("danmakuLotteryAddMsg", "获取弹幕抽奖结果失败 -> " + statusCode + error);
            }
        });
    }

    /**
     * PK  宝箱结果
     */
    public void getPkBoxFlag(final OnGetResultListener listener) {
        if (listener == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("lessonId", aiRecord.lessonId);
        requestParams.put("roomId", aiRecord.roomId);

        requestParams.setUseJsonStreamer(true);
        // This uses the same three ids as getBoxFlag but a different path, and it parses a whole
        // object instead of a single field.
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_GET_PK_BOX_FLAG);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                KdktSdkPluginManager.getInstance().writeErrorLog("getBoxFlag", "获取是否加宝箱结果成功 -> " + response);
                try {
                    // The full body is mapped to PkBoxResult. A parse failure goes to the catch,
                    // while a body that Gson maps to null is passed on as null.
                    PkBoxResult pkBoxResult = GsonUtils.fromJson(response, PkBoxResult.class);
                    listener.onGetPKBoxFlag(pkBoxResult);
                } catch (Exception e) {
                    // Failure reuses onGetBoxFlagFail, the callback shared with getBoxFlag. A
                    // listener used for both requests cannot tell which one failed.
                    listener.onGetBoxFlagFail();
                    KdktSdkPluginManager.getInstance().writeErrorLog("getBoxFlag", "获取是否加宝箱结果失败 -> " + e.getMessage());
                }

            }

            @Override
            public void onFailed(int statusCode, String error) {
                listener.onGetBoxFlagFail();
                KdktSdkPluginManager.getInstance().writeErrorLog("getBoxFlag", "获取弹幕抽奖结果失败 -> " + statusCode + error);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final String userId, final OnGetResultListener listener) {
        if (listener == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        // userId is final so the anonymous handler can read it later. It is sent with the room id
        // only.
        requestParams.put("userId", userId);
        requestParams.put("roomId", aiRecord.roomId);

        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_HX_FIND_USER_INFO);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // An empty body returns with no callback. A parse failure below delivers null, as
                // onFailed does.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                KdktSdkPluginManager.getInstance().writeErrorLog("getUserInfo", "获取用户信息成功 -> " + response);
                try {
                    LiveUserInfo data = GsonUtils.fromJson(response, LiveUserInfo.class);
                    if (data!=null){
                        // The requested id is written over whatever the server returned. This lets
                        // a listener that issued several lookups match each reply to its request,
                        // even if the body lacks the id.
                        data.userId=userId;
                    }
                    listener.onGetUserInfo(data);
                } catch (Exception e) {
                    listener.onGetUserInfo(null);
                    KdktSdkPluginManager.getInstance().writeErrorLog("getUserInfo", "获取用户信息失败 -> " + e.getMessage());
                }

            }

            @Override
            public void onFailed(int statusCode, String error) {
                listener.onGetUserInfo(null);
                KdktSdkPluginManager.getInstance().writeErrorLog("getUserInfo", "获取用户信息失败 -> " + statusCode + error);
            }
        });
    }


    /**
     * Every method has an empty default body, so one listener can implement only the callbacks for
     * the requests it makes and share the rest. A callback left unimplemented drops its result
     * silently.
     */
    public interface OnGetResultListener {

        default void onGetSeatInfo(HxSeatInfoDTO hxSeatInfoDTO) {

        }

        default void onBindBoardGroupId(boolean result) {

        }

        default void onGetBoardGroupId(String result) {

        }

        default void onGetBoxNum(int num) {

        }

        default void onGetDanmakuLotteryResult(DanmakuLotteryResultDTO danmakuLotteryResultDTO) {

        }

        /**
         * This is shared by getBoxFlag and getPkBoxFlag, and it is their only failure signal,
         * since neither reports failure through its success callback.
         */
        default void onGetBoxFlagFail() {
        }

        default void onGetBoxFlag(int boxFlag) {

        }

        default void onGetPKBoxFlag(PkBoxResult num) {
        }

        default void onGetUserInfo(LiveUserInfo data) {
        }
    }

    /**
     * Having one abstract method, this interface can be given as a lambda. Implementers cannot
     * skip it, unlike the defaults above.
     */
    public interface OnBarrageWallListener {
        /**
         * barrageWalls is null after a transport failure, a parse failure, or a body that Gson
         * maps to null.
         */
        void onGetDanmakuFinish(BarrageWallsDTO barrageWalls);
    }
}
