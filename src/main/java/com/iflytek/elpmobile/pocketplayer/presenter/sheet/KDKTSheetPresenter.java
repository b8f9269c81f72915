/*
 * Submits the user's answer-sheet answer and fetches answer-sheet details from the live-room
 * server, building JSON-streamed POST bodies from session data held by the KDKTManager singleton.
 * Each request goes through the plugin manager's network manager to the host from KDKTStaticConfig
 * plus a fixed path, and its anonymous handler parses the response and forwards it to the one held
 * KDKTSheetView. The view is set by the second constructor or by the overloads that take a view,
 * and all pending callbacks share it, so the last caller to set it receives every later result.
 * detachView clears it, and callbacks that arrive afterwards skip the view.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.sheet;

import android.content.Context;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;
import com.iflytek.elpmobile.pocketplayer.model.AnswerType;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.IntenetUtil;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KDKTSheetPresenter {

	/**
	 * Joined to the host URL by a "%s%s" format that inserts no separator, so the path carries its
	 * own leading slash.
	 */
	private static final String URL_LIVE_ANSWERSHEETCOMMIT = "/room/submitQuestionnaireAnswer"; // 提交答案

	public static final String URL_LIVE_ANSWERSHEETDETAIL = "/room/getQuestionnaireInfo";   // 获取问题卡详情

    /**
     * MVPView
     */
    private KDKTSheetView mKDKTSheetView;

    /**
     * 上下文对象
     */
	private Context mContext;

    /**
     * Constructors
     * @param context
     */
    public KDKTSheetPresenter(Context context) {
        // Keeps the application context rather than the caller's; it is read only for the network
        // state in the detail-failure log.
        mContext = context.getApplicationContext();
    }

    public KDKTSheetPresenter(Context context,KDKTSheetView view) {
        mContext = context.getApplicationContext();
        mKDKTSheetView = view;
    }

    /**
     * 提交答案
     * @param questionID
     * @param answer
     */
	public void commitAnswerSheet(long questionID, String answer,KDKTSheetView view){
        // Replaces any previously held view, so a callback still pending from an earlier request
        // will report to this one.
        mKDKTSheetView = view;
        // This overload passes scene 0, which the operation record below receives as true.
        commitAnswerSheet(questionID,answer,0);
    }

    public void detachView(){
        // The request itself is not cancelled; its handlers find a null view and drop the result.
        mKDKTSheetView = null;
    }

    /**
     * 提交答案
     * @param questionID
     * @param answer
     */
    public void commitAnswerSheet(long questionID, String answer, int scene) {
        OperateRecordUtils.answerSheetCommit(scene == 0, questionID, answer);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ANSWERSHEET.type, "答题卡提交:" + questionID + "|" + answer);
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("userId", KDKTManager.getInstance().userId);
        params.put("questionId", questionID);
        params.put("answer", answer);
        // Falls back to an empty string without class info, so the classCode key is sent in every
        // case.
        params.put("classCode", KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "");
        params.put("scene", scene);
        params.setUseJsonStreamer(true);


        final String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),URL_LIVE_ANSWERSHEETCOMMIT);
        // Unlike the detail request, this post also passes AnswerType.SHEET.type.
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, AnswerType.SHEET.type, new ResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    // optInt yields 0 and optString yields an empty string when the key is absent.
                    int status  = obj.optInt("status");
                    String message = obj.optString("message");
                    String submessage = obj.optString("submessage");

                    // The level prompt is updated only when the key is present; a response without
                    // currentLevel leaves it unchanged.
                    if(obj.has("currentLevel"))
                    {
                        int level = obj.optInt("currentLevel");
                        KDKTIMManager.getInstance().updateLevelPrompt(level);
                    }
                    // Checked at callback time, because the view may have been detached or
                    // replaced since the request was sent.
                    if(mKDKTSheetView != null){
                        mKDKTSheetView.submitSuccess(status,submessage,message);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int statusCode, String content) {
                // Only the response body reaches the view; the status code is not passed on.
                if(mKDKTSheetView != null){
                    mKDKTSheetView.onError(content);
                }
            }
        });
    }

    public void getAnswerSheetDetail(long questionId,int scene,KDKTSheetView view){
        mKDKTSheetView = view;
        getAnswerSheetDetail(questionId,scene);
    }

    /**
     * 获取答题卡详情
     * @param questionID
     */
    public void getAnswerSheetDetail(long questionID, int scene) {
        // Unlike the commit request, this body carries no userId.
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("classCode", KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "");
        params.put("questionId", questionID);
        params.put("scene", scene);
        params.setUseJsonStreamer(true);

        final String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),URL_LIVE_ANSWERSHEETDETAIL);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url,params,new ResponseHandler.CommonHandler(){
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    // The opt getters turn missing keys into 0, "" or null instead of throwing.
                    AnswerSheet map = new AnswerSheet();
                    // Despite its name, map is an AnswerSheet whose fields are filled one by one
                    // from the response.
                    map.roomId = obj.optInt("roomId");
                    map.creatorId = obj.optString("creatorId");
                    map.questionId = obj.optLong("questionId");
                    map.answer = obj.optString("answer");
                    map.type = obj.optInt("type");
                    JSONArray options = obj.optJSONArray("optionAll");
                    List<AnswerSheet.Option> list = new ArrayList<>();
                    // A missing optionAll gives an empty list, and non-object entries are skipped,
                    // so [{"index":0,"optionName":"A"}, 5] yields one option.
                    for (int i = 0; options != null && i < options.length(); i++) {
                        JSONObject json = options.optJSONObject(i);
                        if (json == null) {
                            continue;
                        }
                        AnswerSheet.Option option = new AnswerSheet.Option();
                        option.index = json.optInt("index");
                        option.optionName = json.optString("optionName");
                        list.add(option);
                    }
                    map.optionAll = list;
                    if(mKDKTSheetView != null){
                        mKDKTSheetView.setupAnswerSheet(map);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                // Status code and message are joined with no separator, so 500 and "error" show as
                // "500error".
                KDKTCommonToast.showShort(statusCode + error_msg);
                // 获取直播间问题卡详细接口失败
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "获取答题卡详情接口失败",
                        IntenetUtil.getNetworkState(mContext)+KDKTStaticConfig.getZBPTHostUrl()+
                                URL_LIVE_ANSWERSHEETDETAIL,statusCode, error_msg, KDKTManager.getInstance().roomId, KDKTManager.getInstance().userId);
            }
        });
    }
}
