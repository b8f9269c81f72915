/*
 * Shows the logged-in home screen: user header, a horizontal row of app icons, a month calendar
 * and the lesson list for one day. refresh fills the header, sets the calendar's selectable range
 * and requests the icons, then scrolls the calendar, which calls onCalendarSelect. That handler
 * updates the arrows and date labels, requests lesson counts for the previous and selected month
 * through loadLessonRange, and requests the day's lessons through loadLessonsForDay.
 * HxHomeDataManager answers through the callback methods here, which mark calendar days with
 * counts and fill or hide the lesson list. lastYear, lastMonth and lastDay record what was already
 * loaded, so picking the same day again is skipped.
 */
package com.iflytek.elpmobile.huixue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.iflytek.elpmobile.huixue.adapter.GuideLessonAdapter;
import com.iflytek.elpmobile.huixue.modle.CalendarInfo;
import com.iflytek.elpmobile.huixue.modle.GuideLearnLessonInfo;
import com.iflytek.elpmobile.huixue.modle.LessonStatus;
import com.iflytek.elpmobile.huixue.modle.StudyStatus;
import com.iflytek.elpmobile.huixue.d.CooperationSender;
import com.iflytek.elpmobile.huixue.util.DateUtils;
import com.iflytek.elpmobile.simple.module.listener.BundleListener;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.adapter.AppsIconAdapter;
import com.iflytek.elpmobile.study.room.home.modle.ApiUrls;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCooperationParams;
import com.iflytek.elpmobile.study.room.home.modle.ProductTag;
import com.iflytek.elpmobile.study.room.home.utils.ClickDebouncer;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;
import com.iflytek.elpmobile.study.room.home.utils.ListUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers itself as listener for its own views, the calendar, the lesson adapter and every
 * HxHomeDataManager request, so all results come back to this one instance.
 */
public class HXLauncherHomeView extends FrameLayout implements View.OnClickListener, BundleListener, CalendarView.OnCalendarSelectListener, CalendarView.OnViewChangeListener, HxHomeDataManager.CalendarCallback, HxHomeDataManager.GuideLessonListCallback, GuideLessonAdapter.OnItemClickListener2, HxHomeDataManager.HomeIconCallback {
    /**
     * Upper month bound in the left-arrow test; because months run from 1 to 12, that test in
     * effect only restricts the year.
     */
    private static final int MAX_MONTH = 12;
    /**
     * Earliest selectable year; refresh starts the calendar range at month 12, day 1 of this year,
     * and the left arrow hides on that month.
     */
    private static final int MIN_YEAR = 2024;

    private ImageView headImage;
    private TextView courseDateText;
    private TextView lookMoreText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView yearMonthText;
    private TextView backTodayText;
    private CalendarView calendarView;
    private CalendarLayout calendarLayout;
    private RecyclerView iconRecyclerView;
    private RecyclerView lessonRecyclerView;
    private LinearLayout promptLayout;
    private ImageView promptIcon;
    private TextView promptText;
    private TextView promptButton;
    private LinearLayout userInfoLayout;

    private ImageView headPhoto;
    private TextView userName;
    private TextView userGrade;

    private AppsIconAdapter appsIconAdapter;
    private GuideLessonAdapter guideLessonAdapter;
    /**
     * Day that the labels and lesson requests refer to; refresh sets it to today and each
     * onCalendarSelect sets it before the duplicate check.
     */
    private Calendar currentCalendar;
    /**
     * Last day reported by the calendar; refresh(false) scrolls back to it, and it stays null
     * until the first selection.
     */
    private Calendar selectedCalendar;

    //标记上次选中的日期
    private int lastYear;
    /**
     * All three at zero mean nothing is loaded yet; year and month change only when a calendar
     * request finishes, and the day only when a lesson list arrives.
     */
    private int lastMonth;
    private int lastDay;

    private LinearLayoutManager lessonLayoutManager;
    /**
     * When true, onCalendarSelect reloads even if the day matches the last loaded one.
     */
    private boolean forceRefresh = false;

    /**
     * Lesson-count markers keyed by Calendar.toString(); entries pile up across every loaded month
     * until clearSchemes, and the whole map goes to the calendar each time.
     */
    private Map<String, Calendar> schemeMap = new HashMap<>();


    //引用的默认课程列表预刷新的范围，根据选择日期不同，刷新不同月份
    private int rangeYear;
    /**
     * Start of the last requested lesson-count range, one month before the selected month;
     * loadLessonRange sets both fields.
     */
    private int rangeMonth;

    /**
     * Copied from the range fields whenever a calendar response arrives.
     */
    private int prevRangeYear;
    private int prevRangeMonth;

    public HXLauncherHomeView(@NonNull Context context) {
        this(context, null);
    }

    public HXLauncherHomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HXLauncherHomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.huixue_home_logined_layout, this);
        initViews();
    }


    /**
     * Must run right after inflation, because every later method uses these view fields without
     * null checks.
     */
    private void initViews() {
        headImage = findViewById(R.id.head_img);
        courseDateText = findViewById(R.id.tv_date_course);
        lookMoreText = findViewById(R.id.tv_look_more);
        leftArrow = findViewById(R.id.left_arrow);
        rightArrow = findViewById(R.id.right_arrow);
        yearMonthText = findViewById(R.id.tv_year_month);
        backTodayText = findViewById(R.id.tv_back_today);
        // 头像
        headPhoto = findViewById(R.id.iv_head_photo);
        userInfoLayout = findViewById(R.id.ll_userinfo);
        // 用户姓名
        userName = findViewById(R.id.tv_user_name);
        // 用户年级
        userGrade = findViewById(R.id.tv_user_grade);

        //日历选择
        calendarLayout = findViewById(R.id.calendarLayout);
        calendarView = findViewById(R.id.calendarView);
        //提示
        promptLayout = findViewById(R.id.ll_prompt);
        promptIcon = findViewById(R.id.img_prompt);
        promptText = findViewById(R.id.tv_prompt);
        promptButton = findViewById(R.id.tv_prompt_btn);

        // Shows the calendar's current year and month before any selection arrives.
        yearMonthText.setText(String.format("%d年%d月", calendarView.getCurYear(), calendarView.getCurMonth()));

        iconRecyclerView = findViewById(R.id.recyclerview_icon);

        lessonRecyclerView = findViewById(R.id.recyclerView);
        lessonLayoutManager = new LinearLayoutManager(getContext());
        lessonRecyclerView.setLayoutManager(lessonLayoutManager);
        // Taps on lessons come back to onItemClick on this view.
        guideLessonAdapter = new GuideLessonAdapter(getContext(), this);
        lessonRecyclerView.setAdapter(guideLessonAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        iconRecyclerView.setLayoutManager(layoutManager2);
        iconRecyclerView.setHasFixedSize(true);
        appsIconAdapter = new AppsIconAdapter(getContext());
        iconRecyclerView.setAdapter(appsIconAdapter);
        // An icon with no params does nothing; otherwise the tap is dropped when
        // ClickDebouncer.checkFastClick returns true, and the params go to
        // CooperationSender.sendDelayed.
        appsIconAdapter.setOnItemClickListener((view, position, params) -> {
            if (params == null) {
                return;
            }
            if (ClickDebouncer.checkFastClick(100, 2000L)) return;
            CooperationSender.sendDelayed(getContext(), params);
        });


        // Every plain tap goes to onClick, which branches on the view id.
        headPhoto.setOnClickListener(this);
        lookMoreText.setOnClickListener(this);
        findViewById(R.id.img_look_more).setOnClickListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnViewChangeListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        yearMonthText.setOnClickListener(this);
        backTodayText.setOnClickListener(this);
        promptButton.setOnClickListener(this);
        ImageUtils.loadBackground(headImage, R.drawable.hx_home_bg_launch_head_bg);
        findViewById(R.id.rl_calendar);
        ImageUtils.loadBackground(findViewById(R.id.rl_live_list), R.drawable.hx_home_bg_live_list_bg);
        ImageUtils.loadBackground(findViewById(R.id.rl_calendar), R.drawable.hx_home_bg_live_caleadar_bg);
    }


    /**
     * Compares field by field with the calendar view's current year, month and day.
     */
    private boolean isToday(Calendar calendar) {
        return calendar.getYear() == calendarView.getCurYear()
                && calendar.getMonth() == calendarView.getCurMonth()
                && calendar.getDay() == calendarView.getCurDay();
    }

    /**
     * Reached from both look-more views; opens the course list URL in the landscape web module.
     */
    private void openLandingPage() {
        CooperationSender.sendModule(getContext(), ProductTag.KDKT.getValue(), "ax_landscape_web", null,
                ApiUrls.MY_COURSE_LIST_URL);
    }

    /**
     * Joins the ids with '&', so COURSE_DETAIL_URL has to carry a query string already.
     */
    private void openLessonWeb(GuideLearnLessonInfo lesson) {
        CooperationSender.sendModule(getContext(), ProductTag.KDKT.getValue(), "ax_landscape_web", null,
                ApiUrls.COURSE_DETAIL_URL + "&courseId=" + lesson.getCourseId() + "&lessonId=" + lesson.getLessonId());
    }

    /**
     * Hides each arrow at its end of the range that refresh sets. Right end: with current month 9
     * the last month is month 3 of next year, so the right arrow hides on a later year's month 3;
     * with current month 4 it hides on month 10.
     */
    private void setLeftAndRightArrowStatus(Calendar selectCalendar) {
        if (selectCalendar == null) return;
        //选择的是当前年份或之后
        if (selectCalendar.getYear() >= calendarView.getCurYear()) {
            Calendar currentCalendar = toCalendar(new CalendarInfo(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay()));
            //已经选择到最大月，不再显示右箭头
            if (currentCalendar.getMonth() >= 7) {
                if (selectCalendar.getYear() > calendarView.getCurYear() && selectCalendar.getMonth() == currentCalendar.getMonth() - 6) {
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
            } else {
                if (selectCalendar.getMonth() == currentCalendar.getMonth() + 6) {
                    //已经选择到最大月，不再显示右箭头
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }

            }
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }

        //选择的是最小年份
        if (selectCalendar.getYear() <= MIN_YEAR && selectCalendar.getMonth() <= MAX_MONTH) {
            Calendar minCalendar = toCalendar(new CalendarInfo(MIN_YEAR, 12, 1));
            // The left arrow hides only when DateUtils.getMonthValue gives the same value for the
            // selection as for the range start, month 12 of MIN_YEAR.
            if (DateUtils.getMonthValue(selectCalendar,1) == DateUtils.getMonthValue(minCalendar,1)) {
                //已经选择到最小月，不再显示左箭头
                leftArrow.setVisibility(View.INVISIBLE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
            }
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the live lesson itself; onItemClick picks this path over the detail page.
     */
    private void enterLesson(GuideLearnLessonInfo selectLesson) {
        CooperationSender.dispatchLessonOpen(getContext(), selectLesson, false, false);
    }

    /**
     * Pins the first lesson flagged isLocation to the top of the list; with none flagged the
     * position stays 0.
     */
    private void scrollToCurrentLesson(List<GuideLearnLessonInfo> lessonsList) {
        if (ListUtils2.isEmpty(lessonsList)) return;
        int scrollToPosition = 0;
        for (GuideLearnLessonInfo lesson : lessonsList) {
            if (lesson.isLocation()) {
                // indexOf returns the first element equal to this one.
                scrollToPosition = lessonsList.indexOf(lesson);
                break;
            }
        }
        if (scrollToPosition == 0 && scrollToPosition >= lessonsList.size()) return;
        final int targetPosition = scrollToPosition;
        lessonRecyclerView.scrollToPosition(targetPosition);
        // The second scroll is posted so it runs after the list has laid out its items; offset 0
        // puts the item's top at the list's top.
        lessonRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                lessonLayoutManager.scrollToPositionWithOffset(targetPosition, 0);
            }
        });
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onViewChange(boolean isMonthView) {
        // Re-evaluates the arrows on a switch between month and week view, using the day last
        // selected.
        setLeftAndRightArrowStatus(this.currentCalendar);
    }

    @Override
    public void onHomeIconsError(String errCode, @Nullable String errMsg) {

    }

    @Override
    public void onLessonListError(String errCode, @Nullable String errMsg) {
        // Hides the list and shows the network-error prompt with its retry button, which leads to
        // reloadLessons.
        lessonRecyclerView.setVisibility(GONE);
        promptText.setText("网络异常，请检查网络");
        ImageUtils.loadBackground(promptIcon, R.drawable.hx_home_ic_prompt_error);
        promptButton.setVisibility(VISIBLE);
        promptLayout.setVisibility(VISIBLE);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onLessonListSuccess(List<GuideLearnLessonInfo> lessons, int unFinishCount) {
        // Records the loaded day, completing the key that onCalendarSelect compares against.
        if (currentCalendar != null)
            lastDay = currentCalendar.getDay();
        // An empty list leaves the adapter's old items in place; only the prompt is shown.
        if (ListUtils2.isEmpty(lessons)) {
            lessonRecyclerView.setVisibility(GONE);
            promptText.setText("今天暂无学习内容");
            ImageUtils.loadBackground(promptIcon, R.drawable.hx_home_ic_prompt_empty);
            promptButton.setVisibility(GONE);
            promptLayout.setVisibility(VISIBLE);
        } else {
            promptLayout.setVisibility(GONE);
            lessonRecyclerView.setVisibility(VISIBLE);
        }

        if (isToday(currentCalendar)) {
            // The unfinished count is appended only when nonzero: 3 adds '(3节)', 0 adds nothing.
            courseDateText.setText("今日学习" + (unFinishCount != 0 ? String.format("(%d节)", unFinishCount) : ""));
        } else {
            // Other days show year, month and day as numbers with the same count suffix.
            courseDateText.setText(String.format("%d年%d月%d日", currentCalendar.getYear(), currentCalendar.getMonth(), currentCalendar.getDay())
                    + (unFinishCount != 0 ? String.format("(%d节)", unFinishCount) : ""));
        }
        if (guideLessonAdapter != null && !ListUtils2.isEmpty(lessons)) {
            guideLessonAdapter.setLessons(lessons);
        }

        scrollToCurrentLesson(lessons);

    }

    @Override
    public void onHomeIconsSuccess(List<ModuleCooperationParams> moduleCooperationParams) {
        // A null or empty icon list keeps the current icons.
        if (appsIconAdapter != null && !ListUtils2.isEmpty(moduleCooperationParams)) {
            appsIconAdapter.setItems(moduleCooperationParams);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (calendar == null) return;
        // Both fields change before the duplicate check, so repeating a day still updates them.
        currentCalendar = calendar;
        selectedCalendar = calendar;
        //如果日期相同，不做处理
        if (lastYear == calendar.getYear() && lastMonth == calendar.getMonth() && lastDay == calendar.getDay() && !forceRefresh)
            return;

        setLeftAndRightArrowStatus(calendar);
        yearMonthText.setText(String.format("%d年%d月", calendar.getYear(), calendar.getMonth()));

        if (isToday(calendar)) {
            courseDateText.setText("今日学习");
            backTodayText.setVisibility(GONE);
        } else {
            courseDateText.setText(String.format("%d年%d月%d日", calendar.getYear(), calendar.getMonth(), calendar.getDay()));
            backTodayText.setVisibility(VISIBLE);
        }

        //刷新预加载范围
        if (lastYear != calendar.getYear() || lastMonth != calendar.getMonth()) {
            // The range runs from the first day of the previous month to the last day of this
            // month.
            int days = DateUtils.getMonthDays(calendar.getYear(),calendar.getMonth());
            loadLessonRange(calendar.getYear(), calendar.getMonth(), days);
        }
        //根据日期查询课节列表
        loadLessonsForDay(currentCalendar.getYear(), currentCalendar.getMonth(), currentCalendar.getDay());


    }

    @Override
    public void onCalendarSuccess(List<CalendarInfo> calendarInfo) {
        // Drops the response when the hosting activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        prevRangeYear = rangeYear;
        prevRangeMonth = rangeMonth;

        if (!ListUtils2.isEmpty(calendarInfo)) {
            for (CalendarInfo calendarItem : calendarInfo) {
                // paresDate runs before toCalendar reads year, month and day from the item.
                calendarItem.paresDate();
                Calendar calendar = toCalendar(calendarItem);
                if (calendar != null) {
                    // Scheme text is the unfinished lesson count; a later entry for the same day
                    // replaces the earlier one.
                    schemeMap.put(calendar.toString(), calendar);
                }
            }
        }
        // Marks this month as loaded, so further days in it skip the range request in
        // onCalendarSelect.
        if (currentCalendar != null) {
            lastYear = currentCalendar.getYear();
            lastMonth = currentCalendar.getMonth();
        }

        calendarView.setSchemeDate(schemeMap);
        if (currentCalendar.isCurrentDay()) {
            //触发onCalendarSelect回调，重新查询课表
            calendarView.scrollToCurrent();
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBundle(@NotNull String what, @NotNull Bundle bundle) {
        try {
            // Reads the icon list stored under the key named by what; a missing or empty list, or
            // any exception while reading, leaves the icons as they are.
            List<ModuleCooperationParams> list = bundle.getParcelableArrayList(what);
            if (list != null && !list.isEmpty()) {
                appsIconAdapter.setItems(list);
                appsIconAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            //解析失败
        }
    }

    @Override
    public void onCalendarError(String errCode, @Nullable String errMsg) {
        // Marks the month loaded even on failure, so choosing another day in it does not retry the
        // range; errMsg is shown as a short toast.
        if (currentCalendar != null) {
            lastYear = currentCalendar.getYear();
            lastMonth = currentCalendar.getMonth();
        }
        ToastHelper.showShortToast(errMsg);
    }

    @Override
    public void onItemClick(View view, int position, GuideLearnLessonInfo lessonInfo) {
        if (lessonInfo == null) return;
        // && binds tighter than ||: a lesson in progress and not finished, or a not-started lesson
        // with room status 1, is entered; any other lesson opens its detail page.
        if (ClickDebouncer.checkFastClick(100, 3000L)) return;
        LessonStatus lessonStatus = LessonStatus.getStatus(lessonInfo.getLessonStatus());
        if (LessonStatus.DOING == lessonStatus &&
                lessonInfo.getStudyStatus() < StudyStatus.FINISH.getValue()
                || lessonStatus == LessonStatus.NO_START && lessonInfo.getRoomStatus() == 1

        ) {
            enterLesson(lessonInfo);
        } else {
            openLessonWeb(lessonInfo);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Drops all markers; the calendar keeps what it was last given until setSchemeDate runs again.
     */
    public void clearSchemes() {
        if (schemeMap != null) {
            schemeMap.clear();
        }
    }

    /**
     * Examples: grade G, subject S, version V gives 'GS · V'; with no version, 'GS'; with no
     * subject, 'V' and the grade is dropped; grade alone gives an empty string.
     */
    public String buildSubtitle(String grade, String subject, String version) {
        if (!TextUtils.isEmpty(grade) && !TextUtils.isEmpty(subject) && !TextUtils.isEmpty(version)) {
            return grade + subject + " · " + version;
        } else if (!TextUtils.isEmpty(subject)) {
            return (TextUtils.isEmpty(grade) ? "" : grade) + subject;
        } else if (!TextUtils.isEmpty(version)) {
            return version;
        }
        return "";
    }

    /**
     * Builds a library Calendar whose scheme text is the unfinished lesson count; used for markers
     * and for date comparisons.
     */
    public Calendar toCalendar(CalendarInfo calendarInfo) {
        Calendar calendar = new Calendar();
        calendar.setYear(calendarInfo.getYear());
        calendar.setMonth(calendarInfo.getMonth());
        calendar.setDay(calendarInfo.getDay());
        calendar.setScheme("" + calendarInfo.getUnLessonCount());
        return calendar;
    }

    /**
     * true resets the loaded-date markers and scrolls to today; false scrolls back to
     * selectedCalendar. Each scroll is posted so it runs after the range change and user setup
     * below.
     */
    public void refresh(boolean forceRefresh) {
        calendarView.m0();
        loadImage(HuiXueModule.getInstance().getUserCallback().getHeadPhotoUrl(),R.drawable.zxs_home_user_head,headPhoto);
        String userNickName = HuiXueModule.getInstance().getUserCallback().getNickName();
        String version = HuiXueModule.getInstance().getUserCallback().getVersion();
        String grade = HuiXueModule.getInstance().getUserCallback().getGrade();
        String subject = HuiXueModule.getInstance().getUserCallback().getSubject();
        //昵称
        userName.setText(TextUtils.isEmpty(userNickName) ? "" : userNickName);
        userGrade.setText(buildSubtitle(grade, subject, version));

        // The range ends six months after the current month: month 9 gives month 3 of next year,
        // month 4 gives month 10; the end day is that month's last day.
        int rangeYear = calendarView.getCurMonth() >= 7 ? calendarView.getCurYear() + 1 : calendarView.getCurYear();
        int rangeMonth = calendarView.getCurMonth() >= 7 ? calendarView.getCurMonth() - 6 : calendarView.getCurMonth() + 6;
        calendarView.setRange(MIN_YEAR, 12, 1, rangeYear, rangeMonth, DateUtils.getMonthDays(rangeYear,rangeMonth));
        // Makes today the current day, so the callbacks have a date before any selection.
        currentCalendar = toCalendar(new CalendarInfo(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay()));
        // Results arrive in onHomeIconsSuccess or onHomeIconsError; the error handler does
        // nothing, keeping the current icons.
        HxHomeDataManager.getInstance().loadHomeIcons(this);

        this.forceRefresh = !forceRefresh;
        if (forceRefresh) {
            // Zeroing lets the next onCalendarSelect pass its duplicate check and reload the month
            // range too.
            lastYear = 0;
            lastMonth = 0;
            lastDay = 0;
            calendarView.post(new Runnable() {
                @Override
                public void run() {
                    calendarView.scrollToCurrent();
                }
            });

        } else {
            calendarView.post(new Runnable() {
                @Override
                public void run() {
                    // Guarded because selectedCalendar is null until the first selection; the
                    // exception is only printed.
                    try {
                        calendarView.scrollToCalendar(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // When ClickDebouncer.isFastClickForKey returns true for this view id, the tap is ignored.
        if (ClickDebouncer.isFastClickForKey(v.getId())) return;

        if (v.getId() == R.id.iv_head_photo) {
            //to personal page
            CooperationSender.sendModule(getContext(), ProductTag.APP.getValue(), "ax_person_page", null, null);
        } else if (v.getId() == R.id.tv_back_today) {
            //back today
            calendarView.scrollToCurrent();
        } else if (v.getId() == R.id.left_arrow) {
            calendarView.scrollToPre();
        } else if (v.getId() == R.id.right_arrow) {
            calendarView.scrollToNext();
        } else if (v.getId() == R.id.tv_look_more || v.getId() == R.id.img_look_more) {
            openLandingPage();
        } else if (v.getId() == R.id.tv_prompt_btn) {
            reloadLessons();
        }
    }

    public void loadImage(String url, int defaultResId, ImageView headPhoto) {
        // Loads the URL into the view through the module's image loader, with defaultResId as
        // placeholder.
        HuiXueModule.getInstance().getMImageLoader().loadImageWithPlaceholder(url, defaultResId, headPhoto);
    }

    /**
     * Called by the retry button and by HuiXueHomeView; the range reload is skipped while year or
     * month is zero, the day reload always runs.
     */
    public void reloadLessons() {
        if (currentCalendar.getYear() != 0 && currentCalendar.getMonth() != 0) {
            int days = DateUtils.getMonthDays(currentCalendar.getYear(), currentCalendar.getMonth());
            loadLessonRange(currentCalendar.getYear(), currentCalendar.getMonth(), days);
        }
        //刷新当天课表
        loadLessonsForDay(currentCalendar.getYear(), currentCalendar.getMonth(), currentCalendar.getDay());
    }


    /**
     * Example: year Y, month 1, 31 days requests month 12 of Y-1 day 1 at 00:00:00 through month 1
     * of Y day 31 at 23:59:59; month 5 would start at month 4 day 1.
     */
    public void loadLessonRange(int year, int month, int days) {
        String startTime, endTime;
        if (month <= 1) {
            rangeYear = year - 1;
            rangeMonth = month + 12 - 1;
        } else {
            rangeYear = year;
            rangeMonth = month - 1;
        }
        startTime = DateUtils.formatDate(rangeYear, rangeMonth, 1) + " 00:00:00";
        endTime = DateUtils.formatDate(year, month, days) + " 23:59:59";
        // The answer reaches onCalendarSuccess or onCalendarError on this view.
        HxHomeDataManager.getInstance().getCalendar(startTime, endTime, this);//刷新课节日历

    }

    public void loadLessonsForDay(int year, int month, int day) {
        String date = DateUtils.formatDate(year, month, day);
        // The answer reaches onLessonListSuccess or onLessonListError.
        HxHomeDataManager.getInstance().getGuideLessonList(date, this);//刷新课表
    }

}
