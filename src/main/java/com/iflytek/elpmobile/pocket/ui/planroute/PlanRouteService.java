/*
 * Wraps the study-plan network calls and turns their JSON into StudyRouteInfo lists or a
 * re-serialized record, reporting every outcome through one RouteCallback. The three list fetches
 * share one pattern: a request failure or Gson parse exception goes to onListError, success goes
 * to onRouteListLoaded, and error responses with data are handed to CallbackUtils. The record
 * loaders use StudyRouteLoader and deliver only while the given context's activity is alive. A
 * null callback is allowed, because each delivery checks for it.
 */
package com.iflytek.elpmobile.pocket.ui.planroute;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.AIRecordInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.PlanLearnRecommendInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteLoader;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class PlanRouteService {

    /**
     * One listener serves both list and record results; a single request only ever calls the
     * methods of its own kind.
     */
    public interface RouteCallback {
        void onRouteListLoaded(List<StudyRouteInfo> datas);
        void onListError(String msg);
        /**
         * In the record loaders, teacherQuestion receives the loader's flag and report receives
         * requestDoingQuestion.
         */
        void onRecordSaved(String data, boolean teacherQuestion, boolean report);
        void onRecordError(String msg, boolean report);
        void onRecordFailed(String msg);
    }

    /**
     * Null response data yields onRouteListLoaded(null), not an empty list, so receivers must
     * handle null.
     */
    public void fetchPlanLearningList(List<String> specificIds, String grade, RouteCallback callback) {
        AppEngine.getInstance().getNetworkManager().requestPlanLearningList(specificIds, grade, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String msg) {
                if (callback != null) {
                    callback.onListError(msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    List<StudyRouteInfo> items = null;
                    if (data != null) {
                        items = GsonUtils.fromJson(data.toString(), new TypeToken<List<StudyRouteInfo>>() {
                        }.getType());
                    }
                    if (callback != null) {
                        callback.onRouteListLoaded(items);
                    }
                } catch (Exception e) {
                    // The parse failure is reported with the exception's text as the message.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onListError(e.toString());
                    }
                }
            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // Error responses that carry data are routed by CallbackUtils using this same
                // callback object.
                CallbackUtils.notifyCallback(this, code, msg, data);
            }
        }, "getPlanLearningList");

    }

    /**
     * Arguments go to the request in grade, subject, stage order, unlike this method's stage,
     * grade, subject. Success yields a non-null list from mergeRouteResources, empty when data is
     * null.
     */
    public void fetchRecommendList(String stage, String grade, String subject, RouteCallback callback) {
        AppEngine.getInstance().getNetworkManager().requestPlanLearningRecommendList(grade, subject, stage, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String msg) {
                if (callback != null) {
                    callback.onListError(msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    PlanLearnRecommendInfo bean = null;
                    if (data != null) {
                        bean = GsonUtils.fromJson(data.toString(), PlanLearnRecommendInfo.class);
                    }
                    List<StudyRouteInfo> infos = mergeRouteResources(bean);
                    if (callback != null) {
                        callback.onRouteListLoaded(infos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onListError(e.toString());
                    }
                }
            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                CallbackUtils.notifyCallback(this, code, msg, data);
            }
        }, "getPlanLearningRecommendList");
    }

    /**
     * Same pattern as fetchPlanLearningList against the free-experience endpoint; null data also
     * gives a null list.
     */
    public void fetchFreeExperienceList(String stage, String grade, String subject, RouteCallback callback) {
        AppEngine.getInstance().getNetworkManager().requestPlanFreeExperienceList(grade, subject, stage, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String msg) {
                if (callback != null) {
                    callback.onListError(msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    List<StudyRouteInfo> items = null;
                    if (data != null) {
                        items = GsonUtils.fromJson(data.toString(), new TypeToken<List<StudyRouteInfo>>() {
                        }.getType());
                    }
                    if (callback != null) {
                        callback.onRouteListLoaded(items);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onListError(e.toString());
                    }
                }
            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                CallbackUtils.notifyCallback(this, code, msg, data);
            }
        }, "requstPlanFreeExprienceList");
    }

    /**
     * Week-clean resources come first, each flagged "1", then specific resources follow unflagged.
     * Example: 2 week-clean and 3 specific give 5 items, with only the first two flagged. A null
     * bean or empty lists give an empty list.
     */
    private List<StudyRouteInfo> mergeRouteResources(PlanLearnRecommendInfo bn) {
        List<StudyRouteInfo> studyRouteInfos = new ArrayList<>();
        if (null != bn) {
            if (!ListUtils2.isEmpty(bn.getWeekCleanResourceList())) {
                List<StudyRouteInfo> weekCleans = bn.getWeekCleanResourceList();
                for (StudyRouteInfo bean : weekCleans) {
                    // The flag is set on the parsed bean itself before it is added.
                    bean.setWeekCleanFlag("1");
                    studyRouteInfos.add(bean);
                }

            }

            if (!ListUtils2.isEmpty(bn.getAxSpecificResourceList())) {
                studyRouteInfos.addAll(bn.getAxSpecificResourceList());
            }
        }
        return studyRouteInfos;
    }

    public void loadRecord(Context context, StudyRouteInfo item, boolean requestDoingQuestion, PlanResourceType type, RouteCallback callback) {
        StudyRouteLoader routeLoader = new StudyRouteLoader();
        // Every key comes from item, so item must be non-null.
        routeLoader.requestAIRecord(item.getChapterId(), item.getId(), item.getSubjectCode(), item.getGradeCode(), item.getSourceId(), item.getStageCode(), type, new StudyRouteLoader.ResultCallback() {
            @Override
            public void onSuccess3(String data, boolean flag) {

                // Nothing is delivered once the context's activity is gone.
                if (ActivityUtils.isActivityAlive(context)) {
                    if (null != callback) {
                        boolean bError = false;
                        if (null != data) {
                            try {
                                AIRecordInfo info = GsonUtils.fromJson(data, AIRecordInfo.class);
                                if (info != null) {
                                    // isReport is forced false before re-serializing; the receiver
                                    // gets JSON, not the object.
                                    info.isReport = false;
                                }
                                String jsonData = GsonUtils.toJson(info);
                                // The callback runs inside the try, so an exception thrown by
                                // onRecordSaved is also caught and reported as onRecordFailed("").
                                callback.onRecordSaved(jsonData, flag, requestDoingQuestion);
                            } catch (Exception e) {
                                e.printStackTrace();
                                bError = true;
                            }
                        } else {
                            // Null data counts as a failure with an empty message.
                            bError = true;
                        }

                        if (bError && ActivityUtils.isActivityAlive(context) && null != callback) {
                            callback.onRecordFailed("");
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (ActivityUtils.isActivityAlive(context)) {
                    if (null != callback) {
                        callback.onRecordFailed(message);
                    }
                }
            }

            @Override
            public void onVipRequired(String message) {
                if (ActivityUtils.isActivityAlive(context)) {
                    if (null != callback) {
                        // VIP-required responses go to onRecordError with requestDoingQuestion,
                        // separate from ordinary failures.
                        callback.onRecordError(message, requestDoingQuestion);
                    }
                }
            }
        });
    }


    public void loadPlanRecord(Context context, StudyRouteInfo item, boolean requestDoingQuestion, RouteCallback callback) {
        // The plan variant of loadRecord, using resource type PLAN_LEARN.
        loadRecord(context, item, requestDoingQuestion, PlanResourceType.PLAN_LEARN, callback);
    }

    public void loadFreeRecord(Context context, StudyRouteInfo item, boolean requestDoingQuestion, RouteCallback callback) {
        StudyRouteLoader routeLoader = new StudyRouteLoader();
        // The free-experience record is keyed by specific id, chapter, source and subject, with no
        // PlanResourceType; success and error handling match loadRecord.
        routeLoader.requestSubjectRecord(item.getSpecificId(), item.getChapterId(), item.getSourceId(), item.getSubjectCode(), new StudyRouteLoader.ResultCallback() {
            @Override
            public void onSuccess3(String data, boolean flag) {

                if (ActivityUtils.isActivityAlive(context)) {
                    if (null != callback) {
                        boolean bError = false;
                        if (null != data) {
                            try {
                                AIRecordInfo info = GsonUtils.fromJson(data, AIRecordInfo.class);
                                if (info != null) {
                                    info.isReport = false;
                                }
                                String jsonData = GsonUtils.toJson(info);
                                callback.onRecordSaved(jsonData, flag, requestDoingQuestion);
                            } catch (Exception e) {
                                e.printStackTrace();
                                bError = true;
                            }
                        } else {
                            bError = true;
                        }

                        if (bError && ActivityUtils.isActivityAlive(context) && null != callback) {
                            callback.onRecordFailed("");
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (ActivityUtils.isActivityAlive(context)) {
                    if (null != callback) {
                        callback.onRecordFailed(message);
                    }
                }
            }

            // VIP-required responses produce no callback here, so the caller receives nothing in
            // that case.
            @Override
            public void onVipRequired(String message) {

            }
        });
    }
}
