/*
 * Shows one page of plan-learning route items in a RecyclerView, either for a single subject tag
 * or as a recommend or free-experience list. onViewCreated reads the arguments, gathers unique
 * specific ids, builds the adapter and the PlanRouteService, then calls initData to fetch. The
 * service reports back through onRouteListLoaded or onListError, and both notify the optional
 * Refreshable callback. Taps from the adapter go through openRoute, which fills in missing codes,
 * reports an event and asks the service to load a record. The service then answers through
 * onRecordSaved, onRecordError or onRecordFailed, which open a task, open a report page, run a
 * renewal check or show a toast.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.utils.AppFlavor;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.StudyRouteListener;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.vip.PlanLearnShowType;
import com.iflytek.elpmobile.paper.utils.VipRenewCheckHelper;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.PlanLearningListAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocket.ui.model.SubjectTagBean;
import com.iflytek.elpmobile.pocket.ui.planroute.PlanRouteService;
import com.iflytek.elpmobile.pocket.ui.studyplan.Refreshable;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;

import java.util.ArrayList;
import java.util.List;

public class PlanLearningListFragment extends BaseLoadingFragment implements StudyRouteListener, PlanRouteService.RouteCallback {

    private View rootView;

    private RecyclerView recyclerView;
    private SubjectTagBean subjectTag;
    private PlanLearningListAdapter adapter;
    private boolean isRecommend = false;
    private boolean isFreeExperience = false;
    private String subjectCode;
    /**
     * Starts empty and is only replaced by collectSpecificIds when the tag has specific entries,
     * so the tag-based fetch may receive an empty list.
     */
    private List<String> specificIds = new ArrayList<>();

    public static final String SPECIFIC_LIST_KEY = "specificList";
    public static final String IS_RECOMMEND_KEY = "isRecommend";
    public static final String IS_FREE_EXPERIENCE_KEY = "isFreeExprience";
    public static final String SUBJECT_CODE_KEY = "subjectCode";

    /**
     * Created in onViewCreated just before the first initData call; the click and retry paths
     * assume it is already set.
     */
    private PlanRouteService presenter;
    private final AiLearningLauncher navigator = new AiLearningLauncher();;

    private void initRecyclerView(@NonNull View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Reads isRecommend, so the arguments must be parsed before this runs.
        adapter = new PlanLearningListAdapter(getContext(), this, isRecommend);
        recyclerView.setAdapter(adapter);
        setExceptionalBGColor(Color.TRANSPARENT);
    }

    /**
     * Copies the tag's specific ids in order, skipping null beans and ids already seen. For beans
     * with ids a, b, a the result is [a, b]. If the tag or its list is null or empty, the previous
     * list is kept.
     */
    private void collectSpecificIds() {
        if (subjectTag != null && !AppFlavor.isEmpty(subjectTag.getSpecificList())) {
            specificIds = new ArrayList<>(subjectTag.getSpecificList().size());
            for (SubjectTagBean.SpecificListBean bean : subjectTag.getSpecificList()) {
                if (bean != null && !specificIds.contains(bean.getId())) {
                    specificIds.add(bean.getId());
                }
            }
        }
    }

    /**
     * Without a subject tag no request is sent and a network error is shown instead. Free
     * experience is checked before recommend, so it wins when both flags are set. Province and
     * city fall back to empty strings when the user has no tag info.
     */
    private void initData() {
        if (subjectTag == null) {
            showNetworkError();
            return;
        }
        showPageLoading();
        if (isRecommend || isFreeExperience) {
            UserManager manager = UserManager.getInstance();
            VirtualTagInfo virtualTagInfo = manager.getTagInfo();
            String province = "";
            String city = "";
            if (virtualTagInfo != null) {
                province = virtualTagInfo.getProvinceId();
                city = virtualTagInfo.getCityId();
            }
            if (isFreeExperience) {
                presenter.fetchFreeExperienceList(SubjectCacheManager.getInstance().getRouteGradeCode(), province, city, this);
            } else {
                presenter.fetchRecommendList(SubjectCacheManager.getInstance().getRouteGradeCode(), province, city, this);
            }
        } else {
            if (AppFlavor.isEmpty(specificIds)) {
                LogWriter.code("planList specificlist empty: mSubjectCode = " + subjectCode + " mTagCode =" + subjectTag.getTagCode() + " + tagName=" + subjectTag.getTagName());
            }
            presenter.fetchPlanLearningList(specificIds, subjectTag.getTagCode(), this);
        }
    }

    @Override
    public ViewGroup getPageLoadingContainer() {
        return (ViewGroup) rootView;
    }

    /**
     * Shows a local loader that the record callbacks later stop. A missing subject code is taken
     * from this page's argument. A missing grade code is taken from the cached route grade, or set
     * to "07" when that is also empty. Week-clear items go to the report record load; all other
     * items go to the plan resource load. In both cases checkListVip is passed through.
     */
    private void openRoute(StudyRouteInfo item, boolean checkListVip) {
        showLocalLoading("正在加载");
        if (TextUtils.isEmpty(item.getSubjectCode())) {
            item.setSubjectCode(subjectCode);
        }
        if (TextUtils.isEmpty(item.getGradeCode())) {
            String code = SubjectCacheManager.getInstance().getRouteGradeCode();
            item.setGradeCode(TextUtils.isEmpty(code) ? "07" : code);
        }
        PlanResourceType resourceType = PlanResourceType.getTypeByValue(item.getWeekCleanFlag());
        if (resourceType == PlanResourceType.WEEK_CLEAR) {
            EmbeddingPointReporter.reportPlanLearningReport(item.getSpecificId(), item.getChapterId(), item.getSourceId(), item.getReportUrl(), false);
            loadReport(item, checkListVip);
        } else {
            EmbeddingPointReporter.reportPlanLearning(item.getId(), item.getSpecificId(), item.getChapterId(), item.getSourceId(), item.getReportUrl(), checkListVip);
            loadPlanResource(item, checkListVip);
        }
    }

    private void loadReport(StudyRouteInfo item, boolean checkListVip) {
        presenter.loadFreeRecord(getContext(), item, checkListVip, PlanLearningListFragment.this);
    }

    private void loadPlanResource(StudyRouteInfo item, boolean checkListVip) {
        presenter.loadPlanRecord(getContext(), item, checkListVip, PlanLearningListFragment.this);
    }

    /**
     * Returns early if the fragment is detached, so no view work runs after removal. The parent is
     * told to end its refresh before the retry page appears.
     */
    @Override
    public void onListError(String msg) {
        if (!isAdded()) {
            return;
        }
        if (callback != null) {
            callback.refresh();
        }
        showNetworkErrorWithRefresh();
    }

    @Override
    public void onRouteListLoaded(List<StudyRouteInfo> routeInfos) {
        if (!isAdded()) {
            return;
        }
        if (callback != null) {
            callback.refresh();
        }


        // An empty or null list shows an empty page instead, and the message depends on recommend
        // mode.
        if (!AppFlavor.isEmpty(routeInfos)) {
            stopPageLoading();
            // Items whose weekly progress sign is 1 start expanded.
            for (StudyRouteInfo item : routeInfos) {
                if (item.getWeeklyProgressSign() == 1) {
                    item.setExpand(true);
                }
            }
            adapter.setRouteList(routeInfos);
            try {
                //处理跳转
                int pos = findExpandedIndex(routeInfos) - 1;
                if (pos > 2) {
                    if (routeInfos.size() - 3 > pos) {
                        pos = pos + 2;
                    } else {
                        pos = routeInfos.size() - 1;
                    }
                    recyclerView.smoothScrollToPosition(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showNetEmpty(isRecommend ? "本周暂无推荐\n去看看其他学习内容吧~" : "暂无匹配的资源", R.drawable.no_info);
        }
    }

    /**
     * Returns the 1-based index of the first expanded item, or 0 when none is expanded, so 0
     * cannot be told apart from "no match" except by being less than 1.
     */
    private int findExpandedIndex(List<StudyRouteInfo> routeInfos) {
        int pos = 0;
        for (StudyRouteInfo info : routeInfos) {
            pos++;
            if (info.isExpand()) {
                return pos;
            }
        }
        return 0;
    }

    @Override
    public void onRouteClick(StudyRouteInfo item, boolean isReportClick) {
        openRoute(item, false);
    }

    @Override
    public void onReportClick(StudyRouteInfo item) {
        // A week-clear item with a report URL opens that page directly and sends no service
        // request. An empty URL does nothing. Other items go through openRoute with checkListVip
        // set to true.
        PlanResourceType resourceType = PlanResourceType.getTypeByValue(item.getWeekCleanFlag());
        if (resourceType == PlanResourceType.WEEK_CLEAR) {
            if (!TextUtils.isEmpty(item.getReportUrl())) {
                EmbeddingPointReporter.reportPlanLearningReport(item.getSpecificId(), item.getChapterId(), item.getSourceId(), item.getReportUrl(), true);
                PocketWebDetailActivity.launch(mContext, item.getReportUrl(), null);
            }
        } else {
            openRoute(item, true);
        }
    }

    @Override
    public void onRecordSaved(String resourceId, boolean checkListVip, boolean isReport) {
        if (!isAdded()) {
            return;
        }
        // checkListVip tells the three outcomes apart. When it is false, a toast says the resource
        // is empty. When it is true and the record is not a report, an experience task starts with
        // the id. When it is true and the record is a report, resourceId holds AIRecord JSON.
        stopLocalLoading();
        if (checkListVip) {
            if (!isReport) {
                navigator.startExperienceTask(getContext(), resourceId);
            } else {
                try {
                    AIRecord aiRecord = GsonUtils.fromJson(resourceId, AIRecord.class);
                    if (aiRecord != null) {
                        String reportUrlTemplate = ApiUrls.getAiReportUrlTemplate();
                        // The template is filled with lessonId, studyRouteId, packageId and
                        // resourceId in that order. An empty string stands in for the first three
                        // when extendInfo is null.
                        String reportUrl = String.format(reportUrlTemplate, aiRecord.extendInfo != null ? aiRecord.extendInfo.lessonId : "",
                                aiRecord.extendInfo != null ? aiRecord.extendInfo.studyRouteId : "",
                                aiRecord.extendInfo != null ? aiRecord.extendInfo.packageId : "", aiRecord.resourceId);
                        PocketWebDetailActivity.launch(getContext(), reportUrl, null);
                    } else {
                        ToastUtils.show(getContext(), "数据异常", 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.show(getContext(), getContext().getString(R.string.pocket_plan_learning_empty_resource), 2000);
        }
    }

    @Override
    public void onRecordError(String resourceId, boolean checkListVip) {
        try {
            stopLocalLoading();
            // The acquiring-activity page opens only when its config exists, its show type is
            // DRAG_NEW and the call did not come from the list VIP check. Every other case runs
            // the renewal check for this resource.
            ConfigParams.AcquiringNewUserInfo acquiringNewUserInfo = ConfigParams.getAcquiringNewUserInfo();
            PlanLearnShowType showType = acquiringNewUserInfo == null ? null : PlanLearnShowType.getTypeByValue(acquiringNewUserInfo.getShowType());
            if (acquiringNewUserInfo != null && showType == PlanLearnShowType.DRAG_NEW && !checkListVip) {
                String url = acquiringNewUserInfo.getNonPaidActivityUrl();
                String actionUrl = ConfigParams.getAcquiringActionUrl(url, "planLearn");
                PocketWebDetailActivity.launch(mContext, actionUrl, "");
            } else {
                new VipRenewCheckHelper(getContext()).checkRenewStatus(resourceId, "aiLearn");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRecordFailed(String msg) {
        try {
            stopLocalLoading();
            ToastUtils.show(getContext(), msg, 2000);
        } catch (Exception e) {

        }
    }

    /**
     * Optional parent hook that both list callbacks call before updating the page. It stays null
     * unless setCallback is used.
     */
    private Refreshable callback;

    public void setCallback(Refreshable callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan_learning_list_layout, null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTryRefreshAgain() {
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Assumes arguments were supplied, because a null bundle would throw here.
        Bundle bundle = getArguments();
        isRecommend = bundle.getBoolean(IS_RECOMMEND_KEY);
        isFreeExperience = bundle.getBoolean(IS_FREE_EXPERIENCE_KEY);
        subjectCode = bundle.getString(SUBJECT_CODE_KEY);
        subjectTag = bundle.getParcelable(SPECIFIC_LIST_KEY);
        collectSpecificIds();
        initRecyclerView(view);
        presenter = new PlanRouteService();
        initData();
    }
}
