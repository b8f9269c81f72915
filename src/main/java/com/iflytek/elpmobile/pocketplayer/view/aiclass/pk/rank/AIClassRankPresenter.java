/*
 * Fetches the PK rank list over HTTP and hands it to whichever view is attached. Request
 * parameters come from the current aiRecord on KDKTManager. A successful body is parsed with Gson
 * as a JSON array of AIClassRankInfo, and the entry flagged me is moved to the front before
 * delivery through onShowRankInfo. A failed request delivers null. A parse exception delivers
 * whatever list had been assigned before it was thrown.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rank;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import java.util.Iterator;
import java.util.List;

public class AIClassRankPresenter {

    /**
     * Path appended directly to the host returned by KDKTStaticConfig.getZBPTHostUrl().
     */
    public static final String GET_PK_RANK = "/aiv3/learningPkClazz/getPkRankList";
    private IAIClassRankView mView;

    public void attachView(IAIClassRankView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * The type is sent as given; when there is no aiRecord, type is the only parameter. The
     * request is set to retry three times.
     */
    public void getPKRankInfo(int type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        if (KDKTManager.getInstance().aiRecord != null) {
            params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
            // Assumes extendInfo is non-null whenever aiRecord is.
            params.put("studyRouteId", KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId);
            params.put("packageId", KDKTManager.getInstance().aiRecord.extendInfo.packageId);
        }
        params.setRetryCount(3);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), GET_PK_RANK), params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String object) {
                List<AIClassRankInfo> rankInfoList = null;
                try {
                    rankInfoList = new Gson().fromJson(object,
                            new TypeToken<List<AIClassRankInfo>>() {
                            }.getType());
                    //item.me为true时 则为自己
                    AIClassRankInfo info = null;
                    // Only the first entry with me set is moved, and the rest keep server order.
                    // For example, [A, B, Me, C] becomes [Me, A, B, C]. With no me entry, the list
                    // is unchanged.
                    if (rankInfoList != null) {
                        Iterator<AIClassRankInfo> it = rankInfoList.iterator();
                        while (it.hasNext()) {
                            AIClassRankInfo item = it.next();
                            if (item.me) {
                                info = item;
                                it.remove();
                                break;
                            }
                        }
                        if (info != null) {
                            rankInfoList.add(0, info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // mView is null after detachView, so a response arriving after the view has left
                // the window is dropped.
                if (mView != null) {
                    mView.onShowRankInfo(rankInfoList);
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                if (mView != null) {
                    mView.onShowRankInfo(null);
                }
            }
        });
    }

    /**
     * Receives the reordered list, or null on failure.
     */
    public interface IAIClassRankView {
        void onShowRankInfo(List<AIClassRankInfo> rankInfoList);
    }
}
