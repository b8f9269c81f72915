/*
 * Shows a calendar, limited to the span from November 2021 to today, above a pageable list of
 * study records for the selected day. Selecting a day in onCalendarSelect stores it in
 * selectedCalendar, updates the labels and arrows, and asks the presenter for the month's calendar
 * marks when the month changes. It then reloads the day's records. The presenter answers through
 * the view methods here, and these record curYear/curMonth (showToast, showCalendarMarks) and
 * curDay (showEmptyView, showRecordList) as the last loaded date, which onCalendarSelect uses to
 * skip reselection. onCreate must call initView before bindListeners and initData, since both use
 * the views it finds.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.calendar.CalendarUtil;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.contract.LearningRecordMvpContract;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.model.CalendarInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.presenter.LearningRecordPresenterImpl;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.view.StudyRouteAdapter;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.paper.utils.VipRenewCheckHelper;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;
import java.util.Map;

public class LearningRecordActivity extends BaseMvpLoadingActivity<LearningRecordMvpContract.LearningRecordView,
        LearningRecordMvpContract.LearningRecordPresenter> implements LearningRecordMvpContract.LearningRecordView, View.OnClickListener
        , CalendarView.OnCalendarSelectListener, StudyRouteListener, CalendarView.OnViewChangeListener {

    /**
     * Used only by updateSubjectTab to start an experience task.
     */
    private final AiLearningLauncher resourceOpener = new AiLearningLauncher();
    /**
     * True while whole months are shown. onViewChange updates it, and updateArrowVisibility relies
     * on it to decide the arrows in week view.
     */
    boolean monthMode = true;
    private ImageView leftArrow, rightArrow;
    private TextView yearMonthText;
    private ImageView todayImage;
    private CalendarLayout calendarLayout;
    private CalendarView calendarView;
    private RecyclerView recyclerView;
    private ImageView expandImage;
    /**
     * curYear, curMonth and curDay start at 0, so the first real selection never matches them and
     * always loads.
     */
    private int curYear;
    private int curMonth;
    private int curDay;
    private Calendar selectedCalendar;
    private StudyRouteAdapter routeAdapter;
    private SmartRefreshLayout refreshLayout;
    private ExceptionalSituationPromptView promptView;
    private TextView dayText;

    /**
     * Earliest selectable month, in the calendar's own month numbering; used both for setRange and
     * for hiding the left arrow.
     */
    private static final int START_YEAR = 2021;
    private static final int START_MONTH = 11;

    private ImageView headBgImage;

    private LinearLayout containerLayout;

    private void bindListeners() {
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnViewChangeListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        yearMonthText.setOnClickListener(this);
        todayImage.setOnClickListener(this);
        expandImage.setOnClickListener(this);
    }

    /**
     * Passes currentDay straight to the presenter; onCalendarSelect supplies
     * CalendarUtil.getMonthDays for it rather than the selected day.
     */
    private void loadMonthData(int year, int month, int currentDay) {
        getPresenter().loadCalendarData(this, year, month, currentDay);
    }

    /**
     * Needs selectedCalendar to be set, which initData guarantees from onCreate onward.
     */
    private void loadRecords(boolean reload) {
        if (reload) {
            // A reload turns load-more back on, because an earlier empty result may have disabled
            // it through disableLoadMore.
            setLoadMoreEnabled2(true);
        }
        getPresenter().loadRecordList(this, selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay(), reload);
    }

    /**
     * The branch follows expandImage's selected state, which onViewChange keeps as the inverse of
     * its expand flag.
     */
    private void toggleExpand() {
        // Selected means the calendar is currently collapsed, so a click expands it; otherwise it
        // collapses.
        if (expandImage.isSelected()) {
            calendarLayout.expand();
        } else {
            calendarLayout.shrink();
        }
    }

    private void updateArrowVisibility(Calendar pagerSelectedCalendar) {
        if (null == pagerSelectedCalendar)
            return;
        // Since the range ends today, this holds only while the shown page is in the current
        // month; e.g. with today in 2024-03, a page in 2024-03 enters and one in 2024-02 does not.
        if (pagerSelectedCalendar.getYear() >= calendarView.getCurYear() && pagerSelectedCalendar.getMonth() >= calendarView.getCurMonth()) {
            Calendar currentCalendar = getPresenter().toCalendar(new CalendarInfo(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay()));
            // In month mode the right arrow hides on the current month; in week mode it stays
            // visible until the shown week is today's week.
            if (!monthMode && CalendarUtil.getWeekIndex(pagerSelectedCalendar, 1) != CalendarUtil.getWeekIndex(currentCalendar, 1)) {
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                rightArrow.setVisibility(View.INVISIBLE);
            }

        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
        // Within the range this holds only for 2021-11; e.g. 2021-12 fails month <= 11 and keeps
        // the left arrow.
        if (pagerSelectedCalendar.getYear() <= START_YEAR && pagerSelectedCalendar.getMonth() <= START_MONTH) {
            Calendar monthCalenderCalendar = getPresenter().toCalendar(new CalendarInfo(START_YEAR, START_MONTH, 1));
            // Mirrors the right-arrow rule: in week mode the arrow stays until the shown week
            // contains 2021-11-01.
            if (!monthMode && CalendarUtil.getWeekIndex(pagerSelectedCalendar, 1) != CalendarUtil.getWeekIndex(monthCalenderCalendar, 1)) {
                leftArrow.setVisibility(View.VISIBLE);
            } else {
                leftArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
    }

    //日历视图切换时更新展开按钮和左右箭头
    @Override
    public void onViewChange(boolean expand) {
        // The image's selected state is the inverse of expand, which toggleExpand reads to choose
        // the next action.
        expandImage.setSelected(!expand);
        monthMode = expand;
        updateArrowVisibility(selectedCalendar);
    }

    @Override
    public void showToast(String text) {
        if (null != selectedCalendar) {
            // Records the month as loaded even though only a message came back, so reselecting
            // days in this month does not request its marks again.
            curYear = selectedCalendar.getYear();
            curMonth = selectedCalendar.getMonth();
        }
        ToastUtils.show(this, text, 2000);
    }

    @Override
    public void showTitle(String text) {
        ToastUtils.show(this, text, 2000);
    }

    @Override
    public void showEmptyView() {
        if (null != selectedCalendar) {
            // Records the day as loaded, so tapping the same empty day again does not request it
            // again.
            curDay = selectedCalendar.getDay();
        }
        // Load-more is turned off so an empty day cannot be paged; the next reload turns it back
        // on.
        disableLoadMore();
        finishRefreshing();
        dayText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (null != promptView) {
            promptView.showTextWithImage(getResources().getString(R.string.str_learning_record_empty_tips), R.drawable.ic_learning_record_empty);
        }
    }

    @Override
    public void updateSubjectTab(String subjectName, boolean canStart) {
        if (canStart) {
            // canStart decides between launching the task and a toast saying the resource content
            // is not configured yet.
            resourceOpener.startExperienceTask(this, subjectName);
        } else {
            ToastUtils.show(this, "资源内容还未配置，请您耐心等待", 2000);
        }
    }

    @Override
    public void showRequestError(String message) {
        // Hands the message to VipRenewCheckHelper under the "aiLearn" key; no list or prompt
        // state changes here.
        new VipRenewCheckHelper(this).checkRenewStatus(message, "aiLearn");
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // True replaces the list with the load-failed prompt, whose retry click reloads; false
        // leaves the list and only ends the spinners and shows a "failed to get" toast.
        if (enable) {
            dayText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        } else {
            finishRefreshing();
            ToastUtils.show(this, "获取失败", 2000);
        }
    }

    /**
     * Ends both the pull-refresh and the load-more animations, since either may be running.
     */
    public void finishRefreshing() {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
        }
        if (null != refreshLayout) {
            refreshLayout.finishLoadMore();
        }
    }

    public void setLoadMoreEnabled2(boolean enable) {
        // Pull-to-refresh is always turned off; only load-more follows the argument.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(enable);
    }

    @Override
    public void disableLoadMore() {
        setLoadMoreEnabled2(false);
    }

    @Override
    public void showCalendarMarks(Map<String, Calendar> schemeDates) {
        if (null != selectedCalendar) {
            // Marks the month as loaded, so onCalendarSelect requests marks again only when the
            // month changes.
            curYear = selectedCalendar.getYear();
            curMonth = selectedCalendar.getMonth();
        }
        calendarView.setSchemeDate(schemeDates);
    }

    @Override
    public void finishRefresh() {
        // Reloads the selected day's records from the start and re-enables load-more.
        loadRecords(true);
    }

    @Override
    public void showRecordList(boolean reload, List<StudyRouteInfo> routeList, boolean hasMore) {
        if (null != selectedCalendar) {
            // Records the loaded day for the duplicate check in onCalendarSelect.
            curDay = selectedCalendar.getDay();
        }
        finishRefreshing();
        if (null != promptView) {
            promptView.hidePrompt();
        }
        dayText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        if (null != routeAdapter) {
            // The reload flag goes to the adapter together with the new page of routes.
            routeAdapter.updateData(reload, routeList);
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (null == calendar)
            return;
        // Stored before the duplicate check so later loads and arrow updates use the newest day
        // even when nothing reloads.
        selectedCalendar = calendar;
        if (curYear == calendar.getYear() && curMonth == calendar.getMonth() && curDay == calendar.getDay())
            return;//避免重复加载
        updateArrowVisibility(calendar);
        // Labels take the form "2024年3月" and "2024年3月5日"; the day label is later read back for
        // reporting.
        yearMonthText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        dayText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        EmbeddingPointReporter.reportLearnRecordDate(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        // Lights the today button only when the selection equals the calendar's current date.
        todayImage.setSelected(calendar.getYear() == calendarView.getCurYear() && calendar.getMonth() == calendarView.getCurMonth() && calendar.getDay() == calendarView.getCurDay());
        // A change of year or month fetches that month's marks; a day change within the month only
        // reloads the records.
        if (curYear != calendar.getYear() || curMonth != calendar.getMonth()) {// 改变当月
            int currentDay = CalendarUtil.getMonthDays(calendar.getYear(), calendar.getMonth());
            loadMonthData(calendar.getYear(), calendar.getMonth(), currentDay);
        }
        // Every selection that passes the duplicate check reloads the records, so the list always
        // follows the selected day.
        loadRecords(true);
    }

    @Override
    public void onRouteClick(StudyRouteInfo studyRouteInfo, boolean isSchool) {
        getPresenter().openRouteDetail(studyRouteInfo);
        // dayText holds the date last set in onCalendarSelect, which is reported with the route id.
        EmbeddingPointReporter.reportLearnRecordResource(studyRouteInfo.getId(), dayText.getText().toString());
    }

    @Override
    public void onReportClick(StudyRouteInfo studyRouteInfo) {
        if (!TextUtils.isEmpty(studyRouteInfo.getReportUrl())) {
            EmbeddingPointReporter.reportLearnRecordReport(studyRouteInfo.getId(), studyRouteInfo.getReportUrl(), dayText.getText().toString());
            PocketWebDetailActivity.launch(this, studyRouteInfo.getReportUrl(), null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_today) {
            // Set here because onCalendarSelect returns before updating this button when today's data
            // is already loaded.
            todayImage.setSelected(true);
            calendarView.scrollToCurrent();
        } else if (v.getId() == R.id.img_expend) {
            toggleExpand();
        } else if (v.getId() == R.id.left_arrow) {
            // Only scrolls the pager; arrow visibility is updated later through the selection and
            // view-change callbacks.
            calendarView.scrollToPre();
        } else if (v.getId() == R.id.right_arrow) {
            calendarView.scrollToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view in it.
        setContentView(R.layout.activity_learning_record);

        initView();
        bindListeners();
        initData();
    }

    private void initData() {
        // Starts both labels on today's date from the calendar view.
        yearMonthText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        dayText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        // Limits selection to 2021-11-01 through today, which the arrow rules above rely on.
        calendarView.setRange(START_YEAR, START_MONTH, 1, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        // Gives selectedCalendar today's date before any user action, since loadRecords
        // dereferences it; initData itself loads nothing.
        selectedCalendar = getPresenter().toCalendar(new CalendarInfo(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay()));
    }

    private void initView() {
        // Comes from the extra set by launch; a missing or empty title falls back to a fixed
        // default title.
        String headTitle = getIntent().getStringExtra("headTitle");
        HeadView headView = findViewById(R.id.head_view);
        if (!TextUtils.isEmpty(headTitle)) {
            headView.setHeadTitle(headTitle);
        } else {
            headView.setHeadTitle("规划学学习记录");
        }
        headBgImage = findViewById(R.id.img_head_bg);
        ViewUtils2.loadImageResource(this, headBgImage, R.drawable.bg_learning_record_head);
        containerLayout = findViewById(R.id.layout_container);
        StatusBarUtils.fitStatusBar(this, containerLayout);
        leftArrow = findViewById(R.id.left_arrow);
        rightArrow = findViewById(R.id.right_arrow);
        yearMonthText = findViewById(R.id.tv_year_month);
        todayImage = findViewById(R.id.img_today);
        calendarLayout = findViewById(R.id.calendarLayout);
        calendarView = findViewById(R.id.calendarView);
        todayImage = findViewById(R.id.img_today);
        todayImage.setSelected(true);
        expandImage = findViewById(R.id.img_expend);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        routeAdapter = new StudyRouteAdapter(this, this);
        recyclerView.setAdapter(routeAdapter);
        refreshLayout = findViewById(R.id.smart_layout);
        // Paging loads the next part of the list with reload false.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadRecords(false);
            }
        });
        refreshLayout.setEnableOverScrollDrag(true);//允许越界拖动
        refreshLayout.setEnableAutoLoadMore(false);//不允许自动加载更多
        refreshLayout.setDisableContentWhenRefresh(true);//刷新时，禁止操作内容视图
        refreshLayout.setDisableContentWhenLoading(true);//加载时，禁止操作内容视图
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//内容不满一页时是否可以上拉加载更多
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(this));
        // Turns pull-to-refresh off and load-more on from the start.
        setLoadMoreEnabled2(true);
        promptView = findViewById(R.id.record_prompt_view);
        promptView.setOnClickRefreshListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                // A retry switches the prompt to loading and reloads from the start.
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                loadRecords(true);
            }
        });
        // The prompt starts in its loading state until the presenter reports back.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The cast requires the prompt's parent in the layout to be a FrameLayout; otherwise it
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) promptView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        promptView.setLayoutParams(layoutParams);
        dayText = findViewById(R.id.tv_day);
    }

    @NonNull
    @Override
    public LearningRecordPresenterImpl createPresenter() {
        // Injected by BaseMvpLoadingActivity; the contract's calls on getPresenter() go to this
        // instance.
        LearningRecordPresenterImpl presenter = new LearningRecordPresenterImpl();
        return presenter;
    }

    /**
     * Any exception from building or starting the intent is caught and ignored, so the caller
     * cannot tell whether the screen opened.
     */
    public static void launch(Context context, String headTitle) {
        try {
            Intent intent = new Intent(context, LearningRecordActivity.class);
            intent.putExtra("headTitle", headTitle);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
