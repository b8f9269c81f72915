/*
 * Hosts a pull-to-refresh ViewPager2 of plan-learning list pages, with a tab strip for subject
 * tags. loadData picks the mode from subjectCode. "-1" or null shows one recommend page, "-2"
 * shows one free-experience page, and any other code asks the presenter for tags. Tags that come
 * back are kept only if their code appears in the tagSubjects argument; they are renamed and
 * passed to setupPager, which binds tabs and the adapter and selects the first recommended tag. An
 * empty tag list triggers a press-list query, whose answer shows either a switch-version prompt or
 * an empty view. Pull-down, two message codes and the prompt buttons all reload, and refresh()
 * lets pages end the pull animation.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.framework.ui.routestudy.AdjustLearnPlanNetHelper;
import com.iflytek.elpmobile.framework.model.GradeType;
import com.iflytek.elpmobile.framework.model.SubjectType;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.SubjectUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.PlanLearningAdapter;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.BaseSecondTabsFragment;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.SecondTabsHelper;
import com.iflytek.elpmobile.pocket.ui.contract.SubjectTagContract;
import com.iflytek.elpmobile.pocket.ui.model.PlanLearnTagSubjectBean;
import com.iflytek.elpmobile.pocket.ui.model.SubjectTagBean;
import com.iflytek.elpmobile.pocket.ui.presenter.PlanLearningTagPresenter;
import com.iflytek.elpmobile.pocket.ui.studyplan.Refreshable;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PlanLearningViewPagerFragment extends BaseSecondTabsFragment<SubjectTagContract.SubjectTagView, SubjectTagContract.SubjectTagPresenter> implements SubjectTagContract.SubjectTagView, Refreshable {
    private SmartRefreshLayout refreshLayout;
    private MagicIndicator tabIndicator;
    private ViewPager2 viewPager;
    private PlanLearningAdapter pagerAdapter;
    private ExceptionalSituationPromptView promptView;

    private View rootView;
    private String gradeCode;
    private String subjectCode;
    private String provinceId;
    private String cityId;
    /**
     * Stores the last press-list answer. It is only written here and not read in this class.
     */
    private boolean hasNoMatch;
    /**
     * Code and name pairs from the arguments. Only tags whose code matches an entry here are
     * shown, and they take that entry's name.
     */
    private List<PlanLearnTagSubjectBean.CodeNameBean> tagSubjects = new ArrayList<>();
    /**
     * Opens the version-adjust screen when the switch prompt's button is pressed.
     */
    private final AdjustLearnPlanNetHelper helper = new AdjustLearnPlanNetHelper();
    private boolean loaded = false;

    public static final String SPECIFIC_LIST_KEY = "specificList";
    public static final String SUBJECT_CODE_KEY = "subjectCode";
    public static final String GRADE_CODE_KEY = "gradeCode";
    public static final String PROVINCE_ID_KEY = "provinceId";
    public static final String CITY_ID_KEY = "cityId";


    /**
     * Null-safe, because the presenter callbacks can arrive before the view is set up.
     */
    private void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    //显示
    private void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        promptView.hidePrompt();
    }

    private void showLoadFailed() {
        hideRefresh();
        // The button on this failure prompt shows loading and reloads without the init flag.
        showPrompt("数据异常", "重新加载", true);
    }

    /**
     * loadFailed picks between two prompts. The failure prompt's button reloads. The other
     * prompt's button opens the version-adjust module through helper. Nothing is shown if
     * promptView is not yet bound.
     */
    private void showPrompt(String hint, String btnStr, boolean loadFailed) {
        if (promptView != null) {
            refreshLayout.setVisibility(View.GONE);
            if (loadFailed) {
                promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, hint, btnStr, new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        showLoading4();
                        loadData(false);
                    }
                });
            } else {
                promptView.showTextWithImageAndButton(hint, R.drawable.no_info, btnStr, new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        if (helper != null) {
                            helper.showPressAdjustModule(mContext);
                        }
                    }
                });
            }
        }
    }

    private void showLoading4() {
        refreshLayout.setVisibility(View.GONE);
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    /**
     * Falls back to the seventh-grade code when no grade was passed.
     */
    private String getGradeCodeOrDefault() {
        return TextUtils.isEmpty(gradeCode) ? GradeType.SEVENTH_GRADE.getGradeCode() : gradeCode;
    }

    private void loadData(boolean fromInit) {
        // Callers pass fromInit as true for the first load, pull-to-refresh and messages, so the
        // loading prompt is skipped there. It is also skipped when a prompt is already showing.
        // The tab strip is shown only in tag mode, because the single recommend and
        // free-experience pages have no tabs.
        if (!fromInit && !promptView.isPromptShowing()) {
            showLoading4();
        }
        if (isRecommendMode()) {
            tabIndicator.setVisibility(View.GONE);
            showRecommendPager();
        } else if (isFreeExperienceMode()) {
            tabIndicator.setVisibility(View.GONE);
            showFreeExperiencePager();
        } else {
            tabIndicator.setVisibility(View.VISIBLE);
            requestTags();
        }
    }

    /**
     * Falls back to the math code when no subject was passed; it is used only for the press-list
     * query.
     */
    private String getSubjectCodeOrDefault() {
        return TextUtils.isEmpty(subjectCode) ? SubjectType.MATH.getSubjectCode() : subjectCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan_learning_viewpager_layout, null, false);
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // These two message codes trigger a reload as if from init. Returning false leaves the
            // message unconsumed in every case.
            case 20038:
            case 60001:
                loadData(true);
                break;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        Bundle bundle = getArguments();
        gradeCode = bundle.getString(GRADE_CODE_KEY);
        subjectCode = bundle.getString(SUBJECT_CODE_KEY);
        provinceId = bundle.getString(PROVINCE_ID_KEY);
        cityId = bundle.getString(CITY_ID_KEY);
        // Can replace the empty default with null if the key is missing; the tag filter checks for
        // that before use.
        tagSubjects = bundle.getParcelableArrayList(SPECIFIC_LIST_KEY);
        initView(view);
        loadData(true);
    }

    private void initView(@NonNull View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl);
        tabIndicator = (MagicIndicator) view.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager2) view.findViewById(R.id.viewPager);
        promptView = (ExceptionalSituationPromptView) view.findViewById(R.id.espv);
        promptView.setBGColor(Color.TRANSPARENT);
        tabIndicator.setVisibility(View.GONE);
        // Pull-down reloads with fromInit true, so the loading prompt does not cover the refresh
        // header; hideRefresh ends the animation once a result arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // Binds the tab helper to the indicator and pager before any data arrives; setupTabs later
        // fills it through secondTabsHelper.
        initSecondTabs(tabIndicator, viewPager);
    }

    // set tab
    private void setupTabs(ArrayList<SubjectTagBean> tabStrList, int selectPos) {
        // Collects each tag's name, in list order, as the tab labels.
        final List<SecondTabsHelper.SecondTabsInfo> tabTextList = new ArrayList<>();
        CollectionUtils.forAllDo(tabStrList, new CollectionUtils.Closure<SubjectTagBean>() {

            @Override
            public void execute(int index, SubjectTagBean tagBean) {
                tabTextList.add(new SecondTabsHelper.SecondTabsInfo(tagBean.getTagName()));
            }
        });
        secondTabsHelper.bindTabs(tabTextList);
    }

    /**
     * pos becomes the index of the first tag with the recommend flag, or 0 if none has it. Tabs
     * are bound even for an empty list, but the adapter is only attached when tags exist. An empty
     * subject code is passed to the adapter as "-1". The content is shown in both cases.
     */
    private void setupPager(boolean forRecommand, boolean isFreeExperience, ArrayList<SubjectTagBean> tagBeans) {
        int pos = 0;
        if (!ListUtils2.isEmpty(tagBeans)) {
            for (int i = 0; i < tagBeans.size(); i++) {
                boolean recommendFlag = tagBeans.get(i).getRecommendFlag();
                if (recommendFlag) {
                    pos = i;
                    break;
                }
            }
        }
        setupTabs(tagBeans, pos);
        if (!ListUtils2.isEmpty(tagBeans) && tagBeans.size() > pos) {
            pagerAdapter = new PlanLearningAdapter(this, forRecommand, isFreeExperience, TextUtils.isEmpty(subjectCode) ? "-1" : subjectCode, tagBeans, this);
            viewPager.setAdapter(pagerAdapter);
            if (pos > 0) {
                int finalPos = pos;
                // Posts the jump to the recommended tab instead of running it inline, so it runs
                // after setAdapter has returned. The jump is not animated.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(finalPos, false);
                    }
                }, 0);
            }
        }
        showContent();
    }

    private boolean isFreeExperienceMode() {

        // Also true for a null subjectCode, but loadData tests recommend mode first, so null
        // always ends up in recommend mode.
        return null == subjectCode || TextUtils.equals("-2", this.subjectCode);
    }

    private boolean isRecommendMode() {

        return null == subjectCode || TextUtils.equals("-1", this.subjectCode);
    }

    /**
     * A single placeholder tag with only the free-experience flag set, which gives one page and no
     * real tag data.
     */
    private void showFreeExperiencePager() {
        ArrayList<SubjectTagBean> beans = new ArrayList<>();
        SubjectTagBean bean = new SubjectTagBean();
        bean.setRecommendFlag(false);
        bean.setFreeExprienceFlag(true);
        beans.add(bean);
        setupPager(false, true, beans);
    }

    /**
     * Same single-page setup as free experience, but with the recommend flag set on the adapter.
     */
    private void showRecommendPager() {
        //加一个推荐tab
        ArrayList<SubjectTagBean> beans = new ArrayList<>();
        SubjectTagBean bean = new SubjectTagBean();
        bean.setRecommendFlag(false);
        beans.add(bean);
        setupPager(true, false, beans);
    }

    private void requestTags() {
        // Physics requested for seventh grade is asked for as eighth grade, and chemistry for
        // eighth grade as ninth. The grade check uses the raw gradeCode, so an empty grade keeps
        // the seventh-grade default. Missing city and province are sent as empty strings.
        String grade = TextUtils.isEmpty(gradeCode) ? GradeType.SEVENTH_GRADE.getGradeCode() : gradeCode;
        if (SubjectUtils.isPhysical(subjectCode) && SubjectUtils.isGradeCode(gradeCode, GradeType.SEVENTH_GRADE)) {
            grade = GradeType.EIGHTH_GRADE.getGradeCode();
        } else if (SubjectUtils.isChemical(subjectCode) && SubjectUtils.isGradeCode(gradeCode, GradeType.EIGHTH_GRADE)) {
            grade = GradeType.NINTH_GRADE.getGradeCode();
        }
        getPresenter().getTagBySubject(grade, subjectCode, TextUtils.isEmpty(cityId) ? "" : cityId, TextUtils.isEmpty(provinceId) ? "" : provinceId, null);
    }

    @Override
    public SubjectTagContract.SubjectTagPresenter createPresenter() {
        return new PlanLearningTagPresenter();
    }

    @Override
    public void getPressListSuccess(boolean hasPressList) {
        if (!isAdded()) {
            return;
        }
        hideRefresh();
        this.hasNoMatch = hasPressList;
        // A press list that is present means other versions exist, so the user is offered a
        // switch. Otherwise the plain empty view with a reload action is shown.
        if (hasPressList) {
            showPrompt("该区域暂无匹配的资源，是否切换其他版本？", "切换", false);
        } else {
            showEmptyView();
        }

    }

    @Override
    public void getTagBySubjectFail(String msg) {
        if (!isAdded()) {
            return;
        }
        showLoadFailed();
    }

    @Override
    public void getTagBySubjectSuccess(List<SubjectTagBean> tags) {
        if (!isAdded()) {
            return;
        }
        // No tags at all leads to the press-list query instead of an empty pager.
        if (ListUtils2.isEmpty(tags)) {
            getPresenter().getPressList(TextUtils.isEmpty(provinceId) ? "" : provinceId, TextUtils.isEmpty(cityId) ? "" : cityId, getGradeCodeOrDefault(), getSubjectCodeOrDefault());
        } else {
            ArrayList<SubjectTagBean> showBeans = new ArrayList<>();
            for (SubjectTagBean tag : tags) {
                // Logs each tag's specific-list size for diagnosis; it runs whenever the list is
                // non-null, including when it is not empty.
                if (tag != null && tag.getSpecificList() != null) {
                    LogWriter.code("planList specificlist empty: tagname" + tag.getTagName() + "  size= " + tag.getSpecificList().size());
                }
                if (!ListUtils2.isEmpty(tagSubjects)) {
                    for (PlanLearnTagSubjectBean.CodeNameBean codeNameBean : tagSubjects) {
                        if (!TextUtils.isEmpty(tag.getTagCode()) && codeNameBean != null &&
                                !TextUtils.isEmpty(codeNameBean.getCode()) &&
                                TextUtils.equals(tag.getTagCode(), codeNameBean.getCode()) && !TextUtils.isEmpty(codeNameBean.getName())) {
                            // Recommended tags get a bullet prefix before the matched name. A tag
                            // is added once for each matching entry in tagSubjects.
                            tag.setTagName((tag.getRecommendFlag() ? "• " : "") + codeNameBean.getName());
                            showBeans.add(tag);
                        }
                    }
                }
            }
            // If nothing matched, this still runs with an empty list, which shows empty tabs and
            // no pages.
            setupPager(false, false, showBeans);
        }
    }

    @Override
    public void refresh() {
        hideRefresh();
    }

    @Override
    public void showEmptyView() {
        if (promptView != null) {
            refreshLayout.setVisibility(View.GONE);
            // Has no button label; the prompt's click handler shows loading and reloads.
            promptView.showTextWithImageAndButton("该区域暂无匹配的资源", R.drawable.no_info, null, new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    showLoading4();
                    loadData(false);
                }
            });
        }

    }
}
