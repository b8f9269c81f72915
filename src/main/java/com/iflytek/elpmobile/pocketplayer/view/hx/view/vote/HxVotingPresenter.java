/*
 * Presenter for in-room voting, with three requests built from
 * NetworkConstants.getHxLiveWisdomUrl() plus one of the path constants. attachView and detachView
 * set the view that receives results, and every callback checks it for null, so a response
 * arriving after detach is dropped. The info and result responses are parsed inside try/catch. A
 * parse error is passed to ExceptionAspectJ with a join point and printed, and network failures of
 * these two requests are ignored. The submit request reports success or failure to the view
 * through showSubmitResult.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingOption;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingResultInfo;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

public class HxVotingPresenter {

    /**
     * Null before attachView and after detachView; callbacks must check it before use.
     */
    private HxVotingView mView;

    /**
     * Path suffixes appended to the base URL, for example base + "/voting/info".
     */
    public static final String URL_VOTING_INFO = "/voting/info";
    public static final String URL_VOTING_RESULT = "/voting/result";
    public static final String URL_VOTING_SUBMIT = "/voting/submit";

    /* AspectJ join points for the exception handlers of the info and result requests */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Each static part describes a catch clause for java.lang.Exception named e in an anonymous
     * handler class; the handlers below build join points from them.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HxVotingPresenter.java", HxVotingPresenter.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.HxVotingPresenter$3",
                        "java.lang.Exception", "e"), 123);
        ajc$tjp_1 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.HxVotingPresenter$2",
                        "java.lang.Exception", "e"), 77);
    }

    public void attachView(HxVotingView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }



    /*获取投票信息*/
    public void getVotingInfo(String votingId) {
        RequestParams params = new RequestParams();
        params.put("votingId", votingId);
        // The room id comes from KDKTManager and is sent as a string, like votingId.
        params.put("roomId", String.valueOf(KDKTManager.getInstance().getRoomId()));

        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(),
                URL_VOTING_INFO);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
                try {
                    // Parses by hand. A missing "type" yields 0 through optInt, and a missing
                    // "optionAll" array leaves info.options unassigned.
                    JSONObject object = new JSONObject(body);
                    HxVotingInfo info = new HxVotingInfo();
                    info.votingId = object.optString("votingId");
                    info.type = object.optInt("type");
                    JSONArray options = object.optJSONArray("optionAll");
                    if (options != null) {
                        // The TypeToken carries the generic List<HxVotingOption> type so Gson
                        // builds the option objects from the array text.
                        info.options = new Gson().fromJson(options.toString(), new TypeToken<List<HxVotingOption>>(){}.getType());
                    }
                    if (mView != null) {
                        mView.showVotingInfo(info);
                    }
                } catch (Exception exception) {
                    // The join point carries this handler as the target and the caught exception
                    // as its argument.
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, exception);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailed(int statusCode, String info) {

            }
        });
    }

    /*获取投票结果*/
    public void getVotingResult(String votingId) {
        RequestParams params = new RequestParams();
        params.put("votingId", votingId);
        params.put("roomId", String.valueOf(KDKTManager.getInstance().getRoomId()));
        // 投票进度标识：student
        params.put("role", "student");

        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(),
                URL_VOTING_RESULT);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
                try {
                    // Maps the whole body onto HxVotingResultInfo. Gson returns null for an empty
                    // body, which the next check handles.
                    HxVotingResultInfo votingResult = new Gson().fromJson(body,
                            HxVotingResultInfo.class);

                    if (mView != null && votingResult != null) {
                        mView.showVotingResult(votingResult);
                    }
                } catch (Exception exception) {
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, null, exception);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailed(int statusCode, String info) {

            }
        });
    }

    /*投票确认提交*/
    public void submit(HxVotingInfo info) {
        // Without a votingId no request is sent and the view gets no submit callback.
        if (info == null || TextUtils.isEmpty(info.votingId)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("votingId", info.votingId);
        params.put("answer", info.getSelectedAnswer());
        // Elapsed milliseconds since info.getStartTime(), narrowed to int. A start 12,500 ms
        // earlier sends 12500.
        params.put("answerTime", (int) (System.currentTimeMillis() - info.getStartTime()));
        params.put("roomId", String.valueOf(KDKTManager.getInstance().getRoomId()));
        // lessonId is sent only when aiRecord exists, and courseId additionally requires its
        // extendInfo.
        if (KDKTManager.getInstance().aiRecord != null) {
            if (KDKTManager.getInstance().aiRecord.extendInfo != null) {
                params.put("courseId", KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId);
            }
            params.put("lessonId", KDKTManager.getInstance().aiRecord.lessonId);
        }
        // Unlike the two GET requests, this POST turns on the JSON streamer flag of its params.
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(),
                URL_VOTING_SUBMIT);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
                // Any success callback counts as a successful submit; the body is not inspected.
                if (mView != null) {
                    mView.showSubmitResult(true);
                }
            }

            @Override
            public void onFailed(int statusCode, String info) {
                if (mView != null) {
                    mView.showSubmitResult(false);
                }
            }
        });
    }
}
