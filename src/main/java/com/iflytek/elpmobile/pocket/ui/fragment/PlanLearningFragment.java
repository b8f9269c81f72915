/*
 * Shows study plans in subject tabs, with each tab backed by a ViewPager2 page from
 * PlanLearningViewPagerAdapter. Loading runs as a chain of steps. The first time the fragment
 * becomes visible, the presenter loads tag data. getAllMapSuccess stores the specific tags and
 * asks SubjectCacheManager for route subjects. getSubjectFinish builds tabs with a leading
 * recommendation tab and then requests the route list. onSubjectLoaded, when that list is
 * non-empty, prepends a free-experience tab, rebuilds the pager and may show a one-time guide.
 * Region and grade from the user's tag info feed both the header text and every adapter built.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.cache.GradeCacheManager;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.routestudy.AdjustLearnPlanNetHelper;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.manager.CreditsManager;
import com.iflytek.elpmobile.framework.model.GradeType;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideBuilder;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideHelper;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.widget.CreditBrandView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.HandlerRegistry;
import com.iflytek.elpmobile.pocket.ui.adapter.PlanLearningViewPagerAdapter;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.BaseTabsFragment;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.TabsHelper;
import com.iflytek.elpmobile.pocket.ui.contract.PlanLearningMvpContract;
import com.iflytek.elpmobile.pocket.ui.presenter.PlanLearningPresenter;
import com.iflytek.elpmobile.pocket.ui.studyplan.Refreshable;
import com.iflytek.elpmobile.pocket.ui.model.PlanLearnTagSubjectBean;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.StudyTagHelper;
import com.iflytek.elpmobile.pocket.ui.view.PocketCommentBuilder;
import com.iflytek.elpmobile.pocket.ui.view.SelfLearningGuideView;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 描述： 计划总列表
 */
public class PlanLearningFragment extends BaseTabsFragment<PlanLearningMvpContract.PlanLearningView, PlanLearningMvpContract.PlanLearningPresenter>
        implements PlanLearningMvpContract.PlanLearningView, View.OnClickListener, SubjectCacheManager.SubjectCallback, Refreshable {

    /**
     * Rebuilt on each tab set-up; onMessageMsg forwards messages to page fragments only once this
     * is non-null.
     */
    private PlanLearningViewPagerAdapter pagerAdapter;
    private ConstraintLayout container;
    private Guideline guideline;
    private ImageView header;
    private TextView areaText;
    private TextView gradeText;
    private CreditBrandView creditBrandView;
    private LinearLayout editLayout;
    private ViewPager2 viewPager;
    private ExceptionalSituationPromptView promptView;

    /**
     * Preference key for whether the free-experience guide was shown; onCreateView appends the
     * user id, so the flag is kept per user.
     */
    private String guideKey = "GUIDE_FREE_EXPRIENCE_KEY";
    /**
     * Cleared after the first visible onHiddenChanged, so the presenter's initial load runs once
     * per fragment instance.
     */
    private boolean firstLoad = true;
    /**
     * Read by updateLayoutConstraints: while true the prompt constraints are rewritten; it turns
     * false once the prompt has been attached below the header.
     */
    private boolean layoutPending = true; // 控件重新布局中
    /**
     * When true, the next constraint update pins the prompt to the container top instead of the
     * header; updateLayoutConstraints resets it after use.
     */
    private boolean headerAnchored = false;

    /**
     * Tabs in page order; index 0 is the recommendation tab (code "-1"), or the free-experience
     * tab (code "-2") once setupPagerAdapter prepends it.
     */
    private List<SubjectGroupInfo.SubjectInfo> subjectInfos;
    /**
     * Kept across reloads so getSubjectFinish can reopen the tab of the same subject code.
     */
    private SubjectGroupInfo.SubjectInfo selectedSubject;
    private Province province;
    private City city;

    /**
     * Mirrors !hidden from onHiddenChanged; the delayed guide checks it before showing.
     */
    private boolean visible;

    // 指定学科列表
    private ArrayList<PlanLearnTagSubjectBean.CodeNameBean> specificTags = new ArrayList<>();

    private final AdjustLearnPlanNetHelper editor = new AdjustLearnPlanNetHelper();
    /**
     * Null means no matching grade: the header shows the unselected text and currentGradeCode
     * falls back to seventh grade.
     */
    private SubjectGroupInfo gradeInfo;

    private List<StudyRouteInfo> routeList = new ArrayList<>();

    /**
     * This fragment is the listener, so the result arrives in getSubjectFinish and, later,
     * onSubjectLoaded.
     */
    private void loadSubjects() {
        SubjectCacheManager.getInstance().loadLearnGrade(mContext, SubjectCacheManager.LearnType.ROUTE, this);
    }


    private void setupTabs(List<SubjectGroupInfo.SubjectInfo> subjectInfoList, String learning) {
        // Start page is resolved by subject code. Example: codes [-1, a, b] with learning "b" give
        // page 2; a code not in the list gives page 0.
        int index = resolvePageIndex(subjectInfoList, learning);

        List<TabsHelper.TabsInfo> list = new ArrayList<>();
        CollectionUtils.forAllDo(subjectInfoList, new CollectionUtils.Closure<SubjectGroupInfo.SubjectInfo>() {
            @Override
            public void execute(int index, SubjectGroupInfo.SubjectInfo item) {
                // Each subject becomes one tab titled by its name, in list order, so tab positions
                // match pager positions.
                list.add(new TabsHelper.TabsInfo(item.getSubjectName(), 0));
            }
        });

        tabsHelper.setColors(new int[]{getResources().getColor(R.color.color_918FDF), getResources().getColor(R.color.color_00C4FF)});
        // Clicks are the only way to change pages, since initView disables swiping on the pager.
        tabsHelper.bindTabs(list, new TabsHelper.OnTabClickListener() {
            @Override
            public void onTabClicked(@NonNull MagicIndicator indicator, int pos) {
                onTabSelected(subjectInfoList, pos);
            }
        });

        // Applied after the adapter and tabs are bound, so the chosen start page sticks.
        viewPager.setCurrentItem(index);
    }

    private void refreshHeaderText() {
        areaText.setText(city == null ? "未选择区域" : city.cityName);
        gradeText.setText(gradeInfo == null ? "未选择年级" : gradeInfo.getGradeName());
    }

    private void initGuideline() {
        guideline = (Guideline) findViewById(R.id.guideline);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);

        // Offset is the status bar height plus the px80 dimension, keeping content below the
        // status bar; a 60 px status bar adds 60 px to that dimension.
        guideline.setGuidelineBegin(statusBarHeight + mContext.getResources().getDimensionPixelSize(R.dimen.px80));
    }

    private void updateLayoutConstraints() {
        // With headerAnchored false, the prompt top is tied to the header bottom and layoutPending
        // turns false, so later calls skip this block. With it true, the prompt top is tied to the
        // container top and pending stays true, so the next call attaches it below the header.
        if (layoutPending) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(container);
            constraintSet.connect(promptView.getId(), ConstraintSet.TOP,
                    headerAnchored ? container.getId() : header.getId(),
                    headerAnchored ? ConstraintSet.TOP : ConstraintSet.BOTTOM);
            constraintSet.applyTo(container);

            if (!headerAnchored) {
                layoutPending = false;
            }
            headerAnchored = false;
        }

        // Runs on every call because callers reach here only after the tabs are built.
        promptView.hidePrompt();
    }

    private void showLoadError() {
        showPrompt("数据异常", "重新加载");
    }

    /**
     * Retry shows the loading state and restarts the chain from loadAllMap; nothing is shown
     * before promptView is bound.
     */
    private void showPrompt(String promptText, String buttonText) {
        if (promptView != null) {
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                    promptText, buttonText, new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            showLoading3();
                            getPresenter().loadAllMap();
                        }
                    });
        }
    }

    private void onPlanEmpty() {

    }

    private void showGuideIfNeeded() {
        // The guide needs both flags: this user's free-experience guide unset and the user's
        // study-route guide key set.
        boolean guideShown = PreferenceUtils.getBoolean2(guideKey, false);
        boolean hasRootGuide = PreferenceUtils.getBoolean2("key_user_study_route_guide-" + UserManager.getInstance().getUserId(), false);

        if (!guideShown && hasRootGuide) {
            // A 10 ms post lets the freshly bound tabs lay out; visible is rechecked so a hidden
            // fragment shows nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        // Targets the first tab title, which after setupPagerAdapter is the
                        // free-experience tab.
                        IPagerTitleView titleView = tabsHelper.getPagerTitle(0);
                        showGuide((View) titleView, 0, createGuideView());
                    }
                }
            }, 10);
        }
    }

    private void showLoading3() {
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    private void updateCreditBrand() {

        if (creditBrandView != null) {

            // Shown only when CreditsManager has menu info; refreshed on each show and on credit
            // messages.
            creditBrandView.setVisibility(CreditsManager.getInstance().hasMenuInfo() ? View.VISIBLE : View.GONE);
            creditBrandView.updateCredits();
        }
    }

    private void onTabSelected(List<SubjectGroupInfo.SubjectInfo> subjectInfoList, int position) {
        viewPager.setCurrentItem(position);
        // Reads the field subjectInfos, not the parameter. Position 0 is reported as "_recommend";
        // other positions report their subject code.
        selectedSubject = subjectInfos.get(position);

        EmbeddingPointReporter.reportSubjectChange(position == 0 ? "_recommend" : selectedSubject.getSubjectCode());
    }

    private void showGuide(View view, int page, SelfLearningGuideView customView) {

        // Skips an invisible or missing target; the flag then stays unset, so the guide can try
        // again on a later load.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(view).setAlpha(150).setHighTargetCorner(0).setHighTargetPadding(34)
                    .setTargetIndex(page);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                    EmbeddingPointReporter.reportStudyRouterExperience();
                    // Set when shown, not when dismissed, so each user sees the guide once.
                    PreferenceUtils.putBoolean2(guideKey, true);
                }

                @Override
                public void onGuideClick() {
                    GuideHelper.noOp(this);
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void removeView() {

                }
            });
            builder.addComponent(customView);

            // The hosting context must be an Activity for this cast.
            builder.createGuide().show((Activity) mContext);
        }
    }

    private void initView() {
        container = (ConstraintLayout) findViewById(R.id.clContainer);
        header = (ImageView) findViewById(R.id.ivHeader);
        viewPager = (ViewPager2) findViewById(R.id.subject_holder_viewpager);
        // Swipes are disabled; pages change through tab clicks only.
        viewPager.setUserInputEnabled(false);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.espv);
        creditBrandView = (CreditBrandView) findViewById(R.id.tv_sign);

        MagicIndicator tabIndicator = (MagicIndicator) findViewById(R.id.rv_subject);
        initTabs(tabIndicator, viewPager);

        areaText = (TextView) findViewById(R.id.tv_area);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        editLayout.setOnClickListener(this);

        promptView.setBGColor(Color.TRANSPARENT);
    }

    private SelfLearningGuideView createGuideView() {
        return new SelfLearningGuideView(new PocketCommentBuilder().setAnchor(4)
                .setFitPosition(64).setAlertTitle("这里是你本周个性学习规划\n也可以切换学科查看所有同步规划")
                .setPlanGuide(true).setYOffset(17));
    }

    /**
     * Refreshes header data and subject tabs; it does not rerun loadAllMap, so specificTags keeps
     * its last value.
     */
    private void reloadData() {
        loadUserTag();
        loadSubjects();
    }

    private String currentGradeCode() {
        return gradeInfo == null ? GradeType.SEVENTH_GRADE.getGradeCode() : gradeInfo.getGradeCode();
    }

    @Override
    public PlanLearningMvpContract.PlanLearningPresenter createPresenter() {
        return new PlanLearningPresenter();
    }

    @Override
    public void getAllMapSuccess(PlanLearnTagSubjectBean data) {
        // These tags go into every adapter built afterwards and are also shared through
        // StudyTagHelper.
        this.specificTags = data.getSpecificTag();

        StudyTagHelper.getInstance().setTagSubject(data);

        loadSubjects();
    }

    /**
     * Returns the first grade whose code equals gradeCode, or null for an empty list or no match.
     */
    private SubjectGroupInfo findGradeInfo(String gradeCode, List<SubjectGroupInfo> gradeList) {
        SubjectGroupInfo info = null;
        if (!ListUtils2.isEmpty(gradeList)) {
            for (SubjectGroupInfo gi : gradeList) {
                if (TextUtils.equals(gradeCode, gi.getGradeCode())) {
                    info = gi;
                    break;
                }
            }
        }
        return info;
    }

    @Override
    public void getSubjectFinish() {
        // Skips all view work when the callback arrives after the fragment is detached.
        if (!isAdded()) return;

        String gradeCode = SubjectCacheManager.getInstance().getRouteGradeCode();
        gradeInfo = findGradeInfo(gradeCode, SubjectCacheManager.getInstance().getRouteGradeList());

        // Copied, so inserting the recommendation tab leaves the cache's own list unchanged.
        List<SubjectGroupInfo.SubjectInfo> subjects = new ArrayList<>(SubjectCacheManager.getInstance().getRouteSubjects());

        SubjectGroupInfo.SubjectInfo subjectInfo = new SubjectGroupInfo.SubjectInfo();
        subjectInfo.setSubjectName("本周推荐");
        subjectInfo.setSubjectCode("-1");
        subjects.add(0, subjectInfo);

        String learningSubject;
        // "-2" is the free-experience code; before that tab exists it matches nothing, so page 0
        // is chosen.
        if (selectedSubject == null) {
            learningSubject = "-2";
        } else {
            learningSubject = selectedSubject.getSubjectCode();
        }

        subjectInfos = subjects;

        // Missing province or city is passed as an empty id.
        pagerAdapter = new PlanLearningViewPagerAdapter(this, currentGradeCode(), subjectInfos, specificTags,
                province == null ? "" : province.provinceId, city == null ? "" : city.cityId);
        viewPager.setAdapter(pagerAdapter);

        setupTabs(subjectInfos, learningSubject);
        refreshHeaderText();
        updateLayoutConstraints();

        // Requests the route list; its JSON comes back through onSubjectLoaded.
        SubjectCacheManager.getInstance().fetchSubjectList(mContext,
                province == null ? "" : province.provinceId, city == null ? "" : city.cityId,
                gradeCode, this);
    }

    @Override
    public void getAllMapFail(String message) {
        showLoadError();
    }

    @Override
    public void refresh() {
        onPlanEmpty();
    }

    @Override
    public void onClick(View v) {
        // Ignores a repeat click on the same view within 1000 ms.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }

        if (R.id.ll_edit == v.getId()) {
            if (null != editor) {
                editor.fetchAdjustPlan(mContext, currentGradeCode(), "");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Set before the view exists, so showGuideIfNeeded always reads this user's flag.
        guideKey = "GUIDE_FREE_EXPRIENCE_KEY" + UserManager.getInstance().getUserId();
        return inflater.inflate(R.layout.fragment_plan_learning_layout, null, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        visible = !hidden;

        // The presenter's first load starts only on the first transition to shown.
        if (firstLoad && !hidden) {
            showLoading3();
            getPresenter().loadAllMap();

            firstLoad = false;
        }

        if (!hidden) {
            updateCreditBrand();
        }
    }

    @Override
    public void onMessageMsg(Message msg) {
        int what = msg.what;

        // Codes are grouped: the first group rebuilds header and tabs; the second is forwarded to
        // PlanLearningViewPagerFragment instances once an adapter exists; the third refreshes the
        // credit badge; others are ignored.
        switch (what) {
            case 10020:
            case 10025:
            case 10027:
            case 10046:
            case 60004:
                reloadData();
                break;
            case 20038:
            case 60001:
                if (pagerAdapter != null) {
                    HandlerRegistry.getInstance().dispatchMessageTo(msg, PlanLearningViewPagerFragment.class);
                }
                break;
            case 10042:
            case 10043:
                updateCreditBrand();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Guideline and views must be bound before loadUserTag writes the header text.
        initGuideline();
        initView();
        loadUserTag();
    }

    public int resolvePageIndex(List<SubjectGroupInfo.SubjectInfo> list, String subject) {
        int index = indexOfSubjectCode(subject, list);
        if (index == -1) {
            index = 0;
        }
        return index;
    }

    public int indexOfSubjectCode(String subjectCode, List<SubjectGroupInfo.SubjectInfo> subjectInfos) {
        int index = -1;
        // Scans the whole list without breaking, so with duplicate codes the last match wins;
        // returns -1 for no match or an empty list.
        for (int i = 0; i < subjectInfos.size(); i++) {
            if (TextUtils.equals(subjectCode, subjectInfos.get(i).getSubjectCode())) {
                index = i;
            }
        }
        return index;
    }

    private void loadUserTag() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (tagInfo != null) {
            // Province and city are replaced only when the tag has non-empty names; otherwise
            // earlier values stay.
            if (!TextUtils.isEmpty(tagInfo.getProvinceName())) {
                province = new Province();
                province.provinceId = tagInfo.getProvinceId();
                province.provinceName = tagInfo.getProvinceName();
            }

            if (!TextUtils.isEmpty(tagInfo.getCityName())) {
                city = new City();
                city.cityId = tagInfo.getCityId();
                city.cityName = tagInfo.getCityName();
            }

            String gradeCode = SubjectCacheManager.getInstance().getRouteGradeCode();
            String gradeName = GradeCacheManager.getInstance().getGradeName(gradeCode);
            // With no known name for the route grade code, seventh grade ("07") is assumed;
            // getSubjectFinish later replaces gradeInfo with its own lookup.
            if (TextUtils.isEmpty(gradeName)) {
                gradeInfo = new SubjectGroupInfo();
                gradeInfo.setGradeCode("07");
                gradeInfo.setGradeName("七年级");
            }
        }

        refreshHeaderText();
    }

    public void setupPagerAdapter() {
        SubjectGroupInfo.SubjectInfo info = new SubjectGroupInfo.SubjectInfo();
        info.setSubjectName("免费体验");
        info.setSubjectCode("-2");
        // Mutates subjectInfos in place, giving [-2 free, -1 recommend, subjects…]; "-2" then
        // resolves to page 0.
        subjectInfos.add(0, info);

        pagerAdapter = new PlanLearningViewPagerAdapter(this, currentGradeCode(), subjectInfos, specificTags,
                province == null ? "" : province.provinceId, city == null ? "" : city.cityId);
        viewPager.setAdapter(pagerAdapter);

        setupTabs(subjectInfos, "-2");
        refreshHeaderText();
        updateLayoutConstraints();

        // Runs after the tabs are bound because the guide targets tab 0's title.
        showGuideIfNeeded();
    }

    @Override
    public void onSubjectLoaded(String json) {
        // Null or empty JSON, a parse exception or an empty list leaves the tabs as
        // getSubjectFinish built them.
        if (!TextUtils.isEmpty(json)) {
            try {
                routeList = GsonUtils.fromJson(json, new TypeToken<List<StudyRouteInfo>>() {
                }.getType());

                if (!ListUtils2.isEmpty(routeList) && routeList.size() > 0) {
                    // Skips the rebuild when the fragment is no longer attached.
                    if (isAdded()) {
                        setupPagerAdapter();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
