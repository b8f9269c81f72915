/*
 * Runs the self-learning screen: a header label built from grade, stage and press, a search entry,
 * a hot-video strip, and a ViewPager2 of subject pages tied to MagicIndicator tabs. Loading begins
 * the first time onHiddenChanged reports the fragment shown: loadSubjects asks SubjectCacheManager
 * for grade data, getSubjectFinish builds the adapter and tabs and asks the presenter for hot
 * videos, and getHotVideoFinish fills the strip. Per-subject list entities arrive through
 * onMessage and are cached in listEntities by subject code, so a tab switch can restore the header
 * without reloading. The filter dialog rewrites the shared subject, grade, press and stage fields,
 * then either hands a new grade code to SubjectCacheManager or sends a selection message to the
 * subject pages. The two one-time guides are chained: the search guide comes first, and its
 * dismissal unlocks the hot-video guide.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.cache.SubjectCacheHelper;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideBuilder;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideController;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ToastUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.HandlerRegistry;
import com.iflytek.elpmobile.pocket.ui.adapter.SelfLearningViewPagerAdapter;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.BaseTabsFragment;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.TabsHelper;
import com.iflytek.elpmobile.pocket.ui.contract.SelfLearningMvpContract;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfSelectInfo;
import com.iflytek.elpmobile.pocket.ui.presenter.SelfLearningPresenter;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.SelfLearningSearchActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.view.PocketCommentBuilder;
import com.iflytek.elpmobile.pocket.ui.view.SelfLearningCommonCourseView;
import com.iflytek.elpmobile.pocket.ui.view.SelfLearningGuideView;
import com.iflytek.elpmobile.pocket.ui.view.SelfLearningSearchGuideView;
import com.iflytek.elpmobile.pocket.ui.widget.SelectGradeStageDialog;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.PressCacheManger;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.SelfLearnListManager;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.StageCacheManager;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Serves as the MVP view, the click listener for the search and grade controls, the subject-cache
 * callback and the hot-video click listener; tabsHelper, initTabs, findViewById, mContext and
 * getPresenter come from the BaseTabsFragment hierarchy.
 */
public class SelfLearningFragment extends BaseTabsFragment<SelfLearningMvpContract.SelfLearningView, SelfLearningMvpContract.SelfLearningPresenter> implements SelfLearningMvpContract.SelfLearningView, View.OnClickListener, SubjectCacheManager.SubjectCallback, SelfLearningCommonCourseView.SelfHotVideoClickListener {

    /**
     * Cleared once the first show has started loading, so later shows do not fetch subjects again.
     */
    private boolean firstLoad = true;//默认第一次进来

    private ConstraintLayout containerLayout;

    private RelativeLayout searchLayout;
    private TextView gradeStageText;

    private ExceptionalSituationPromptView promptView;

    // 科目 ViewPager
    private ViewPager2 subjectPager;

    private SelfLearningCommonCourseView commonCourseView;
    private List<SelfHotVideoInfo.SelfHotVideo> hotVideos;

    private Guideline guideline;
    private ImageView headerImage;

    /**
     * Current selection state read by the header, the adapter, search and the filter dialog; a
     * null field means a fallback is used, such as subject code "02" or grade code "07".
     */
    private List<SubjectGroupInfo.SubjectInfo> subjectList;
    private Province province;
    private City city;
    private SubjectGroupInfo gradeInfo;
    private SubjectGroupInfo.SubjectInfo subjectInfo;

    private PressStageInfo pressInfo;
    private PressStageInfo.StageInfo stageInfo;

    private GuideController hotVideoGuide;
    private GuideController searchGuide;

    /**
     * Base preference keys for the guide flags; onViewCreated appends the user id, so each user
     * sees each guide once.
     */
    private String hotVideoGuideKey = "hot_video_guide";
    private String searchGuideKey = "guide_self_learning_search";
    private String searchGuideDismissKey = "guide_self_learning_search_dismiss";


    /**
     * Latest list entity per subject code, filled by applyListEntity and read by refreshSelection
     * and openSearch.
     */
    private Map<String, SelfLearningListEntity> listEntities = new HashMap<>();

    private CommonNavigator navigator;

    private boolean pending = true;

    private boolean hasPending = false;


    /**
     * Pager position of the selected subject; indexOfSubject turns an unknown code into 0.
     */
    private int currentTabIndex = 0;
    /**
     * Set only in onHiddenChanged and false until then; the delayed guide runnables check it so no
     * guide opens over a hidden fragment.
     */
    private boolean visible = false;

    /**
     * Main-looper handler used only for delayed guide posts; onDestroyView clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self_learning_layout, null, false);
    }

    /**
     * Four codes trigger a full reload, one carries a list entity for the header, one opens the
     * filter dialog, and one is passed unchanged to SelfLearningViewPagerFragment. Returns false
     * in every case.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 10020:
            case 10027:
            case 10046:
            case 60004:
                reloadData();
                break;
            case 10034:
                applyListEntity((SelfLearningListEntity) msg.obj);
                break;
            case 10035:
                showFilterDialog();
                break;
            case 20040:
                HandlerRegistry.getInstance().dispatchMessageTo(msg, SelfLearningViewPagerFragment.class);
                break;
        }
        return false;
    }


    /**
     * Serialized with Gson into VideoModel.otherInfo, so the field names become the JSON keys
     * resource and resourceId.
     */
    public class VideoOtherInfo {
        String resource;
        String resourceId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user-id suffix is added here, before any guide can be scheduled, so every guide flag
        // is stored per user.
        hotVideoGuideKey = "hot_video_guide" + UserManager.getInstance().getUserId();
        searchGuideKey = "guide_self_learning_search" + UserManager.getInstance().getUserId();
        searchGuideDismissKey = "guide_self_learning_search_dismiss" + UserManager.getInstance().getUserId();

        // Resets the stored filter index to 0 each time the view is created.
        PreferenceUtils.putInt2("key_self_learn_filter_index", 0);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setTargetElevation(0f);
        initGuideline();
        initView();
        loadUserTag();
        // 预热模块分层数据
        StageCacheManager.getInstance().getStageData(null);
        // Passing null only warms the caches; updateHeaderText and applyListEntity read the cached
        // lists later and fetch them with a callback only when they are still empty.
        PressCacheManger.getInstance().getPressData(null);
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Drops pending guide runnables so none runs after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        SelfLearnListManager.getInstance().clearSelfData();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;
        // Hiding closes any open guide so its overlay does not stay on top of another screen.
        if (hidden) {
            if (hotVideoGuide != null) {
                hotVideoGuide.dismiss();
            }

            if (searchGuide != null) {
                searchGuide.dismiss();
            }
        }
        String log = "onHiddenChanged--hidden:" + hidden;
        // Only the first show loads; the loading state stays until getSubjectFinish replaces it
        // with the pager or an error prompt.
        if (firstLoad && !hidden) {
            showLoading();
            loadSubjects(subjectInfo == null ? "02" : subjectInfo.getSubjectCode());
            firstLoad = false;
        }
    }

    @Override
    public SelfLearningMvpContract.SelfLearningPresenter createPresenter() {
        return new SelfLearningPresenter();
    }

    /**
     * Starts the guideline at the status bar height plus the px80 dimension, so views anchored to
     * it sit below the status bar.
     */
    private void initGuideline() {
        guideline = (Guideline) findViewById(R.id.guideline);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        guideline.setGuidelineBegin(statusBarHeight + mContext.getResources().getDimensionPixelSize(R.dimen.px80));
    }

    private void initView() {

        commonCourseView = (SelfLearningCommonCourseView) findViewById(R.id.self_common);
        commonCourseView.setHotVideoClickListener(this);

        containerLayout = (ConstraintLayout) findViewById(R.id.clContainer);
        headerImage = (ImageView) findViewById(R.id.ivHeader);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.espv);

        searchLayout = (RelativeLayout) findViewById(R.id.iv_search);
        gradeStageText = (TextView) findViewById(R.id.iv_stage_grade);
        searchLayout.setOnClickListener(this);
        gradeStageText.setOnClickListener(this);

        promptView.setBGColor(0);

        subjectPager = (ViewPager2) findViewById(R.id.subject_holder_viewpager);
        // Swiping is off; pages change only through tab clicks and setCurrentItem.
        subjectPager.setUserInputEnabled(false);

        initTabs((MagicIndicator) findViewById(R.id.rv_subject), subjectPager);
        navigator = new CommonNavigator(mContext);
        navigator.setLeftPadding((int) getResources().getDimension(R.dimen.px12));
        navigator.setRightPadding((int) getResources().getDimension(R.dimen.px12));
    }

    /**
     * Builds the label as grade name, then the stage name in parentheses if found, then the press
     * name, with the stage and press names clipped by ellipsize to 5. For example grade G, stage S
     * and press P give "G(S)P", and an unknown stage gives "GP". With an empty stage cache it
     * fetches the list and sets the text in the callback, otherwise it sets it at once. showGuide
     * true schedules the search guide only after the text is set.
     */
    private void updateHeaderText(boolean showGuide, PressStageInfo pressInfo, SubjectGroupInfo gradeInfo, PressStageInfo.StageInfo stageInfo) {
        String pressName = pressInfo == null ? "" : pressInfo.getPressName();
        // A null grade falls back to a fixed grade label.
        String gradeName = gradeInfo == null ? "七年级" : gradeInfo.getGradeName();
        String stageCode = (stageInfo == null ? "" : stageInfo.getStageCode());
        List<ModelLevelEntity> list = StageCacheManager.getInstance().getStageList();
        if (ListUtils2.isEmpty(list)) {
            StageCacheManager.getInstance().getStageData(new StageCacheManager.OnStageCacheListener() {
                @Override
                public void getStageFinish(List<ModelLevelEntity> list) {
                    String name = findLevelName(list, stageCode);
                    if (TextUtils.isEmpty(name)) {
                        gradeStageText.setText(gradeName + ellipsize(pressName, 5));
                    } else {
                        gradeStageText.setText(gradeName + "(" + ellipsize(name, 5) + ")" + ellipsize(pressName, 5));
                    }
                    if (showGuide) {
                        showSearchGuideLater();
                    }
                }
            });
        } else {
            String name = findLevelName(list, stageCode);
            if (TextUtils.isEmpty(name)) {
                gradeStageText.setText(gradeName + ellipsize(pressName, 5));
            } else {
                gradeStageText.setText(gradeName + "(" + ellipsize(name, 5) + ")" + ellipsize(pressName, 5));
            }
            if (showGuide) {
                showSearchGuideLater();
            }
        }
    }

    /**
     * Linear search by code that returns the first match's name, or "" for an empty list or no
     * match; callers then leave out the parentheses. It is also used to look up press names.
     */
    private String findLevelName(List<ModelLevelEntity> levelList, String levelCode) {
        if (!ListUtils2.isEmpty(levelList)) {
            for (ModelLevelEntity model : levelList) {
                if (TextUtils.equals(model.getCode(), levelCode)) {
                    return model.getName();
                }
            }
        }
        return "";
    }

    /**
     * Returns "" for empty text and the text unchanged when max is below 1. Text shorter than max
     * is kept, otherwise the first max-1 characters get "..." appended: with max 5, "abcd" stays
     * but "abcde" becomes "abcd...".
     */
    private String ellipsize(String text, int max) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (max < 1) {
            return text;
        }
        return text.length() < max ? text : text.substring(0, max - 1) + "...";
    }

    /**
     * subjectInfo must be non-null. The pager moves to its index, or to 0 if the code is not in
     * subjectList; the subjectInfo field is not changed here.
     */
    private void scrollToSubject(SubjectGroupInfo.SubjectInfo subjectInfo) {
        if (subjectPager != null) {
            currentTabIndex = indexOfSubject(subjectList, subjectInfo.getSubjectCode());
            subjectPager.setCurrentItem(currentTabIndex);
        }
    }

    /**
     * Tab titles come from subject names in list order, so tab i matches adapter page i; tab
     * clicks go through selectSubject so the pager and the header change together.
     */
    private void setupTabs(List<SubjectGroupInfo.SubjectInfo> list, String currentSubject){
        currentTabIndex = indexOfSubject(list, currentSubject);
        List<TabsHelper.TabsInfo> tabsInfos = new ArrayList<>();
        CollectionUtils.forAllDo(list, new CollectionUtils.Closure<SubjectGroupInfo.SubjectInfo>() {
            @Override
            public void execute(int index, SubjectGroupInfo.SubjectInfo subjectInfo) {
                tabsInfos.add(new TabsHelper.TabsInfo(subjectInfo.getSubjectName(), 0));
            }
        });
        tabsHelper.setColors(new int[]{ getResources().getColor(R.color.color_00DB68), getResources().getColor(R.color.color_00C4FF)});
        tabsHelper.bindTabs(tabsInfos, new TabsHelper.OnTabClickListener() {
            @Override
            public void onTabClicked(@NonNull MagicIndicator indicator, int index) {
                selectSubject(index);
            }
        });
        // Applied after binding so the tab and page agree; an unknown currentSubject lands on
        // position 0.
        subjectPager.setCurrentItem(currentTabIndex);
    }

    /**
     * 设置自学课表，tab栏和ViewPager
     */
    private void setupSubjectPager() {
        promptView.hidePrompt();
        // Passing true schedules the search guide once the header text is set.
        updateHeaderText(true, pressInfo, gradeInfo, stageInfo);

        // A new adapter is made on every call with the current grade, region, subject, press and
        // stage codes, using the fallbacks "07", "", "02" and null, so the pages load with the
        // same filter the header shows.
        SelfLearningViewPagerAdapter adapter = new SelfLearningViewPagerAdapter(this, subjectList, gradeInfo == null ? "07" : gradeInfo.getGradeCode(),
                province == null ? "" : province.provinceId, city == null ? "" : city.cityId,
                subjectInfo != null ? subjectInfo.getSubjectCode() : "02"
                , pressInfo != null ? pressInfo.getPressCode() : null, stageInfo != null ? stageInfo.getStageCode() : null);
        subjectPager.setAdapter(adapter);
        setupTabs(subjectList, subjectInfo != null ? subjectInfo.getSubjectCode() : "02");
    }


    /**
     * Caches the entity by subject code, then, if it belongs to the selected subject, rebuilds
     * press and stage from its codes and redraws the header. The press name comes from the press
     * cache, or from an asynchronous fetch when the cache is empty; the fields are assigned only
     * after the name is known.
     */
    private void applyListEntity(final SelfLearningListEntity info) {
        if (listEntities != null && info != null) {
            listEntities.put(info.getSubjectCode(), info);
        }
        // With no subject selected yet the match check is skipped, so any entity may update the
        // header.
        if (subjectInfo != null) {
            if (subjectInfo == null || info == null || !TextUtils.equals(subjectInfo.getSubjectCode(), info.getSubjectCode())) {
                return;
            }
        }
        final PressStageInfo pressInfo = new PressStageInfo();
        pressInfo.setPressCode(info.getPressCode());
        final PressStageInfo.StageInfo stageInfo = new PressStageInfo.StageInfo();
        stageInfo.setStageCode(info.getStageCode());
        List<ModelLevelEntity> list = PressCacheManger.getInstance().getPressList();
        if (!ListUtils2.isEmpty(list)) {
            pressInfo.setPressName(findLevelName(list, info.getPressCode()));
            this.pressInfo = pressInfo;
            this.stageInfo = stageInfo;
            updateHeaderText(false, pressInfo, gradeInfo, stageInfo);
        } else {
            PressCacheManger.getInstance().getPressData(new PressCacheManger.OnPressCacheListener() {
                @Override
                public void getPressFinish(List<ModelLevelEntity> list) {
                    String name = findLevelName(list, info.getPressCode());
                    pressInfo.setPressName(name);
                    SelfLearningFragment.this.pressInfo = pressInfo;
                    SelfLearningFragment.this.stageInfo = stageInfo;
                    updateHeaderText(false, SelfLearningFragment.this.pressInfo, gradeInfo, SelfLearningFragment.this.stageInfo);
                }
            });
        }
    }

    /**
     * index must be within subjectList. Clearing pressInfo means the header shows no press unless
     * a cached entity for the new subject supplies one; stageInfo is kept.
     */
    private void selectSubject(int index) {
        subjectInfo = subjectList.get(index);
        pressInfo = null;
        subjectPager.setCurrentItem(index);
        refreshSelection();
    }

    /**
     * Uses the cached entity for the selected subject when there is one; otherwise the header is
     * redrawn from the current fields.
     */
    private void refreshSelection() {
        if (listEntities != null && subjectInfo != null) {
            SelfLearningListEntity listEntity = listEntities.get(subjectInfo.getSubjectCode());
            if (listEntity != null) {
                applyListEntity(listEntity);
                return;
            }
        }

        updateHeaderText(false, pressInfo, gradeInfo, stageInfo);
    }

    private void showLoadError() {
        showPrompt("网络错误，请稍后重试", "重新加载", true);
    }

    /**
     * flag true shows the load-failed state, whose button shows loading and reloads; false shows
     * an image with text, whose button opens the filter dialog.
     */
    private void showPrompt(String remind, String promptBtn, final boolean flag) {
        if (promptView != null) {
            if (flag) {
                promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                        remind, promptBtn, new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                showLoading();
                                reloadData();
                            }
                        });
            } else {
                promptView.showTextWithImageAndButton(remind, R.drawable.no_info, promptBtn, new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        showFilterDialog();
                    }
                });
            }
        }
    }

    private void showLoading() {
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    /**
     * Rereads the region from the user tag, then reloads grade data; the result arrives in
     * getSubjectFinish.
     */
    private void reloadData() {
        loadUserTag();
        loadSubjects(subjectInfo == null ? "02" : subjectInfo.getSubjectCode());
    }


    /**
     * Opens the dialog on the current selection, with "02" for a missing subject and "" for a
     * missing press, stage or province. The confirm callback does nothing when all four chosen
     * values equal the current ones.
     */
    private void showFilterDialog() {
        SelectGradeStageDialog dialog = new SelectGradeStageDialog(getContext());
        dialog.showGradeStage(gradeInfo,
                subjectInfo == null ? "02" : subjectInfo.getSubjectCode(),
                pressInfo == null ? "" : pressInfo.getPressCode(),
                stageInfo == null ? "" : stageInfo.getStageCode(),
                province == null ? "" : province.provinceId,
                new SelectGradeStageDialog.OnFilterChooseListener() {
                    @Override
                    public void onFilterInfo(SubjectGroupInfo gradeInfo, SubjectGroupInfo.SubjectInfo subjectInfo, PressStageInfo pressInfo, PressStageInfo.StageInfo stageInfo) {

                        // A null current field counts as a change, so the first confirm always
                        // applies.
                        if (!(SelfLearningFragment.this.gradeInfo != null && SelfLearningFragment.this.gradeInfo.equals(gradeInfo)
                                && SelfLearningFragment.this.subjectInfo != null && SelfLearningFragment.this.subjectInfo.equals(subjectInfo)
                                && SelfLearningFragment.this.pressInfo != null && SelfLearningFragment.this.pressInfo.equals(pressInfo)
                                && SelfLearningFragment.this.stageInfo != null && SelfLearningFragment.this.stageInfo.equals(stageInfo))) {

                            SelfLearningFragment.this.subjectInfo = subjectInfo;
                            SelfLearningFragment.this.pressInfo = pressInfo;
                            SelfLearningFragment.this.stageInfo = stageInfo;

                            scrollToSubject(SelfLearningFragment.this.subjectInfo);
                            // Uses the dialog's gradeInfo, since the field is updated only below.
                            updateHeaderText(false, SelfLearningFragment.this.pressInfo, gradeInfo, SelfLearningFragment.this.stageInfo);

                            boolean gradeInfoUpdate = false;
                            // A changed grade goes to SubjectCacheManager with this fragment as
                            // the callback, and the local sendSelectMessage is then skipped.
                            if (SelfLearningFragment.this.gradeInfo == null || !SelfLearningFragment.this.gradeInfo.equals(gradeInfo)) {
                                SelfLearningFragment.this.gradeInfo = gradeInfo;
                                gradeInfoUpdate = true;
                                SubjectCacheManager.getInstance().setSelfGradeCode(mContext,
                                        SelfLearningFragment.this.gradeInfo.getGradeCode(),
                                        SelfLearningFragment.this);
                            }
                            SelfLearningFragment.this.gradeInfo = gradeInfo;

                            // 年级未变时直接通知列表页按新的筛选条件刷新
                            if (!gradeInfoUpdate) {
                                sendSelectMessage();
                            }
                        }
                    }
                });
    }

    /**
     * Packs the current codes into a SelfSelectInfo, using "" for null fields, and dispatches it
     * as message 10036 to SelfLearningViewPagerFragment through HandlerRegistry.
     */
    private void sendSelectMessage() {
        SelfSelectInfo info = new SelfSelectInfo();
        info.setSubjectCode(subjectInfo != null ? subjectInfo.getSubjectCode() : "");
        info.setGradeCode(gradeInfo != null ? gradeInfo.getGradeCode() : "");
        info.setPressCode(pressInfo != null ? pressInfo.getPressCode() : "");
        info.setStageCode(stageInfo != null ? stageInfo.getStageCode() : "");
        Message msg = Message.obtain();
        msg.what = 10036;
        msg.obj = info;
        HandlerRegistry.getInstance().dispatchMessageTo(msg, SelfLearningViewPagerFragment.class);
    }

    private void loadSubjects(String subjectCode) {

        // Requests SELF grade data with this fragment as SubjectCallback; getSubjectFinish
        // consumes the result.
        SubjectCacheManager.getInstance().loadLearnGrade(mContext, SubjectCacheManager.LearnType.SELF, this);
    }

    /**
     * Province and city are replaced only when the tag has a name for them; a missing tag or name
     * keeps the earlier values instead of clearing them.
     */
    private void loadUserTag() {
        VirtualTagInfo virtualTagInfo = UserManager.getInstance().getTagInfo();
        if (virtualTagInfo != null) {
            if (!TextUtils.isEmpty(virtualTagInfo.getProvinceName())) {
                Province province = new Province();
                province.provinceId = virtualTagInfo.getProvinceId();
                province.provinceName = virtualTagInfo.getProvinceName();
                this.province = province;
            }
            if (!TextUtils.isEmpty(virtualTagInfo.getCityName())) {
                City city = new City();
                city.cityId = virtualTagInfo.getCityId();
                city.cityName = virtualTagInfo.getCityName();
                this.city = city;
            }
        }
    }

    /**
     * Turns the -1 not-found result into 0, so a non-empty list always gives a usable position.
     */
    public int indexOfSubject(List<SubjectGroupInfo.SubjectInfo> subjectInfoList, String subjectCode) {
        int index = findSubjectIndex(subjectCode, subjectInfoList);
        return index == -1 ? 0 : index;
    }

    /**
     * A non-empty list shows the strip with the stored title, or its default, and reports the ids;
     * an empty list hides it. The guide check runs either way but itself needs a non-empty list.
     */
    @Override
    public void getHotVideoFinish(List<SelfHotVideoInfo.SelfHotVideo> list) {
        hotVideos = list;
        if (!ListUtils2.isEmpty(list)) {
            commonCourseView.setVisibility(View.VISIBLE);
            commonCourseView.notifiyDataChange(list);
            commonCourseView.setTitle(PreferenceUtils.getString2("key_self_learning_recommend_title", "同学在看"));
            recordHotVideoIds();
        } else {
            commonCourseView.setVisibility(View.GONE);
        }

        showHotVideoGuideLater();
    }

    /**
     * hotVideos must be non-null. Each non-empty biz id is followed by a comma, so ids a and b
     * give "a,b,"; with no ids "" is reported.
     */
    private void recordHotVideoIds() {
        String ids = "";
        for (SelfHotVideoInfo.SelfHotVideo hotVideo : hotVideos) {
            if (!TextUtils.isEmpty(hotVideo.getBizId())) {
                ids += hotVideo.getBizId() + ",";
            }
        }
        EmbeddingPointReporter.reportHotVideoResources(TextUtils.isEmpty(ids) ? "" : ids);
    }

    @Override
    public void onSubjectLoaded(String code) {
        SubjectCacheHelper.onLoaded(this, code);
    }

    @Override
    public void getSubjectFinish() {
        // Returns when the fragment is no longer attached, since the rest touches views and the
        // presenter.
        if (!isAdded()) {
            return;
        }
        // gradeInfo is looked up from the stored self grade code and is null when no grade in the
        // list matches.
        gradeInfo = findGradeInfo(SubjectCacheManager.getInstance().getSelfGradeCode(), SubjectCacheManager.getInstance().getSelfGradeList());
        subjectList = SubjectCacheManager.getInstance().getSelfSubjects();
        // An empty subject list shows the header and the load-error prompt instead of a pager; the
        // header call still schedules the search guide.
        if (ListUtils2.isEmpty(subjectList)) {
            promptView.hidePrompt();
            updateHeaderText(true, pressInfo, gradeInfo, stageInfo);
            showLoadError();
        } else {
            setupSubjectPager();
        }
        // Hot videos are requested on both paths, with region fallbacks "-1" and "-2" and grade
        // fallback "07".
        getPresenter().requestHotVideo(mContext,
                province == null ? "-1" : province.provinceId, city == null ? "-2" : city.cityId,
                gradeInfo == null ? "07" : gradeInfo.getGradeCode());
    }

    /**
     * Returns the first grade whose code matches, or null for an empty list or no match.
     */
    private SubjectGroupInfo findGradeInfo(String gradeCode, List<SubjectGroupInfo> gradeList) {
        if (!ListUtils2.isEmpty(gradeList)) {
            for (SubjectGroupInfo info : gradeList) {
                if (TextUtils.equals(gradeCode, info.getGradeCode())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * The loop has no break, so with duplicate codes the last matching index wins; returns -1 for
     * an empty list or no match.
     */
    public int findSubjectIndex(String subjectCode, List<SubjectGroupInfo.SubjectInfo> subjectInfoList) {
        int index = -1;

        if (!ListUtils2.isEmpty(subjectInfoList)) {
            int count = subjectInfoList.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(subjectCode, subjectInfoList.get(i).getSubjectCode())) {
                    index = i;
                }
            }
        }

        return index;
    }

    @Override
    public void onHotVideoClick(SelfHotVideoInfo.SelfHotVideo video) {
        if (video.videoUrl == null) {
            ToastUtils2.showToast(mContext, "资源错误", 2000);
            return;
        }
        VideoModel info = new VideoModel();
        if (!TextUtils.isEmpty(video.videoUrl)) {
            EmbeddingPointReporter.reportHotVideoLandscape(TextUtils.isEmpty(video.getBizId()) ? "没有id" : video.getBizId(), false);
            info.videoUrl = video.videoUrl;
            info.videoName = video.videoName == null ? "" : video.videoName;
            VideoOtherInfo otherInfo = new VideoOtherInfo();
            otherInfo.resource = "hotVideo";
            otherInfo.resourceId = video.getBizId() == null ? "" : video.getBizId();
            try {
                Gson gson = new Gson();
                info.otherInfo = gson.toJson(otherInfo);
                KDKTManager.getInstance().gotoPlayVideo(mContext, info, null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Passes the selected subject code, "02" if none, and from that subject's cached entity the
     * stage code, grade code ("07" if absent) and base id; pressCode comes from pressInfo rather
     * than the entity.
     */
    private void openSearch() {
        String mSubjectCode = subjectInfo == null ? "02" : subjectInfo.getSubjectCode();
        Intent intent = new Intent(getContext(), SelfLearningSearchActivity.class);
        SelfLearningListEntity listEntity = listEntities.get(mSubjectCode);
        Bundle bundle = new Bundle();
        bundle.putString("subjectCode", mSubjectCode);
        bundle.putString("pressCode", pressInfo != null ? pressInfo.getPressCode() : "");
        bundle.putString("stage_code", listEntity != null ? listEntity.getStageCode() : "");
        bundle.putString("grade_code", listEntity != null ? listEntity.getGradeCode() : "07");
        bundle.putString("baseId", listEntity != null ? listEntity.getId() : "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // A second tap on the same view within 1000 ms is ignored.
        if (ClickFilter.isRapidKeyClickWithin(view.getId(), 1000L))
            return;
        int vId = view.getId();
        if (vId == R.id.iv_stage_grade) {
            showFilterDialog();
        } else if (vId == R.id.iv_search) {
            openSearch();
        }
    }

    /**
     * Does nothing unless the target is visible; mContext must be an Activity. The shown flag is
     * saved when the guide appears, so showHotVideoGuideLater never schedules it again, and the
     * time it stayed open is reported when it is dismissed.
     */
    private void showHotVideoGuide(View view, int strokePadding, final SelfLearningGuideView customView) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }

        final long startTime = System.currentTimeMillis();

        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(view)
                .setAlpha(150).setHighTargetGraphStyle(0)
                .setHighTargetCorner(34).setHighTargetPadding(strokePadding);

        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                PreferenceUtils.putBoolean2(hotVideoGuideKey, true);
            }

            @Override
            public void onDismiss() {
                long duration = System.currentTimeMillis() - startTime;
                EmbeddingPointReporter.reportSelfLearningGuide("hotRecommend", duration);
            }

            @Override
            public void removeView() {

            }
        });

        guideBuilder.addComponent(customView);
        hotVideoGuide = guideBuilder.createGuide();
        hotVideoGuide.show((Activity) mContext);
    }

    /**
     * Works like showHotVideoGuide, but dismissal also saves the dismiss flag and calls
     * showHotVideoGuideLater, which chains the hot-video guide after this one.
     */
    private void showSearchGuide(View view, int strokePadding, final SelfLearningSearchGuideView customView) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }

        final long startTime = System.currentTimeMillis();

        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(view)
                .setAlpha(150).setHighTargetGraphStyle(0)
                .setHighTargetCorner(34).setHighTargetPadding(strokePadding);

        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                PreferenceUtils.putBoolean2(searchGuideKey, true);
            }

            @Override
            public void onDismiss() {
                long duration = System.currentTimeMillis() - startTime;
                EmbeddingPointReporter.reportSelfLearningGuide("search", duration);
                PreferenceUtils.putBoolean2(searchGuideDismissKey, true);
                showHotVideoGuideLater();
            }

            @Override
            public void removeView() {

            }
        });

        guideBuilder.addComponent(customView);
        searchGuide = guideBuilder.createGuide();
        searchGuide.show((Activity) mContext);
    }

    /**
     * Posts the hot-video guide 100 ms later only when hot videos exist, it has never been shown,
     * and the search guide was dismissed. It is called from getHotVideoFinish and from the search
     * guide's dismissal, so whichever of the two happens last can open it.
     */
    private void showHotVideoGuideLater() {
        boolean isHotGuideShow = PreferenceUtils.getBoolean2(hotVideoGuideKey, false);
        boolean isGuideDismiss = PreferenceUtils.getBoolean2(searchGuideDismissKey, false);
        if (!ListUtils2.isEmpty(hotVideos) && !isHotGuideShow && isGuideDismiss) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        showHotVideoGuide(commonCourseView, 20, buildHotVideoGuideView());
                    }
                }
            }, 100);
        }
    }

    /**
     * Posts the search guide 1000 ms later until its shown flag is saved; visible is checked again
     * when the runnable runs.
     */
    private void showSearchGuideLater() {
        boolean isSearchShow = PreferenceUtils.getBoolean2(searchGuideKey, false);
        if (!isSearchShow) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        showSearchGuide(searchLayout, 20, buildSearchGuideView());
                    }
                }
            }, 1000);
        }
    }

    /**
     * A fresh view is built on each show, with the same placement settings as the search guide
     * view plus a two-line title.
     */
    private SelfLearningGuideView buildHotVideoGuideView() {
        return new SelfLearningGuideView(new PocketCommentBuilder()
                .setAnchor(4)
                .setFitPosition(64)
                .setGuideLineRate(1.0)
                .setAlertTitle("快来看看复习高频重难知识点～\n你也可以在下方自主挑选知识点～")
                .setYOffset(17));
    }

    /**
     * Same placement settings as the hot-video guide view, without a title.
     */
    private SelfLearningSearchGuideView buildSearchGuideView() {
        return new SelfLearningSearchGuideView(new PocketCommentBuilder()
                .setAnchor(4)
                .setFitPosition(64)
                .setGuideLineRate(1.0)
                .setYOffset(17));
    }
}
