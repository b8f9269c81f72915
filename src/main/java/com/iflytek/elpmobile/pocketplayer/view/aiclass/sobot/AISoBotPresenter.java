/*
 * Builds the address of a hosted chat page for the question-answering screen and reports each step
 * to an attached ISoBotView. checkConversation asks the backend whether a conversation already
 * exists and whether a renewal prompt must show. When a chat can open, it builds the page URL,
 * optionally runs a separate blacklist GET, and then calls onCheckSuccess. init posts the current
 * video or exercise context to open a conversation and returns a URL that carries custom fields
 * and an optional one-tap card. getQaLeftTimes fetches the remaining question count. The view and
 * the isExistConversation field are the only state shared between these flows.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.simple.network.ISimpleHttpReq;
import com.iflytek.elpmobile.simple.network.SimpleHttpEngine;
import com.iflytek.elpmobile.simple.network.callback.ISimpleHttpCallback;
import com.iflytek.elpmobile.simple.network.model.SimpleHttpConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AISoBotPresenter {

    /**
     * Set by attachView and cleared by detachView. Each callback that reports to the view
     * null-checks it when the response arrives, so a response that comes after detachView is
     * dropped.
     */
    private ISoBotView mView;

    /**
     * configSoBotUrl chooses between this and testUrl using KDKTConfig.isTestEnvironment. This
     * base already has a query string, so every later parameter is appended as split, key, split2,
     * value.
     */
    private final String url = "https://chaten.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&source=2&type=2&is_link=0";
    private final String testUrl = "https://chaten.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_TEST_SYSNUM&source=2&type=2&is_link=0";
    /**
     * split separates query parameters and split2 joins a key to its value. A value is only
     * escaped where it is wrapped in EncodeUtils.urlEncode.
     */
    private static final String split = "&";
    private static final String split2 = "=";
    /**
     * Sent URL-encoded as the card_picture value whenever a card is appended.
     */
    private static final String DEFAULT_CARD_PICTURE = "https://static.example/qa/static/png/defaultCardPic.png";

    /**
     * Static, so it is shared by every presenter instance. It is used only for the blacklist
     * request, with 3000 ms connect and read timeouts set once in the static block.
     */
    private final static SimpleHttpEngine sSimpleHttps;
    /**
     * Written in checkConversation's onSuccess and read later in that same callback. It keeps the
     * value from the last parsed response between calls.
     */
    private boolean isExistConversation;

    static {
        SimpleHttpConfig simpleHttpConfig = new SimpleHttpConfig();
        simpleHttpConfig.setConnectTimeout(3000);
        simpleHttpConfig.setReadTimeout(3000);
        sSimpleHttps = new SimpleHttpEngine(simpleHttpConfig, true);
    }

    public void attachView(ISoBotView view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    /**
     * 答疑页面回调
     */
    public interface ISoBotView {
        /**
         * url is empty when no conversation exists. Otherwise it is the built chat page address.
         */
        void onCheckSuccess(String url, AIVip aiVip);

        /**
         * code is the network status from the handler, or -1 when the response body could not be
         * parsed.
         */
        void onCheckFail(int code, String desc);

        /**
         * Called instead of onCheckSuccess, and the URL building and blacklist steps are skipped.
         */
        void onShowVipDialog(AIVipRenewTip aiVipRenewTip);

        void onInitSuccess(String url);

        /**
         * -1 means the body could not be turned into an AISoBotInfo.
         */
        void onInitFail(int code, String desc);

        void onGetLeftTimesSuccess(AIQaLeftTime aiQaLeftTime);

        /**
         * -1 means parsing threw. An empty body or a body without leftTimes triggers neither this
         * nor the success callback.
         */
        void onGetLeftTimesFail(int code, String desc);
    }

    /**
     * 是否存在会话、是否展示弹窗检查
     */
    public void checkConversation() {
        // The REPOSITORY class type maps to 5 and every other type maps to 2. getQaLeftTimes and
        // the two init parameter builders use the same mapping.
        RequestParams params = new RequestParams();
        params.put("ccType", KDKTManager.getInstance().classType == ClassType.REPOSITORY ? 5 : 2); //资源库5，其余2
        // The source of subjectCode depends on the class type. When the source object is null or
        // the code is empty, the parameter is left out.
        String subjectCode = "";
        if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            if (KDKTManager.getInstance().repositoryParams != null) {
                subjectCode = KDKTManager.getInstance().repositoryParams.subjectCode;
            }
        } else {
            if (KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null) {
                subjectCode = KDKTManager.getInstance().aiLoginInfo.initInfo.subjectCode;
            }
        }
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        String url = NetworkConstants.getZBPTUrl("/aqv2/checkEnter");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int statusCode, String desc) {
                if (mView != null) {
                    mView.onCheckFail(statusCode, desc);
                }
            }

            @Override
            public void onSuccess(String desc) {
                // org.json's optString returns "" and optInt returns 0 for missing keys. A
                // response without needSendCard therefore builds no card, and one without
                // existConversation counts as no conversation.
                String sobotLink = "",
                        groupId = "",
                        partnerId = "";
                int needSendCard = 0,
                        ccSubType = 0;
                AIVipRenewTip aiVipRenewTip = null;
                AIVip aiVip = null;
                AISobot aiSobot = null;

                try {
                    JSONObject object = new JSONObject(desc);
                    // This is stored in a field rather than a local. If new JSONObject throws
                    // before this line, the view gets onCheckFail and the method returns.
                    isExistConversation = object.optInt("existConversation") == 1;
                    groupId = object.optString("groupId");
                    partnerId = object.optString("partnerId");
                    needSendCard = object.optInt("needSendCard");
                    ccSubType = object.optInt("ccSubType");
                    // The nested sobot, vipRenewTip and vip values are read as JSON text and
                    // parsed separately with Gson.
                    aiSobot = GsonUtils.fromJson(object.optString("sobot"), AISobot.class);
                    sobotLink = object.optString("url");
                    aiVipRenewTip = GsonUtils.fromJson(object.optString("vipRenewTip"), AIVipRenewTip.class);
                    aiVip = GsonUtils.fromJson(object.optString("vip"), AIVip.class);
                    KdktSdkPluginManager
                            .getInstance()
                            .writeErrorLog(LogModule.AIRECORD
                                            .type,
                                    String.format("会话状态 : %s %s,答疑弹窗信息: %s", isExistConversation, groupId, object.optString("vipRenewTip")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mView != null) {
                        mView.onCheckFail(-1, "数据解析失败");
                    }
                    return;
                }

                // The renewal prompt takes priority. When showTip is 1, the view only gets
                // onShowVipDialog, and neither the URL nor the blacklist check is produced.
                if (aiVipRenewTip != null && aiVipRenewTip.getShowTip() == 1) {
                    //弹出vip提示
                    if (mView != null) {
                        mView.onShowVipDialog(aiVipRenewTip);
                    }
                    return;
                }

                // This stays empty when no conversation exists, and onCheckSuccess then receives
                // "". The blacklist check still runs in that case if it is switched on.
                String url = "";
                if (isExistConversation) {
                    // firstQuestion is passed as 0, so queueFirst=1 is added only when the vip's
                    // queueFirst is 1. A null vip counts as 0.
                    StringBuilder stringBuilder = configSoBotUrl(groupId, partnerId, 0, aiVip != null? aiVip.getQueueFirst(): 0);

                    // The card title is chosen from the server's ccSubType. For example, 1 or 6
                    // gives the video-frame wording, and any other value, such as 7, gives the
                    // exercise wording. This matches the subType values written by the two init
                    // parameter builders.
                    if (needSendCard == 1) {
                        stringBuilder.append(split);
                        stringBuilder.append("card_title");
                        stringBuilder.append(split2);

                        stringBuilder.append(
                                ccSubType == 1 || ccSubType == 6 ? "已自动获取视频当前画面信息" : "已自动获取当前题目信息"
                        );

                        stringBuilder.append(split);
                        stringBuilder.append("card_desc");
                        stringBuilder.append(split2);
                        stringBuilder.append("一键发送，答疑更快速哦");

                        stringBuilder.append(split);
                        stringBuilder.append("card_picture");
                        stringBuilder.append(split2);
                        // Both card links are URL-encoded so that any & or = inside them cannot
                        // break into extra page parameters.
                        stringBuilder.append(EncodeUtils.urlEncode(DEFAULT_CARD_PICTURE));
                        stringBuilder.append(split);
                        stringBuilder.append("card_url");
                        stringBuilder.append(split2);
                        stringBuilder.append(EncodeUtils.urlEncode(sobotLink));
                    }
                    url = stringBuilder.toString();
                }

                // When blackSw is 1, an asynchronous blacklist lookup decides whether
                // onCheckSuccess is reached. Any other value goes straight to it with the same url
                // and vip.
                if (aiSobot != null && aiSobot.getBlackSw() == 1) {
                    //black list checks
                    checkQaBlackList(aiSobot.getGetUserUrl(), aiSobot.getSobotToken(), partnerId, aiSobot.getInBlackTip(), url, aiVip);
                } else {
                    afterBlackListCheck(url, aiVip);
                }


            }
        });
    }

    /**
     * The body is filled by class type, AIRECORD or REPOSITORY. For any other type no parameters
     * are added, but the POST is still sent. level and queueFirst are used only when building the
     * returned URL, not in the request.
     */
    public void init(Serializable data, int currentSecond, String level, int queueFirst) {
        RequestParams params = new RequestParams();
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            putAiRecordInitParam(params, data, currentSecond);
        } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            putRepositoryInitParam(params, data, currentSecond);
        }

        // This is computed before the request so the callback can use it. It casts data to the
        // type that matches the class type, so data of another type throws here.
        boolean isVideo = isVideoCurrentAction(data);

        // Both parameter builders call setUseJsonStreamer(true), so this POST carries a JSON body.
        final String url = NetworkConstants.getZBPTUrl("/aqv2/conversation/init");
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int statusCode, String desc) {
                if (mView != null) {
                    mView.onInitFail(statusCode, desc);
                }
            }

            @Override
            public void onSuccess(String desc) {
                AISoBotInfo soBotInfo = null;
                try {
                    // Any exception from Gson is swallowed and leaves soBotInfo null, which the
                    // check below turns into onInitFail.
                    soBotInfo = GsonUtils.fromJson(desc, AISoBotInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a successfully parsed response reaches onInitSuccess. A parse failure
                // reports onInitFail with code -1.
                if (soBotInfo == null) {
                    if (mView != null) {
                        mView.onInitFail(-1, "数据解析失败");
                    }
                    return;
                }
                // When the view has detached, no URL is built at all.
                if (mView != null) {
                    // The server's firstQuestion and the caller's queueFirst both feed the
                    // queueFirst flag. Either one being 1 adds queueFirst=1.
                    StringBuilder stringBuilder = configSoBotUrl(soBotInfo.groupId, soBotInfo.partnerId, soBotInfo.firstQuestion, queueFirst);
                    //拼接自定义参数
                    configCustomParams(stringBuilder, soBotInfo, level, queueFirst);

                    // The layout is the same as the card in checkConversation, but the title is
                    // chosen from the local data's isVideo instead of a server sub-type.
                    if (soBotInfo.needSendCard == 1) {
                        //需要发送一键上报
                        stringBuilder.append(split);
                        stringBuilder.append("card_title");
                        stringBuilder.append(split2);

                        stringBuilder.append(
                                isVideo ? "已自动获取视频当前画面信息" : "已自动获取当前题目信息"
                        );

                        stringBuilder.append(split);
                        stringBuilder.append("card_desc");
                        stringBuilder.append(split2);
                        stringBuilder.append("一键发送，答疑更快速哦");

                        stringBuilder.append(split);
                        stringBuilder.append("card_picture");
                        stringBuilder.append(split2);
                        stringBuilder.append(EncodeUtils.urlEncode(DEFAULT_CARD_PICTURE));
                        stringBuilder.append(split);
                        stringBuilder.append("card_url");
                        stringBuilder.append(split2);
                        stringBuilder.append(EncodeUtils.urlEncode(soBotInfo.url));
                    }
                    mView.onInitSuccess(stringBuilder.toString());
                }
            }
        });
    }

    /**
     * 当前播放的是否是视频
     */
    private boolean isVideoCurrentAction(Serializable data) {
        // Returns false for any other class type or for null data. The cast throws if data does
        // not match the class type.
        boolean isVideo = false;
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            AIAction action = (AIAction) data;
            isVideo = action != null && action.isVideo();
        } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            RepositoryAction action = (RepositoryAction) data;
            isVideo = action != null && action.isVideo();
        }
        return isVideo;
    }

    /**
     * 获取答疑剩余次数
     */
    public void getQaLeftTimes() {
        // Uses the same ccType and subject rules as checkConversation, but here ccType is sent as
        // a string.
        RequestParams params = new RequestParams();
        String subjectCode = "";
        String ccType = "";
        if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            if (KDKTManager.getInstance().repositoryParams != null) {
                subjectCode = KDKTManager.getInstance().repositoryParams.subjectCode;
            }
            ccType = "5";
        } else {
            if (KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null) {
                subjectCode = KDKTManager.getInstance().aiLoginInfo.initInfo.subjectCode;
            }
            ccType = "2";
        }
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        if (!TextUtils.isEmpty(ccType)) {
            params.put("ccType", ccType);
        }

        KdktSdkPluginManager
                .getInstance()
                .writeErrorLog(LogModule.AIRECORD
                                .type,
                        "获取答疑次数请求学科code：" + subjectCode);

        // This is a GET, with subjectCode and ccType as query parameters.
        String url = NetworkConstants.getZBPTUrl("/aqv2/init");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int statusCode, String desc) {
                KdktSdkPluginManager
                        .getInstance()
                        .writeErrorLog(LogModule.AIRECORD
                                        .type,
                                "获取答疑次数失败：" + desc);

                if (mView != null) {
                    mView.onGetLeftTimesFail(statusCode, desc);
                }
            }

            @Override
            public void onSuccess(String desc) {
                try {
                    // An empty body returns without any view callback.
                    if(TextUtils.isEmpty(desc)){
                        return;
                    }
                    KdktSdkPluginManager
                            .getInstance()
                            .writeErrorLog(LogModule.AIRECORD
                                            .type,
                                    "获取答疑次数成功：" + desc);

                    JSONObject jsonObject = new JSONObject(desc);
                    // The count is read only when the leftTimes key is present. Without it, the
                    // view hears nothing.
                    if (jsonObject.has("leftTimes")) {
                        AIQaLeftTime aiQaLeftTime = GsonUtils.fromJson(jsonObject.optString("leftTimes"), AIQaLeftTime.class);
                        if (mView != null) {
                            mView.onGetLeftTimesSuccess(aiQaLeftTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mView != null) {
                        mView.onGetLeftTimesFail(-1, "数据解析失败");
                    }
                }
            }
        });

    }

    /**
     * groupId and partnerId are appended unescaped, and a null value appends the text "null". As
     * an example, groupId g1, partnerId p1, no aiRecord and queueFirst 1 give
     * base&groupid=g1&partnerid=p1&uname=&color=368FFF&emoji_state=hide&queueFirst=1.
     */
    private StringBuilder configSoBotUrl(String groupId, String partnerId, int firstQuestion, int queueFirst) {
        StringBuilder stringBuilder = new StringBuilder(KDKTConfig.isTestEnvironment ? testUrl : url);
        stringBuilder.append(split);
        stringBuilder.append("groupid");
        stringBuilder.append(split2);
        stringBuilder.append(groupId);

        stringBuilder.append(split);
        stringBuilder.append("partnerid");
        stringBuilder.append(split2);
        stringBuilder.append(partnerId);

        stringBuilder.append(split);
        stringBuilder.append("uname");
        stringBuilder.append(split2);
        // The user name is URL-encoded, and it is empty when aiRecord is null.
        stringBuilder.append(
                KDKTManager.getInstance().aiRecord == null ? "" :
                        EncodeUtils.urlEncode(KDKTManager.getInstance().aiRecord.userName)
        );

        stringBuilder.append(split);
        stringBuilder.append("color");
        stringBuilder.append(split2);
        stringBuilder.append("368FFF");
        stringBuilder.append(split);
        stringBuilder.append("emoji_state");
        stringBuilder.append(split2);
        stringBuilder.append("hide");
        // 首次提问或需要优先排队时插队
        if (firstQuestion == 1 || queueFirst == 1) {
            stringBuilder.append(split);
            stringBuilder.append("queueFirst");
            stringBuilder.append(split2);
            stringBuilder.append(1);
        }
        return stringBuilder;
    }

    /**
     * 自定义参数拼接
     */
    private void configCustomParams(StringBuilder stringBuilder, AISoBotInfo soBotInfo, String leve, int queueFirst) {

        // Returns without appending anything when sobotIds is missing, so the URL then has no
        // customer_fields.
        if (stringBuilder == null || soBotInfo == null || soBotInfo.sobotIds == null) {
            return;
        }

        // The keys are field ids supplied by the server in sobotIds, and the values come from
        // local state. If two ids are equal, the later put overwrites the earlier one.
        HashMap<String, Object> hashMap = new HashMap<>();
        String grade = "";
        String subject = "";
        String vipTemplate = "";
        String vipDetail = "";

        // Grade, subject and vip data come from aiLoginInfo and aiRecord for AIRECORD, and from
        // repositoryParams for REPOSITORY. Any other class type leaves them empty.
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            if (KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null) {
                grade = KDKTManager.getInstance().aiLoginInfo.initInfo.gradeName;
                subject = KDKTManager.getInstance().aiLoginInfo.initInfo.subjectName;
            }

            if (KDKTManager.getInstance().aiRecord != null) {
                vipTemplate = KDKTManager.getInstance().aiRecord.vipTemplate;
                vipDetail = KDKTManager.getInstance().aiRecord.vipDetail;
            }
        } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            if (KDKTManager.getInstance().repositoryParams != null) {
                grade = KDKTManager.getInstance().repositoryParams.gradeName;
                subject = KDKTManager.getInstance().repositoryParams.subjectName;
                vipTemplate = KDKTManager.getInstance().repositoryParams.vipTemplate;
                vipDetail = KDKTManager.getInstance().repositoryParams.vipDetail;
            }
        }

        hashMap.put(soBotInfo.sobotIds.userId, KDKTManager.getInstance().userId); //学生id
        hashMap.put(soBotInfo.sobotIds.grade, grade); //年级名称
        hashMap.put(soBotInfo.sobotIds.subject, subject); //学科名称
        hashMap.put(soBotInfo.sobotIds.vip, vipTemplate); //用户会员模板名称
        hashMap.put(soBotInfo.sobotIds.vipDetail, vipDetail); //用户会员详情
        hashMap.put(soBotInfo.sobotIds.source, soBotInfo.ccTypeName); //来源
        //是否为第一个问题    是/否
        hashMap.put(soBotInfo.sobotIds.first, soBotInfo.firstQuestion == 1 || queueFirst == 1 ? "是" : "否");
        // level is the value the init caller passed in.
        hashMap.put(soBotInfo.sobotIds.level, leve); //用户等级

        stringBuilder.append(split);
        stringBuilder.append("customer_fields");
        stringBuilder.append(split2);
        // The map is serialized to JSON and then URL-encoded, so its quotes, braces and commas
        // travel as a single parameter value.
        stringBuilder.append(EncodeUtils.urlEncode(new Gson().toJson(hashMap)));
    }

    /**
     * 校验黑名单
     */
    public void checkQaBlackList(String checkUrl, String token, String partnerid, String blackStr, String cancelResult, AIVip operationResult) {
        // cancelResult is the chat URL and operationResult the vip; both are passed through
        // unchanged to onCheckSuccess. partnerid is appended to checkUrl without encoding.
        ISimpleHttpReq httpReq = new ISimpleHttpReq();
        httpReq.setUrl(checkUrl + "?partnerid=" + partnerid);

        Map<String, String> headers = new HashMap<>();
        // The token from the checkEnter response is sent as a header on this request.
        headers.put("token", token);
        headers.put("Content-Type", "application/json");
        httpReq.setHeaders(headers);

        sSimpleHttps.asyncGet(httpReq, new ISimpleHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                KdktSdkPluginManager
                        .getInstance()
                        .writeErrorLog(LogModule.AIRECORD
                                        .type,
                                String.format("检查黑名单请求成功: %s", result));
                try {
                    JSONObject object = new JSONObject(result);
                    String ret_code = object.optString("ret_code");
                    String user_status = object.optJSONObject("item") != null ? object.optJSONObject("item").optString("user_status") : "";

                    // Access is blocked only when ret_code is 000000 and user_status is 1. In that
                    // case the blackStr toast is shown and the view gets no callback. Any other
                    // combination continues.
                    if (TextUtils.equals("000000", ret_code) && TextUtils.equals("1", user_status)) {
                        //拦截
                        KDKTCommonToast.showShort(blackStr);
                        return;
                    }

                    afterBlackListCheck(cancelResult, operationResult);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON is treated like a network error, so the flow still
                    // continues to onCheckSuccess.
                    onError(-1, e.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Network errors also continue to onCheckSuccess. A failed lookup therefore does
                // not stop the chat from opening.
                afterBlackListCheck(cancelResult, operationResult);
            }
        });
    }

    /**
     * This is the single exit to onCheckSuccess, shared by the direct path and both outcomes of
     * the blacklist lookup.
     */
    private void afterBlackListCheck(String cancelResult, AIVip operationResult) {
        if (mView != null) {
            mView.onCheckSuccess(cancelResult, operationResult);
        }
    }

    /**
     * AI小班录播聊天
     */
    public void putAiRecordInitParam(RequestParams params, Serializable paramsData, int currentSecond) {
        //1是视频2是题目
        AIAction aiAction = paramsData != null && ((AIAction) paramsData).isHomeWork() ? (AIAction) paramsData :
                null;
        // Null data or any non-homework action gives subType 1.
        int subType = aiAction == null ? 1 : 2;

        // videoId is filled only when the action is a video. That branch casts data to
        // AIResource.Video.
        String videoId = paramsData != null && ((AIAction) paramsData).isVideo() ? ((AIResource.Video) ((AIAction) paramsData).data).videoId : "";
        // topicId and the exercise details are filled only for a homework action whose data is an
        // AIResource.Exercise. Otherwise they stay empty.
        String topicId = aiAction == null || !(aiAction.data instanceof AIResource.Exercise) ? "" : aiAction.exerciseId;
        AIResource.Exercise aiExercise = aiAction == null || !(aiAction.data instanceof AIResource.Exercise) ? null :
                (AIResource.Exercise) aiAction.data;
        // currentSecond is sent unchanged, whether the action is a video or an exercise.
        int videoSecsOffSet = currentSecond;
        String gradeCode = "";
        String subjectCode = "";
        String vipLevel = "";
        String partName = aiExercise == null ? "" : aiExercise.partName;
        String year = aiExercise == null ? "" : aiExercise.year;
        String province = aiExercise == null ? "" : aiExercise.province;
        String originType = aiExercise == null ? "" : aiExercise.originType;

        String studyRouteId = "";
        String packageId = "";
        String resourceId = "";

        //获取学科code
        if (KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null) {
            gradeCode = KDKTManager.getInstance().aiLoginInfo.initInfo.gradeCode;
            subjectCode = KDKTManager.getInstance().aiLoginInfo.initInfo.subjectCode;
        }

        if (KDKTManager.getInstance().aiRecord != null) {
            // vipLevel stays empty when aiRecord's value is null or empty.
            if (!TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.vipLevel)) {
                vipLevel = KDKTManager.getInstance().aiRecord.vipLevel;
            }

            if (KDKTManager.getInstance().aiRecord.extendInfo != null) {
                studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
                packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            }
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
        }

        // With org.json, putting a null value removes the key, so null ids or names from the
        // source objects are left out of the card.
        JSONObject aiCard = new JSONObject();
        try {
            aiCard.put("subType", subType);
            aiCard.put("videoId", videoId);
            aiCard.put("videoSecsOffSet", videoSecsOffSet);
            aiCard.put("topicId", topicId);
            aiCard.put("partName", partName);
            aiCard.put("year", year);
            aiCard.put("province", province);
            aiCard.put("originType", originType);

            aiCard.put("studyRouteId", studyRouteId);
            aiCard.put("packageId", packageId);

            aiCard.put("resourceId", resourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The card is sent as a nested object under aiCard. The repository builder uses selfAiCard
        // instead.
        params.put("aiCard", aiCard);
        params.put("ccType", 2);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("picUrl", "");
        params.put("level", vipLevel);
        // picUrl is always empty and needRenew is always 1 in this body.
        params.put("needRenew", "1");
        // Sends the parameters as a JSON body, which the init POST relies on.
        params.setUseJsonStreamer(true);

        KdktSdkPluginManager
                .getInstance()
                .writeErrorLog(LogModule.AIRECORD
                                .type,
                        "初始化会话：" + params.toString());
    }

    /**
     * 资源库聊天
     */
    public void putRepositoryInitParam(RequestParams params, Serializable paramsData, int currentSecond) {
        // The cast throws when data is not a RepositoryAction.
        RepositoryAction repositoryAction = paramsData != null ? (RepositoryAction) paramsData : null;

        int videoAnswerType = 0;
        String videoId = "";
        String videoUrl = "";
        String videoKnowledgeName = "";
        String topicId = "";
        int videoSecsOffSet = currentSecond;

        //获取学科code
        String gradeCode = "";
        String subjectCode = "";
        String vipLevel = "";

        if (repositoryAction != null) {

            //问题类型：6视频7题目
            videoAnswerType = repositoryAction.isHomeWork() ? 7 : 6;

            // The video fields need both a non-null video and isVideo to be true.
            if (repositoryAction.video != null && repositoryAction.isVideo()) {
                videoId = repositoryAction.video.getId();
                videoUrl = repositoryAction.video.getFileUrl();
                videoKnowledgeName = repositoryAction.video.getFileName();
            }

            // topicId is taken whenever topic is non-null, even for a video action.
            if (repositoryAction.topic != null) {
                topicId = repositoryAction.topic.getTopicId();
            }
        }

        if (KDKTManager.getInstance().repositoryParams != null) {
            gradeCode = KDKTManager.getInstance().repositoryParams.gradeCode;
            subjectCode = KDKTManager.getInstance().repositoryParams.subjectCode;

            if (!TextUtils.isEmpty(KDKTManager.getInstance().repositoryParams.vipLevel)) {
                vipLevel = KDKTManager.getInstance().repositoryParams.vipLevel;
            }
        }

        JSONObject selfAiCard = new JSONObject();
        try {
            selfAiCard.put("subType", videoAnswerType);
            selfAiCard.put("videoId", videoId);
            selfAiCard.put("videoSecsOffSet", videoSecsOffSet);
            selfAiCard.put("videoUrl", videoUrl);
            selfAiCard.put("topicId", topicId);
            selfAiCard.put("videoKnowledgeName", videoKnowledgeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ccType 5 here matches the repository mapping used by checkConversation and
        // getQaLeftTimes.
        params.put("selfAiCard", selfAiCard);
        params.put("ccType", 5);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("picUrl", "");
        params.put("level", vipLevel);
        params.put("needRenew", "1");
        params.setUseJsonStreamer(true);

        KdktSdkPluginManager
                .getInstance()
                .writeErrorLog(LogModule.AIRECORD
                                .type,
                        "初始化会话：" + params.toString());
    }
}
