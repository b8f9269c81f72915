/*
 * Shows the self-learning chapters of one subject as tabbed ViewPager2 pages, with
 * pull-to-refresh, a filter popup (all, weak, free) and a prompt view for the loading, failure and
 * empty states. Loading starts in onViewCreated, which reads the arguments and calls loadSubject;
 * the presenter's default-stage callback leads to requestData, whose list result goes to
 * showSelfLearningList. That method either builds the pager or asks for the press list, whose
 * answer picks the empty or switch prompt. The filter index is kept in preferences and shared with
 * other instances through EventBus IdLabelCache events, while HandlerRegistry messages link this
 * fragment to SelfLearningFragment.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.HandlerRegistry;
import com.iflytek.elpmobile.pocket.ui.adapter.SelfLearningAdapter;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.BaseSecondTabsFragment;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.SecondTabsHelper;
import com.iflytek.elpmobile.pocket.ui.contract.SelfLearningVPMvpContract;
import com.iflytek.elpmobile.pocket.ui.label.IdLabelCache;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfSelectInfo;
import com.iflytek.elpmobile.pocket.ui.presenter.SelfLearningViewPresenter;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.SelfLearningSearchActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ModelLevelUtil;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.SelfLearnListManager;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view half of the self-learning pager contract, and the click handler for the filter label.
 */
public class SelfLearningViewPagerFragment extends BaseSecondTabsFragment<SelfLearningVPMvpContract.SelfLearningVPView, SelfLearningVPMvpContract.SelfLearningVPPresenter>
implements SelfLearningVPMvpContract.SelfLearningVPView, View.OnClickListener {
    /**
     * Argument keys read once in onViewCreated; a missing key leaves its field null, and
     * requestData substitutes fixed fallback codes only for grade and subject.
     */
    public static final String GRADE_CODE_KEY = "gradeCode";
    public static final String SUBJECT_CODE_KEY = "subjectCode";
    public static final String PROVINCE_ID_KEY = "provinceId";
    public static final String CITY_ID_KEY = "cityId";
    public static final String STAGE_CODE_KEY = "stageCode";
    public static final String PRESS_CODE_KEY = "pressCode";

    private SmartRefreshLayout refreshLayout;
    private ViewPager2 viewPager;

    /**
     * The latest entity from the presenter, handed to each new adapter in setupPager.
     */
    private SelfLearningListEntity listEntity;

    private SelfLearningAdapter adapter;

    private MagicIndicator indicator;

    private TextView selectView;
    private PopupWindow popupWindow;
    private TextView allView;
    private TextView weakView;
    private TextView freeView;

    /**
     * 一级页面列表
     */
    private ArrayList<ChapterDTOList> chapterList;

    /**
     * 年级stageCode
     */
    private String stageCode;

    /**
     * 科目subjectCode
     */
    private String subjectCode;

    /**
     * 版本pressCode
     */
    private String pressCode;

    /**
     * 年级gradeCode
     */
    private String gradeCode;

    /**
     * 省id
     */
    private String provinceId;
    /**
     * 市id
     */
    private String cityId;

    /**
     * 当前滑动的页面
     */
    private int currentPosition;

    /**
     * 提示界面
     */
    private ExceptionalSituationPromptView promptView;

    private CommonNavigator navigator;

    /**
     * 筛选index
     */
    private int filterIndex;


    /**
     * Builds a fresh adapter for the given chapters and current filter, then registers a page
     * callback so currentPosition follows the user's swipes. applyChapters then binds the tab
     * titles and may jump to the expanded chapter.
     */
    private void setupPager(ArrayList<ChapterDTOList> chapters) {
        adapter = new SelfLearningAdapter(this, chapters, filterIndex);
        viewPager.setAdapter(adapter);
        adapter.setListEntity(listEntity);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;

            }
        });
        applyChapters(chapters);
    }

    /**
     * Stops the pull-to-refresh animation; called from the async presenter callbacks whether the
     * load succeeded or failed.
     */
    private void hideRefresh() {
        SmartRefreshLayout refresh = refreshLayout;
        if (refresh != null) {
            refresh.finishRefresh();
        }
    }


    /**
     * 1 shows weak only, 2 shows free only, and any other value, including the default 0, shows
     * all.
     */
    private void showFilterLabel(int serial) {
        if (serial == 1) {
            selectView.setText("仅看薄弱");
        } else if (serial == 2) {
            selectView.setText("仅看免费");
        } else {
            selectView.setText("全部");
        }
    }

    /**
     * setBounds is required because setCompoundDrawables draws with the drawable's own bounds, so
     * an unbounded drawable would have zero size. The black icon marks the popup as open, and the
     * dismiss listener restores the dropdown icon.
     */
    private void updateDropdownIcon(boolean selected) {
        if (!isAdded()) {
            return;
        }
        Drawable arrow = ContextCompat.getDrawable(Utils.getApp(), R.drawable.icon_dropdown_self_area);
        if (selected) {
            arrow = ContextCompat.getDrawable(Utils.getApp(), R.drawable.icon_popup_black);
        }
        if (arrow != null) {
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            selectView.setCompoundDrawables(null, null, arrow, null);
        }
    }

    private void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        promptView.hidePrompt();
    }

    private void showRetryPrompt(String msg) {
        showPrompt(msg, "重新加载", true);
    }

    /**
     * With requestData true the load-failed prompt's button shows loading and reloads. Otherwise a
     * no-info image is shown and its button sends message 10035 to SelfLearningFragment instead of
     * reloading here.
     */
    private void showPrompt(String msg, String btnTxt, boolean requestData) {
        ExceptionalSituationPromptView promptView = this.promptView;
        if (promptView == null) {
            return;
        }
        refreshLayout.setVisibility(View.GONE);
        if (requestData) {
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, msg, btnTxt, new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    showLoading6();
                    getData();
                }
            });
        } else {
            promptView.showTextWithImageAndButton(msg, R.drawable.no_info, btnTxt, new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    Message message = Message.obtain();
                    message.what = 10035;
                    HandlerRegistry.getInstance().dispatchMessageTo(message, SelfLearningFragment.class);
                }
            });
        }
    }

    /**
     * The popup is inflated once and reused, so later calls only toggle it.
     */
    private void togglePopupWindow() {
        if (!isAdded()) {
            return;
        }
        if (popupWindow == null) {
            View popView = getLayoutInflater().inflate(R.layout.popupwindow_selflearning_select, null);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat taps on the same option within 1000 ms are dropped.
                    if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000)) {
                        return;
                    }
                    allView.setSelected(false);
                    weakView.setSelected(false);
                    freeView.setSelected(false);
                    v.setSelected(true);
                    selectView.setText(((TextView) v).getText());
                    // The presenter gets the option's text, not an index; filterIndex itself
                    // changes only when onFilterDataSelectedSuccess reports back.
                    getPresenter().getExamLevelPoint3(selectView.getText().toString());
                    popupWindow.dismiss();
                }
            };
            allView = (TextView) popView.findViewById(R.id.tvAll);
            weakView = (TextView) popView.findViewById(R.id.tvWeak);
            freeView = (TextView) popView.findViewById(R.id.tvFree);
            allView.setOnClickListener(listener);
            weakView.setOnClickListener(listener);
            freeView.setOnClickListener(listener);

            popupWindow = new PopupWindow(popView,
                    (int) mContext.getResources().getDimension(R.dimen.px200),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Focusable plus outside-touchable with a background drawable lets a tap outside the
            // popup dismiss it.
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateDropdownIcon(false);
                }
            });
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Before showing, the option matching the current filterIndex is marked selected,
            // using the same 1/2/other mapping as showFilterLabel.
            if (filterIndex == 1) {
                allView.setSelected(false);
                weakView.setSelected(true);
                freeView.setSelected(false);
            } else if (filterIndex == 2) {
                allView.setSelected(false);
                weakView.setSelected(false);
                freeView.setSelected(true);
            } else {
                allView.setSelected(true);
                weakView.setSelected(false);
                freeView.setSelected(false);
            }
            updateDropdownIcon(true);
            try {
                popupWindow.showAsDropDown(selectView,
                        mContext.getResources().getDimensionPixelSize(R.dimen.px24),
                        -mContext.getResources().getDimensionPixelSize(R.dimen.px20),
                        Gravity.END);
            } catch (Exception exp) {
            }
        }
    }

    /**
     * Hides the list and shows the prompt view's loading state.
     */
    private void showLoading6() {
        refreshLayout.setVisibility(View.GONE);
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    private void handleSelectInfo(Message msg) {
        SelfSelectInfo info = (SelfSelectInfo) msg.obj;
        // A selection for a different subject is ignored. A match replaces press, stage and grade
        // and reloads with the filter call included.
        if (info != null && TextUtils.equals(subjectCode, info.getSubjectCode())) {
            pressCode = info.getPressCode();
            stageCode = info.getStageCode();
            gradeCode = info.getGradeCode();
            requestData(false);
        }
    }

    /**
     * The retry path used by the failure and empty prompts: a full reload that also resets the
     * page and re-applies the filter.
     */
    private void getData() {
        requestData(false);
    }

    /**
     * Finds the views, restores the saved filter index (default 0) into the label, and configures
     * refreshing with load-more turned off.
     */
    private void initView(){
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        indicator = (MagicIndicator) findViewById(R.id.tab_indicator);
        navigator = new CommonNavigator(mContext);
        navigator.setLeftPadding((int) (getResources().getDimension(R.dimen.px12)));
        navigator.setRightPadding((int) (getResources().getDimension(R.dimen.px12)));
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.espv);

        selectView = (TextView) findViewById(R.id.tvSelect);
        filterIndex = com.iflytek.elpmobile.framework.utils.PreferenceUtils.getInt2("key_self_learn_filter_index", 0);
        showFilterLabel(filterIndex);
        selectView.setOnClickListener(this);


        promptView.setBGColor(Color.TRANSPARENT);

        // Pull-to-refresh resets to the first page and calls requestData(true), which skips the
        // filter call and only refetches the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout rl) {
                currentPosition = 0;
                requestData(true);
            }
        });
        refreshLayout.setEnableAutoLoadMore(false);//滑动到底部自动加载
        refreshLayout.setDisableContentWhenRefresh(true);//刷新时，禁止列表的内容视觉
        refreshLayout.setDisableContentWhenLoading(true);//加载时，禁止列表的内容视觉
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能


        refreshLayout.setEnableLoadMore(false);//是否启用上拉

        // The tab helper is styled after initSecondTabs has received the indicator and pager.
        initSecondTabs(indicator, viewPager);
        secondTabsHelper.setTabBgRes(R.drawable.selector_selflearn_tab);
        secondTabsHelper.setTabTextColorRes(R.color.self_learn_tag_color_selector);
    }

    /**
     * With requestChapter false, the page is reset and the presenter gets the subject for
     * filtering before the list request. For example, with subjectCode and gradeCode both null,
     * the calls are onFilterDataSelected3("02") and requestSelfLearning2(stageCode, "07", "02",
     * pressCode, provinceId, cityId). Stage, press, province and city are passed as they are, even
     * when null.
     */
    private void requestData(boolean requestChapter) {
        String grade = "07";
        String select = "02";
        if (!requestChapter) {
            currentPosition = 0;
            getPresenter().onFilterDataSelected3(TextUtils.isEmpty(subjectCode) ? select : subjectCode);
        }
        getPresenter().requestSelfLearning2(stageCode, TextUtils.isEmpty(gradeCode) ? grade : gradeCode,
                TextUtils.isEmpty(subjectCode) ? select : subjectCode,
                pressCode, provinceId, cityId);
    }

    /**
     * The loading state is shown only if no prompt is up, so an error or empty prompt stays
     * visible while data is fetched again. The presenter answers through getDefaultStageSuccess or
     * getDefaultStageFail with the same refreshData flag.
     */
    private void loadSubject(boolean refreshData) {
        if(!promptView.isPromptShowing()) {
            showLoading6();
        }
        getPresenter().getDefaultStage2(subjectCode, refreshData);
    }

    /**
     * One tab per chapter in list order, titled with the chapter name.
     */
    private void updateTabs(ArrayList<ChapterDTOList> chapters, int currentItem) {
        final List<SecondTabsHelper.SecondTabsInfo> titles = new ArrayList<>();
        CollectionUtils.forAllDo(chapters, new CollectionUtils.Closure<ChapterDTOList>() {
            public void execute(int index, ChapterDTOList object) {
                titles.add(new SecondTabsHelper.SecondTabsInfo(object.getName()));
            }
        });

        secondTabsHelper.bindTabs(titles);
    }

    /**
     * Starts on the first chapter whose expand status is set, or 0 if there is none. For example,
     * with flags [false, true, true], currentPosition becomes 1 and the pager jumps to the second
     * page without animation.
     */
    private void applyChapters(ArrayList<ChapterDTOList> chapters) {
        currentPosition = 0;
        updateTabs(chapters, 0);
        if (!ListUtils2.isEmpty(chapters)) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i) != null && chapters.get(i).isExpandStatus()) {
                    currentPosition = i;
                    break;
                }
            }
        }
        // A fresh adapter already shows page 0, so a jump is needed only for a positive index
        // inside the list. Posting it with a zero delay lets it run after the adapter and tabs
        // have been bound.
        if (!ListUtils2.isEmpty(chapters) && chapters.size() > currentPosition && currentPosition > 0) {
            final int chapter = currentPosition;
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(chapter, false);
                }
            }, 0);
        }
        showContent();
    }

    /**
     * Used as a failure callback: it stops the refresh animation and shows a retry prompt with the
     * given message.
     */
    @Override
    public void showExamLevelPoint(String errorMessage) {
        if (!isAdded()) {
            return;
        }
        hideRefresh();
        showRetryPrompt(errorMessage);
    }

    /**
     * Stores the level list in the shared ModelLevelUtil singleton and leaves this fragment's
     * views unchanged.
     */
    @Override
    public void showLevelList(List<ModelLevelEntity> list) {
        ModelLevelUtil.getInstance().setList(list);
    }

    /**
     * A response that arrives after the fragment is detached is dropped.
     */
    @Override
    public void showSelfLearningList(SelfLearningListEntity listEntity) {
        if (!isAdded()) {
            return;
        }

        hideRefresh();
        if (listEntity != null) {
            this.listEntity = listEntity;
            this.chapterList = listEntity.getSourceExtentInfo().getChapterDTOList();
            // The chapters are cached per subject; message 10030 goes out only when the search
            // activity is on top, and the whole entity is forwarded to SelfLearningFragment as
            // 10034.
            SelfLearnListManager.getInstance().setSubjectList(subjectCode, chapterList);
            //自学搜索页位于栈顶时，通知其更新
            if (ActivityUtils.getTopActivity() != null &&
                    ActivityUtils.getTopActivity().getClass() == SelfLearningSearchActivity.class) {
                Message message = Message.obtain();
                message.what = 10030;
                AppCore.getInstance().getMessageHandler().sendMessage(message);
            }
            Message message = Message.obtain();
            message.what = 10034;
            message.obj = listEntity;
            HandlerRegistry.getInstance().dispatchMessageTo(message, SelfLearningFragment.class);
        } else {
            this.chapterList = null;
        }
        // A null entity or an empty chapter list leads to a press-list request, whose reply in
        // getPressListSuccess picks which empty prompt to show; otherwise the pager is built.
        if (ListUtils2.isEmpty(this.chapterList)) {
            String grade = "07";
            String select = "02";
            getPresenter().getPressList2(TextUtils.isEmpty(gradeCode) ? grade:gradeCode,
                    TextUtils.isEmpty(subjectCode) ? select:subjectCode,
                    provinceId);
        } else {
            setupPager(this.chapterList);
        }
    }

    /**
     * A failure still continues with whatever stageCode is already set. The flag is inverted, so
     * the first call, loadSubject(true), becomes requestData(false) and includes the filter call.
     */
    @Override
    public void getDefaultStageFail(int serial, String errorMessage, boolean refreshData) {
        if (!isAdded()) {
            return;
        }

        requestData(!refreshData);
    }

    @Override
    public void getDefaultStageSuccess(String stage, boolean refreshData) {
        if (!isAdded()) {
            return;
        }

        // A stage from the arguments or from a selection takes precedence; the default fills it
        // only when it is empty.
        if (TextUtils.isEmpty(stageCode)) {
            stageCode = stage;
        }
        requestData(!refreshData);
    }

    @Override
    public void getPressListSuccess(boolean isNeedChange) {
        if (!isAdded()) {
            return;
        }

        // true offers to switch versions through the message-sending prompt, and false shows the
        // plain empty view.
        if (isNeedChange) {
            showPrompt("该区域暂无匹配的资源，是否切换其他版本？", "切换", false);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the same view within 1000 ms are ignored, so the popup is not toggled twice.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000)) {
            return;
        }
        if (v.getId() == R.id.tvSelect) {
            togglePopupWindow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self_learning_subject_viewpage_layout, null, false);
        return view;
    }

    /**
     * Unregisters what onViewCreated registered. The registration there checks isRegistered
     * because a recreated view calls onViewCreated again on the same instance, while onDestroy
     * runs once.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Events labelled with this fragment's own subject come from its
     * own onFilterDataSelectedSuccess and are skipped; others update only the index and label,
     * without saving or reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterDataChange(IdLabelCache cache) {
        if (cache != null && !TextUtils.equals(cache.getLabel(), subjectCode)) {
            filterIndex = cache.getSerial();
            showFilterLabel(filterIndex);
        }
    }

    /**
     * Saves the filter under the same preference key that initView reads, pushes it to the adapter
     * if one exists, and broadcasts it with this subject as the label.
     */
    @Override
    public void onFilterDataSelectedSuccess(int serial) {
        filterIndex = serial;
        PreferenceUtils.putInt2("key_self_learn_filter_index", filterIndex);
        if (adapter != null) {
            adapter.setPosition(serial);
        }
        EventBus.getDefault().post(new IdLabelCache(serial, subjectCode));
    }

    /**
     * 20040 refetches the list without the filter call, and 10036 carries a SelfSelectInfo for
     * handleSelectInfo. The method returns false in every case.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 20040:
                requestData(true);
                break;
            case 10036:
                handleSelectInfo(msg);
                break;
        }
        return false;
    }

    /**
     * getArguments must return a bundle here. The fields are filled before initView and
     * loadSubject because the first request reads subjectCode and the other codes.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        gradeCode = bundle.getString(GRADE_CODE_KEY);
        subjectCode = bundle.getString(SUBJECT_CODE_KEY);
        provinceId = bundle.getString(PROVINCE_ID_KEY);
        cityId = bundle.getString(CITY_ID_KEY);
        stageCode = bundle.getString(STAGE_CODE_KEY);
        pressCode = bundle.getString(PRESS_CODE_KEY);

        initView();
        loadSubject(true);
    }

    @Override
    public SelfLearningVPMvpContract.SelfLearningVPPresenter createPresenter() {
        return new SelfLearningViewPresenter();
    }

    /**
     * Same no-info layout as the switch prompt but without button text; its click reloads like the
     * retry prompt.
     */
    @Override
    public void showEmptyView() {
        if (promptView == null) {
            return;
        }
        refreshLayout.setVisibility(View.GONE);
        promptView.showTextWithImageAndButton("该区域暂无匹配的资源", R.drawable.no_info, null, new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                showLoading6();
                getData();
            }
        });
    }

    /**
     * Shows the same retry prompt as showExamLevelPoint, but without the isAdded check and without
     * stopping the refresh animation.
     */
    @Override
    public void showErrorMessage(String errorMessage) {
        showRetryPrompt(errorMessage);
    }
}
