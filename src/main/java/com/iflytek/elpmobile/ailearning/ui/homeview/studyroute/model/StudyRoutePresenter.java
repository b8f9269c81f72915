/*
 * Loads a subject's study route and the lesson, record and live-course data behind it, and hands
 * each result to the attached view. loadWeekCleanRoute asks for week-clean courses first and falls
 * back to loadPlanLearn when that request fails or returns no usable list. Week-clean items get
 * their flag set to "1", and openResource reads that flag to choose between a subject-record
 * request and a plan-learn request. All results arrive in network callbacks, so every view call is
 * guarded by isViewAttached and is dropped if the view has gone.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.request.RequestBuilder2;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.contract.StudyRouteContract;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class StudyRoutePresenter extends StudyRouteContract.BaseStudyRoutePresenter {
    /**
     * The grade comes from the cached route grade code, with "07" used when it is empty. Province
     * and city stay null when the user has no tag info, and are passed to the request that way.
     */
    public void loadWeekCleanRoute(String subjectId) {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        String gradeCode = SubjectCacheManager.getInstance().getRouteGradeCode();
        if (TextUtils.isEmpty(gradeCode)) {
            gradeCode = "07";
        }
        String provinceId = null;
        String cityId = null;
        if (tagInfo != null) {
            provinceId = tagInfo.getProvinceId();
            cityId = tagInfo.getCityId();
        }
        // onSuccess and onFailed both end in loadPlanLearn whenever week-clean data is unusable,
        // so the view gets the regular route instead of an error; the request is tagged
        // "weekClean".
        AppEngine.getInstance().getNetworkManager().getUserRecommendCourses(provinceId, cityId, gradeCode, subjectId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // Without week-clean content the regular study route is loaded instead
                    if (o == null) {
                        loadPlanLearn(subjectId);
                        return;
                    }
                    List<StudyRouteInfo> list = GsonUtils.fromJson(o.toString(), new TypeToken<List<StudyRouteInfo>>() {
                    }.getType());
                    // An empty parsed list is handled the same as a null response.
                    if (ListUtils2.isEmpty(list)) {
                        loadPlanLearn(subjectId);
                        return;
                    }
                    // The index is worked out before the attached check and is 0 when no item is
                    // the current resource.
                    int index = findCurrentIndex(list);
                    if (isViewAttached()) {
                        // Flags are set only just before display, so only lists that reach the
                        // view are marked; openResource later routes these items to the week-clear
                        // branch.
                        markWeekCleaned(list);
                        StudyRouteContract.StudyRouteView2 studyRouteView2 = getView();
                        studyRouteView2.showStudyRoutes(list, index);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    loadPlanLearn(subjectId);
                }
            }

            @Override
            public void onFailed(int statusCode, String errorMessage) {
                loadPlanLearn(subjectId);
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                // Error-with-data responses go to CallbackUtils rather than to the fallback.
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        }, "weekClean");
    }

    /**
     * Overwrites every item's flag with "1"; a null element throws here, which the caller's catch
     * turns into the loadPlanLearn fallback.
     */
    private void markWeekCleaned(List<StudyRouteInfo> list) {
        for (StudyRouteInfo dat : list) {
            dat.setWeekCleanFlag("1");
        }
    }

    @Override
    public void loadPlanLearn(String subjectId) {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        String gradeCode = SubjectCacheManager.getInstance().getRouteGradeCode();
        if (TextUtils.isEmpty(gradeCode)) {
            gradeCode = "07";
        }
        String provinceId = null;
        String cityId = null;
        if (tagInfo != null) {
            provinceId = tagInfo.getProvinceId();
            cityId = tagInfo.getCityId();
        }
        AppEngine.getInstance().getNetworkManager().getSpecialCourseList(provinceId, cityId, gradeCode, subjectId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    if (o == null) {
                        if (isViewAttached()) {
                            getView().showResourceError("");
                        }
                        return;
                    }
                    // No empty check here, so an empty list reaches showStudyRoutes with index 0.
                    List<StudyRouteInfo> list = new Gson().fromJson(o.toString(), new TypeToken<List<StudyRouteInfo>>() {
                    }.getType());
                    int index = findCurrentIndex(list);
                    if (isViewAttached()) {
                        StudyRouteContract.StudyRouteView2 studyRouteView2 = getView();
                        studyRouteView2.showStudyRoutes(list, index);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (isViewAttached()) {
                        getView().showResourceError("");
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String errorMessage) {
                if (isViewAttached()) {
                    getView().showResourceError(errorMessage);
                }
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        }, "studyRoute");
    }


    @Override
    public void startPlanLearn(Context context, String uniqueId) {
        RequestBuilder2.setToken(UserManager.getInstance().getThirdZxToken());
        PocketApi.getLessonComments(uniqueId, context, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestFailure(BaseRequest baseRequest, int errorId, String msg) {
                if (isViewAttached()) {
                    getView().showPlanError(msg);
                }
            }

            @Override
            public void onRequestSuccess(BaseRequest baseRequest, String response) {
                try {
                    Logger.log("courseLession", "章节信息-----" + response);
                    // A parse result that cannot be used throws inside this try, and the catch
                    // below shows an empty plan error.
                    ChapterInfo chapterResponse = GsonUtils.fromJson(response, ChapterInfo.class);
                    chapterResponse.isSeen = false;
                    // Keep the gensee root URL without its scheme
                    String genseeRootUrl = chapterResponse.genseeRootUrl;
                    if (!TextUtils.isEmpty(genseeRootUrl)) {
                        if (genseeRootUrl.startsWith("http://")) {
                            genseeRootUrl = genseeRootUrl.substring(7);
                            chapterResponse.genseeRootUrl = genseeRootUrl;
                        } else if (genseeRootUrl.startsWith("https://")) {
                            genseeRootUrl = genseeRootUrl.substring(8);
                            chapterResponse.genseeRootUrl = genseeRootUrl;
                        }
                    }
                    if (isViewAttached()) {
                        // A chapter without a lesson counts as a failure, not as an empty chapter.
                        if (chapterResponse == null || chapterResponse.lession == null) {
                            getView().showPlanError("");
                            return;
                        }
                        getView().showChapter(chapterResponse);
                    }
                } catch (Exception ex) {
                    if (isViewAttached()) {
                        getView().showPlanError("");
                    }
                }
            }
        });
    }

    @Override
    public void openResource(final StudyRouteInfo info, String schoolId, String studyPhaseCode, final boolean openReportPage) {
        // The weekClean flag set by markWeekCleaned decides the branch. Every other item goes
        // through planLearn.
        if (PlanResourceType.getTypeByValue(info.getWeekCleanFlag()) == PlanResourceType.WEEK_CLEAR) {
            EmbeddingPointReporter.reportHomeWeekClear(info.getChapterId(), info.getSpecificId(), info.getSourceId());
            // The week-clear branch reports the click first, then asks for the subject record by
            // specific, chapter and source id.
            new StudyRouteLoader().requestSubjectRecord(info.getSpecificId(), info.getChapterId(), info.getSourceId(), schoolId, new StudyRouteLoader.ResultCallback() {
                @Override
                public void onSuccess3(String json, boolean needReport) {
                    if (json != null) {
                        try {
                            // The record is re-serialized with isReport set from openReportPage,
                            // so the view gets JSON carrying the caller's choice. A null json or a
                            // parse failure falls through to an empty chapter error.
                            AIRecordInfo recordInfo = new Gson().fromJson(json, AIRecordInfo.class);
                            recordInfo.isReport = openReportPage;
                            json = new Gson().toJson(recordInfo);
                            if (isViewAttached()) {
                                getView().showRecordReady(json, needReport);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isViewAttached()) {
                        getView().showChapterError("");
                    }
                }

                @Override
                public void onVipRequired(String hint) {
                }

                @Override
                public void onError(String errorMessage) {
                    if (isViewAttached()) {
                        getView().showChapterError(errorMessage);
                    }
                }
            });
        } else {
            // The plan branch also sends the item id, the study phase and the stage code; unlike
            // the week-clear branch it forwards VIP hints to the view.
            new StudyRouteLoader().planLearn(info.getChapterId(), info.getId(), schoolId, studyPhaseCode, info.getSourceId(), info.getStageCode(), new StudyRouteLoader.ResultCallback() {
                @Override
                public void onSuccess3(String json, boolean needReport) {
                    if (json != null) {
                        try {
                            AIRecordInfo recordInfo = new Gson().fromJson(json, AIRecordInfo.class);
                            recordInfo.isReport = openReportPage;
                            json = new Gson().toJson(recordInfo);
                            if (isViewAttached()) {
                                getView().showRecordReady(json, needReport);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isViewAttached()) {
                        getView().showChapterError("");
                    }
                }

                @Override
                public void onVipRequired(String hint) {
                    if (isViewAttached()) {
                        getView().showVipRequired(hint);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (isViewAttached()) {
                        getView().showChapterError(errorMessage);
                    }
                }
            });
        }
    }

    @Override
    public void startRecord(Context context, String schoolId) {
        RequestBuilder2.setToken(UserManager.getInstance().getThirdZxToken());
        PocketApi.getCoursesBySubject(context, schoolId, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestFailure(BaseRequest baseRequest, int errorId, String msg) {
                if (isViewAttached()) {
                    getView().showLoadFailed(msg);
                }
            }

            @Override
            public void onRequestSuccess(BaseRequest baseRequest, String response) {
                try {
                    if (null != response) {
                        List<RecommendLiveInfo> recommendInfos =
                                new Gson().fromJson(response, new TypeToken<List<RecommendLiveInfo>>() {
                                }.getType());
                        final int index = findShowingIndex(recommendInfos);
                        if (isViewAttached()) {
                            StudyRouteContract.StudyRouteView2 view2 = getView();
                            view2.showLiveRecommends(recommendInfos, index);
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().showLoadFailed("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isViewAttached()) {
                        getView().showLoadFailed("");
                    }
                }
            }
        });
    }

    /**
     * Returns the position of the first non-null item marked as the current resource, or 0 when
     * the list is empty or nothing matches; for [a, b(current), c(current)] it returns 1.
     */
    private int findCurrentIndex(List<StudyRouteInfo> infos) {
        int index = 0;
        if (ListUtils2.isEmpty(infos)) {
            return index;
        }
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i) != null && infos.get(i).isCurrentResource()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same search as findCurrentIndex, but it checks isShowStatus on live recommendations.
     */
    private int findShowingIndex(List<RecommendLiveInfo> infos) {
        int index = 0;
        if (ListUtils2.isEmpty(infos)) {
            return index;
        }
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i) != null && infos.get(i).isShowStatus()) {
                index = i;
                break;
            }
        }
        return index;
    }
}
