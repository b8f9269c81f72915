/*
 * Loads and deletes the knowledge marks of a replayed room over HTTP GET and reports results to an
 * attached IReplayMarkView. Callers attach the view, set the replay time range with
 * setReplayVideoTime, then call getMarksInfo; deleteMark may follow for any listed mark. Results
 * arrive in network callbacks, and each one checks mView first, so results after detachView are
 * dropped. Subclasses override getMarksInfo and deleteMark to use other endpoints while reusing
 * mView and this callback contract.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class KDKTReplayMarkPresenter {

    public static final String GET_MARK_INFO = "/keyMark/getMark";
    public static final String DELETE_MARK_INFO = "/keyMark/delMark";

    /**
     * Receives every result; it is null before attachView and after detachView.
     */
    public IReplayMarkView mView;

    /**
     * Inclusive bounds, in the unit of markSiteTime, for the marks getMarksInfo keeps. Both stay 0
     * until setReplayVideoTime runs, and then only marks at time 0 would survive the filter.
     */
    public long mStartTime;
    public long mEndTime;

    public void attachView(IReplayMarkView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void getMarksInfo() {
        String url = String.format("%s%s",
                KDKTStaticConfig.getZBPTHostUrl(), GET_MARK_INFO);
        RequestParams params = new RequestParams();
        // Marks are requested per room, using the room id KDKTManager holds when the call is made.
        params.put("roomId", KDKTManager.getInstance().roomId);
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
                        MarksInfo marksInfo = null;
                        try {
                            // An empty or unparseable body leaves marksInfo null, and the view
                            // then gets a success callback with null data.
                            marksInfo = new Gson().fromJson(content, MarksInfo.class);
                            if (marksInfo != null && marksInfo.keyMarks != null) {
                                // drop marks outside the replayed time range
                                Iterator<MarksInfo.Mark> iterator = marksInfo.keyMarks.iterator();
                                while (iterator.hasNext()) {
                                    MarksInfo.Mark mark = iterator.next();
                                    // With a range of 1000 to 5000, marks at 999 and 5001 are
                                    // removed, while marks at 1000 and 5000 stay.
                                    if ((mark != null && mark.markSiteTime < mStartTime)
                                            || mark.markSiteTime > mEndTime) {
                                        iterator.remove();
                                    }
                                }
                                // Sorting runs after filtering, earliest first, comparing two
                                // marks by the difference of their times.
                                Collections.sort(marksInfo.keyMarks, (o1, o2) ->
                                        (int) (o1.markSiteTime - o2.markSiteTime));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mView != null) {
                            mView.onShowMarksInfo(true, marksInfo != null ? marksInfo.keyMarks : null);
                        }
                    }
                });
    }

    public void deleteMark(MarksInfo.Mark mark) {
        if (mark == null) return;
        String url = String.format("%s%s",
                KDKTStaticConfig.getZBPTHostUrl(), DELETE_MARK_INFO);
        RequestParams params = new RequestParams();
        // Only the id is sent. On success the same mark object is passed back so the view can drop
        // it, while a failure reports null.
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
                            mView.onDeleteMarkResult(true, mark);
                        }
                    }
                });
    }

    /**
     * Must be called before getMarksInfo, because the filter reads these values when the response
     * arrives.
     */
    public void setReplayVideoTime(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public interface IReplayMarkView {
        void onShowMarksInfo(boolean isSuccess, List<MarksInfo.Mark> data);

        void onDeleteMarkResult(boolean isSuccess, MarksInfo.Mark mark);
    }

}
