/*
 * Loads interactive questions for playback, shows them together with any earlier answer, and
 * submits answers. initInteractList flattens the live resources' knowledge, video and interaction
 * lists into two local lists. showInteract looks an id up in those lists, marks the previously
 * chosen option and posts SHOW_INTERACT through KDKTIMManager, while endInteract posts
 * HIDE_INTERACT. commitInteract sends a choice to the live endpoint as a JSON POST when isFromLive
 * is set. Otherwise it sends a GET to a record or repository endpoint, chosen by KDKTManager's
 * class type. Request data is read from KDKTManager's shared state at the moment of the call.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.InteractAnswer;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTLiveResources;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

public class InteractHelper {

    /**
     * Filled only by initInteractList, which appends, so a second call adds every interaction
     * again.
     */
    private List<InteractInfo> mInteractList = new ArrayList<>();
    private List<InteractAnswer> mAnswerList = new ArrayList<>();
    /**
     * Holds the interaction last looked up by showInteract; it is null after a lookup that finds
     * nothing.
     */
    private InteractInfo mInteract;
    /**
     * Selects the submission path and also gates whether initInteractList loads anything, so it
     * must be set before either is called.
     */
    public boolean isFromLive = false;

    private void commitLiveInteract(InteractInfo interact, String optionId, int isSkip, ResponseHandler.CommonHandler handler) {
        DTLiveResources liveResources = KDKTManager.getInstance().liveResources;
        // Without live resources the request is skipped and the handler is never called.
        if (liveResources == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // The parameters go out as a JSON body rather than form fields.
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), "/student/submitInteract");
        params.put("specificId", liveResources.specificId);
        params.put("chapterId", liveResources.chapterId);
        params.put("lessonId", liveResources.lessonId);
        params.put("roomId", liveResources.roomId);

        params.put("resourceId", interact.resourcesId);
        params.put("vodId", interact.vodId);
        params.put("interactId", interact.interactId);

        // 1 means the question was skipped and 0 means a normal answer, as computed by
        // commitInteract.
        params.put("commitFlag", isSkip);
        // A null or empty option id is sent as an empty string.
        params.put("interactOptionId", TextUtils.isEmpty(optionId) ? "" : optionId);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, handler);
    }

    protected void commitAIInteract(InteractInfo interact, String optionId, ResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("interactId", interact.interactId);
        params.put("interactOptionId", optionId);

        String url = "";
        // AIRECORD sends the token, the vod id string, the resource id, the room id (empty when
        // login info or its room id is missing) and extendInfo serialized with Gson; REPOSITORY
        // sends only the interaction and option ids.
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            params.put("token", KDKTManager.getInstance().mToken);
            params.put("vodId", interact.vodIdStr);
            params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
            params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
            params.put("extendInfo", new Gson().toJson(KDKTManager.getInstance().aiRecord.extendInfo));
            url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), "/v3/aiStudy/submitInteractOption");
        } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            url = String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), "/app/storage/submitInteractOption");
        }
        // Any other class type leaves the URL empty, so nothing is sent and the handler is never
        // called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, handler);
    }

    public void commitInteract(InteractInfo interact, String optionId, ResponseHandler.CommonHandler handler) {
        if (isFromLive) {
            // 0 表示正常提交答案，1表示不作答
            commitLiveInteract(interact, optionId, TextUtils.isEmpty(optionId) ? 1 : 0, handler);
        } else {
            commitAIInteract(interact, optionId, handler);
        }
    }

    public void endInteract() {
        KDKTIMManager.getInstance().postEvent("HIDE_INTERACT");
    }

    public String getInteractId(JSONObject result) {
        String id = "";
        try {
            // optString returns an empty string for a missing key; a null result throws, which is
            // reported, and the method then returns an empty string.
            id = result.optString("interactId");
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(exceptionJoinPoint, this, null, e));
            e.printStackTrace();
        }
        return id;
    }

    public void initInteractList() {
        if (!isFromLive) {
            return;
        }
        DTLiveResources liveResources = KDKTManager.getInstance().liveResources;
        if (liveResources == null || CollectionUtils.isEmpty(liveResources.followClazzKnowledgeList)) {
            return;
        }
        // Every non-null knowledge entry that has videos is walked. In each non-null video that
        // has interactions, each interaction is stamped with that video's vodId before it is
        // added, and the video's saved answers are added as well. Videos without interactions add
        // no answers.
        CollectionUtils.forAllDo(liveResources.followClazzKnowledgeList, (index, kn) -> {
            if (kn != null && !CollectionUtils.isEmpty(kn.vodList)) {
                CollectionUtils.forAllDo(kn.vodList, (i, vod) -> {
                    if (vod == null || CollectionUtils.isEmpty(vod.interactList)) {
                        return;
                    }
                    CollectionUtils.forAllDo(vod.interactList, (x, out) -> {
                        out.vodId = vod.vodId;
                        mInteractList.add(out);
                    });
                    if (!CollectionUtils.isEmpty(vod.userInteractAnswerList)) {
                        mAnswerList.addAll(vod.userInteractAnswerList);
                    }
                });
            }
        });
    }

    /**
     * Static join point describing the catch clause in getInteractId; it is passed to
     * ExceptionAspectJ together with the caught exception.
     */
    private final static JoinPoint.StaticPart exceptionJoinPoint;

    static {
        Factory factory = new Factory("InteractHelper.java", InteractHelper.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.helper.InteractHelper", "java.lang.Exception", "e"),
                81);
    }

    public void showInteract(String id) {

        mInteract = CollectionUtils.find(mInteractList, info -> TextUtils.equals(info.interactId, id));
        if (mInteract == null) {
            return;
        }
        // A saved answer sets userAnswer and flags the option whose id equals its
        // interactOptionId; the other options keep their current isUserSelected value.
        InteractAnswer localAnswer = CollectionUtils.find(mAnswerList, answer -> TextUtils.equals(answer.interactId, id));
        if (localAnswer != null) {
            mInteract.userAnswer = localAnswer;
            CollectionUtils.forAllDo(mInteract.optionList, (x, op) -> {
                if (TextUtils.equals(op.id, localAnswer.interactOptionId)) {
                    op.isUserSelected = true;
                }
            });
        }
        KDKTIMManager.getInstance().postEvent("SHOW_INTERACT", mInteract);
    }

    /**
     * Uses the same id test as the lambdas in showInteract, with TextUtils.equals treating two
     * nulls as equal.
     */
    static boolean matchesInteractInfo(String interactId, InteractInfo info) {
        return TextUtils.equals(info.interactId, interactId);
    }

    static boolean matchesInteractAnswer(String interactId, InteractAnswer answer) {
        return TextUtils.equals(answer.interactId, interactId);
    }
}
