/*
 * Replaces the replay presenter's network calls with AI-class endpoints while keeping the
 * inherited mView and IReplayMarkView callbacks. getMarksInfo sends the current AI record's
 * resource, study route and package ids. It parses the body as a bare JSON array of AIClassMark
 * rather than an object wrapping keyMarks. It orders the array by time without the replay
 * time-range filtering, so setReplayVideoTime has no effect here. deleteMark differs from the base
 * only in its path.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay.KDKTReplayMarkPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KDKTAIClassMarkPresenter extends KDKTReplayMarkPresenter {

    public static final String GET_AI_CLASS_MARK_INFO = "/aiKeyMark/getKeyMark";
    public static final String DELETE_AI_CLASS_MARK_INFO = "/aiKeyMark/delKeyMark";

    @Override
    public void getMarksInfo() {
        String url = String.format("%s%s",
                KDKTStaticConfig.getZBPTHostUrl(), GET_AI_CLASS_MARK_INFO);
        RequestParams params = new RequestParams();
        // Without an AI record and its extendInfo, the request is still sent, just with no
        // parameters.
        if (KDKTManager.getInstance().aiRecord != null
                && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            params.put("resourcesId", KDKTManager.getInstance().aiRecord.resourceId);
            params.put("studyRouteId", KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId);
            params.put("packageId", KDKTManager.getInstance().aiRecord.extendInfo.packageId);
        }
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params,
                new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int statusCode, String errorMsg) {
                        if (mView != null) {
                            mView.onShowMarksInfo(false, null);
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        // Starts as an empty list so a body that makes fromJson throw still yields
                        // a success callback with no marks rather than null.
                        List<MarksInfo.Mark> marks = new ArrayList<>();
                        try {
                            // The TypeToken keeps the element type, so each entry is built as an
                            // AIClassMark and carries the extra ids; it is held here as a base
                            // Mark.
                            marks = new Gson().fromJson(content,
                                    new TypeToken<List<AIClassMarksInfo.AIClassMark>>() {
                                    }.getType());
                            // Earliest first, comparing two marks by the difference of their
                            // times.
                            Collections.sort(marks, (o1, o2) ->
                                    (int) (o1.markSiteTime - o2.markSiteTime));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mView != null) {
                            // Reports success even when parsing failed; the view must cope with an
                            // empty or null list.
                            mView.onShowMarksInfo(true, marks);
                        }
                    }
                });
    }

    @Override
    public void deleteMark(MarksInfo.Mark mark) {
        if (mark == null) return;
        String url = String.format("%s%s",
                KDKTStaticConfig.getZBPTHostUrl(), DELETE_AI_CLASS_MARK_INFO);
        RequestParams params = new RequestParams();
        // Only the mark's id is sent; the server is not told which endpoint family the mark came
        // from beyond the path.
        params.put("id", mark.id);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params,
                new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int statusCode, String errorMsg) {
                        if (mView != null) {
                            mView.onDeleteMarkResult(false, null);
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        if (mView != null) {
                            // Hands back the same mark object that was deleted so the view can
                            // remove it from its list.
                            mView.onDeleteMarkResult(true, mark);
                        }
                    }
                });
    }


}
