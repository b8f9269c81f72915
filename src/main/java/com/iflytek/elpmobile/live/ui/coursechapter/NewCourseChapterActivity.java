/*
 * Shows the detail page of one live lesson and keeps it in step with the server and with handout
 * downloads. start packs the lesson id, course title and seen flag into the intent, and onCreate
 * calls loadChapterInfo to fetch the chapter JSON. loadChapterInfo fills chapterInfo, reviewLimit,
 * lesson and lectureInfo, then calls updateViews, which builds the header, the row list and the
 * rating parameters from those shared fields. Later, onResume, some handler messages and returned
 * activities either reload quietly (fromInside true) or patch chapterInfo in place and redraw.
 * evaluationParams is the only state carried through the saved-instance bundle.
 */
package com.iflytek.elpmobile.live.ui.coursechapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.live.ui.coursechapter.lessonreport.CourseLessonReport;
import com.iflytek.elpmobile.live.ui.coursechapter.model.ChapterItem;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutDownloadManager;
import com.iflytek.elpmobile.live.view.EvaluationTeacherActivity;
import com.iflytek.elpmobile.live.view.RecommendCourseView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.CourseLiveType;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.LessionReviewLimitDto;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.DateUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.LessonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ModuleUpdateHelper;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives clicks from the header views and row clicks from the adapter; the numeric request
 * codes, message codes and item codes below are handled by value only.
 */
public class NewCourseChapterActivity extends BaseLoadingActivity implements View.OnClickListener, CourseChapterItemAdapter.ItemClickListener {
    /**
     * Bundle key that onSaveInstanceState writes evaluationParams under and onCreate reads it back
     * from.
     */
    private static final String SAVE_HOT_TEACHER_KEY = "save_hot_teacher";

    private ListView chapterListView;
    private CourseChapterItemAdapter adapter;
    private View headerView;
    private TextView courseTitleView;
    private TextView courseTimeView;
    private TextView teacherNameView;
    private ImageView teacherHeadView;
    private ChapterInfo chapterInfo;
    private LectureInfo lectureInfo;
    private RecommendCourseView recommendView;
    private LessionReviewLimitDto reviewLimit;
    private Lession lesson;

    /**
     * Filled by loadCourseReport and handed to each adapter that setupChapterList builds; it stays
     * null until a report parses.
     */
    public CourseLessonReport lessonReport;

    private SpecialCourseInfo specialCourseInfo;

    private EvaluationParams evaluationParams;

    /**
     * True only between onResume and onPause; onMessage checks it so background messages do not
     * reload the page.
     */
    private boolean resumed;
    /**
     * Set by onClickItem for code 106 and cleared by onResume once the record is reported.
     */
    private boolean needsStudyRecord;

    public NewCourseChapterActivity() {
        this.resumed = false;
        this.needsStudyRecord = false;
    }

    /**
     * Does nothing when context is null; lessonId keys every later request, courseTitle is the
     * title fallback in updateViews, and isSeen is copied onto chapterInfo.
     */
    public static void start(Context context, String courseTitle, String lessonId, int sort, boolean isSeen) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("courseTitle", courseTitle);
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("sort", sort);
            intent.putExtra("isSeen", isSeen);
            intent.setClass(context, NewCourseChapterActivity.class);
            context.startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_course_chapter_2);
        chapterListView = (ListView) findViewById(R.id.lv_list);
        // The loading view stays until updateViews calls stopPageLoading, or until the error view
        // replaces it on a failed first load.
        showPageLoading();
        Logger.c("xuexijilogin", "lessonId" + "-----" + getIntent().getStringExtra("lessonId"));
        Logger.c("xuexijilogin", "courseTitle" + " -----" + getIntent().getStringExtra("courseTitle"));
        // false marks this as a first load, so a request failure shows the retry view and an
        // unparsable response closes the page.
        loadChapterInfo(false);

        ModuleUpdateHelper.checkModuleUpdate(this, "kdktCourseChapter");
        // Paired with the unregister in onDestroy so the shared manager stops calling into this
        // activity once it is gone.
        HandoutDownloadManager.getInstance().registerObserver(mDownloadObserver);
        // evaluationParams is restored after recreation; the instanceof check also covers a
        // missing key. It is rebuilt again when updateViews runs.
        if (savedInstanceState != null) {
            Serializable hotTeacherObj = savedInstanceState.getSerializable(SAVE_HOT_TEACHER_KEY);
            if (hotTeacherObj instanceof EvaluationParams) {
                evaluationParams = (EvaluationParams) hotTeacherObj;
            }
        }
    }

    @Override
    protected void onDestroy() {
        HandoutDownloadManager.getInstance().unregisterObserver(mDownloadObserver);
        super.onDestroy();
    }

    /**
     * Start, progress, finish and error events all refresh the matching handout row; onReset
     * leaves the list as it is.
     */
    private HandoutDownloadManager.DownloadObserver mDownloadObserver
            = new HandoutDownloadManager.DownloadObserver() {
        @Override
        public void onStart(HandoutDownloadInfo info) {
            refreshDownloadItem(info);
        }

        @Override
        public void onProgress(HandoutDownloadInfo info) {
            refreshDownloadItem(info);
        }

        @Override
        public void onFinish(HandoutDownloadInfo info) {
            refreshDownloadItem(info);
        }

        @Override
        public void onError(HandoutDownloadInfo info, int errorCode) {
            refreshDownloadItem(info);
        }

        @Override
        public void onReset(HandoutDownloadInfo info) {
        }
    };

    private void refreshDownloadItem(HandoutDownloadInfo info) {
        // Download events can arrive before the first updateViews has created the adapter, so they
        // are dropped until then.
        if (adapter != null && info != null) {
            adapter.refreshHandoutStatus(info);
        }
    }

    public boolean isPageResumed() {
        return resumed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only evaluationParams is saved, because onCreate refetches everything else.
        if (outState != null) {
            if (evaluationParams != null) {
                outState.putSerializable(SAVE_HOT_TEACHER_KEY, evaluationParams);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;

        // Skipped until a load has set both lesson and adapter. Example: for a lesson from 10:00
        // to 11:00, opened at 09:50 (state 0) and resumed at 10:05, the current time is inside the
        // range and the state is not 1, so it reloads.
        if (lesson != null && adapter != null) {
            long current = DateUtils.getCurrentTime();
            // Reload when the shown live state no longer matches the lesson time or a replay is available
            if ((lesson.getBeginTime() > current && adapter.getLiveState() != 0)
                    || (lesson.getEndTime() < current && adapter.getLiveState() != 2)
                    || (current >= lesson.getBeginTime() && current <= lesson.getEndTime() && adapter.getLiveState() != 1)
                    || (lesson.getRoomInfo() != null && lesson.getRoomInfo().getRoomAttachment() != null && lesson.getRoomInfo().getRoomAttachment().size() != 0 && adapter.getLiveState() == 2)) {
                // true keeps this refresh quiet, so a failure leaves the current page and a null
                // parse does not close it.
                loadChapterInfo(true);
            }

            // Sends the study record requested by an item-106 click once, when the user comes back
            // to this page.
            if (needsStudyRecord) {
                String lid = lesson != null ? lesson.getId() : "";
                String courseId = lesson != null ? lesson.getCourseId() : "";
                EmbedPointReporter.reportJzdxLesson2(courseId, lid);
                needsStudyRecord = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    /**
     * Codes 20030 and 20034 trigger a quiet reload; 20013 carries a homework id in msg.obj.
     * Returns false only when 20013 cannot be applied because obj, chapterInfo or the homework
     * list is missing.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 20030:
            case 20034:
                // Ignored while paused, so a hidden page does not start requests.
                if (resumed) {
                    loadChapterInfo(true);
                }
                break;
            case 20013:
                if (msg.obj == null || chapterInfo == null
                        || ListUtils2.isEmpty(chapterInfo.lessionHomeworks)) {
                    return false;
                }
                String homeworkId = msg.obj.toString();
                // Only the first homework with a matching id gets status 2; the list is then
                // redrawn and the loop stops.
                for (LessionHomework lessionHomework : chapterInfo.lessionHomeworks) {
                    if (TextUtils.equals(homeworkId, lessionHomework.getHomeworkId())) {
                        lessionHomework.setStatus(2);
                        refreshAdapter();
                        return true;
                    }
                }
                break;
        }
        return true;
    }

    public void refreshAdapter() {
        // No-op before the first updateViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Builds a fresh adapter on every updateViews, quiet reloads included, so the whole list is
     * rebound from the current fields.
     */
    private void setupChapterList() {
        adapter = new CourseChapterItemAdapter(NewCourseChapterActivity.this);
        adapter.setItemClickListener(this);

        // Homework entries with status 0 are dropped from chapterInfo.lessionHomeworks itself, and
        // only when both homework lists are non-empty. The explicit iterator is needed because
        // removing inside a for-each loop throws ConcurrentModificationException.
        if (chapterInfo != null && !ListUtils2.isEmpty(chapterInfo.homeworkIds) && !ListUtils2.isEmpty(chapterInfo.lessionHomeworks)) {
            for (Iterator iterator = chapterInfo.lessionHomeworks.iterator(); iterator.hasNext(); ) {
                LessionHomework tempHomeworkItem = (LessionHomework) iterator.next();
                if (tempHomeworkItem.getStatus() == 0) {
                    iterator.remove();
                }
            }
        }
        adapter.setChapterData(chapterInfo, reviewLimit);
        adapter.setLectureInfo(lectureInfo);
        adapter.setCourseLessonReport(lessonReport);
        List<ChapterItem> chapterItems = new ArrayList();
        // First the replay item (view type 1) when the lesson is over and has room attachments,
        // otherwise the live-entry item; then the handout and the teacher-rating rows the adapter
        // binds. lesson is non-null here because loadChapterInfo finishes before updateViews when
        // it is null.
        if (lesson.getLiveStatus() == 2 && chapterInfo != null && chapterInfo.lession != null
                && chapterInfo.lession.getRoomInfo() != null
                && !ListUtils2.isEmpty(chapterInfo.lession.getRoomInfo().getRoomAttachment())) {
            ChapterItem reviewItem = new ChapterItem();
            reviewItem.viewType = CourseChapterItemAdapter.VIEW_TYPE_PLAYBACK;
            reviewItem.type = 1;
            chapterItems.add(reviewItem);
        } else {
            ChapterItem liveItem = new ChapterItem();
            // actionType tells the rows apart: 101 is live entry, 100 is handouts and 103 is the
            // teacher rating.
            liveItem.actionType = 101;
            liveItem.type = 0;
            liveItem.titleResId = R.string.str_pocket_chapter_live_play_title;
            liveItem.buttonTextResId = R.string.str_pocket_course_chapter_enter_live;
            chapterItems.add(liveItem);
        }
        ChapterItem handoutItem = new ChapterItem();
        handoutItem.actionType = 100;
        handoutItem.titleResId = R.string.pocket_handout_list;
        handoutItem.buttonTextResId = R.string.str_pocket_download_text;
        chapterItems.add(handoutItem);
        ChapterItem evaluationItem = new ChapterItem();
        evaluationItem.actionType = 103;
        evaluationItem.titleResId = R.string.str_p_evaluation_teacher;
        evaluationItem.buttonTextResId = R.string.str_p_evaluation_teacher;
        chapterItems.add(evaluationItem);


        adapter.setList(chapterItems);
        // Replaces any previous adapter, so repeated loads never stack lists.
        chapterListView.setAdapter(adapter);
    }

    private void addRecommendFooter() {
        // Added at most once; the FrameLayout wrapper carries the AbsListView layout params so the
        // view inside can use FrameLayout params.
        if (recommendView == null) {
            FrameLayout footerContainer = new FrameLayout(this);
            AbsListView.LayoutParams footerConParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            footerContainer.setLayoutParams(footerConParams);
            recommendView = new RecommendCourseView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            recommendView.setLayoutParams(lp);
            footerContainer.addView(recommendView);
            chapterListView.addFooterView(footerContainer);
        }
    }

    private void addTopHeaderView() {
        // The null check keeps reloads from adding a second header. It is inflated with no parent,
        // which drops the layout's root params, so AbsListView params are set by hand.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.item_pocket_course_chapter_top_view, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(lp);
            courseTitleView = (TextView) headerView.findViewById(R.id.txt_course_title);
            teacherNameView = (TextView) headerView.findViewById(R.id.txt_course_teacher);
            teacherHeadView = (ImageView) headerView.findViewById(R.id.img_chapter_teacher_head);
            courseTimeView = (TextView) headerView.findViewById(R.id.course_time);
            chapterListView.addHeaderView(headerView);
        }
    }

    /**
     * The retry button on the error view repeats a first load with its stricter failure handling.
     */
    @Override
    public void onTryRefreshAgain() {
        loadChapterInfo(false);
    }

    /**
     * Writes into chapterInfo, so it needs a successful loadChapterInfo first. An empty response
     * still renders the page, and a malformed one shows a toast and closes it.
     */
    private void loadAppraise() {
        PocketApi.getLessonAppraise(getIntent().getStringExtra("lessonId"), NewCourseChapterActivity.this, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestFailure(BaseRequest baseRequest, int statusCode, String responseInfo) {
                showNetworkErrorWithRefresh();
            }

            @Override
            public void onRequestSuccess(BaseRequest baseRequest, String responseInfo) {
                if (TextUtils.isEmpty(responseInfo)) {
                    updateViews();
                    return;
                }
                try {
                    Gson gson = new Gson();
                    chapterInfo.appraise = gson.fromJson(responseInfo, Appraise.class);
                    updateViews();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    CommonUtils.showParseDataExceptionToast(NewCourseChapterActivity.this);
                    finish();
                }
            }
        });
    }

    /**
     * fromInside false (first load or retry) closes the page on a null parse, shows the retry view
     * on failure and reports a view event. fromInside true (quiet refresh) keeps the old appraise
     * when the new response has none.
     */
    private void loadChapterInfo(final boolean fromInside) {
        PocketApi.getLessonComments(getIntent().getStringExtra("lessonId"), NewCourseChapterActivity.this, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(BaseRequest baseRequest, String responseInfo) {
                Logger.c("xuexijilogin", "章节信息-----" + responseInfo);
                ChapterInfo tempChapterInfo = null;
                try {
                    // Any parse exception shows a toast and falls through as null; Gson also
                    // returns null for an empty body.
                    tempChapterInfo = GsonUtils.fromJson(responseInfo, ChapterInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showParseDataExceptionToast(NewCourseChapterActivity.this);
                }

                if (tempChapterInfo == null) {
                    if (!fromInside) {
                        finish();
                    }
                    return;
                } else if (fromInside && (chapterInfo != null)) {
                    if (tempChapterInfo.appraise == null) {
                        tempChapterInfo.appraise = chapterInfo.appraise;
                    }
                }
                chapterInfo = tempChapterInfo;
                reviewLimit = chapterInfo.lessionReviewLimitDto;
                // Without a server limit object, an allowed default is stored back on chapterInfo
                // so the adapter always receives a non-null one.
                if (reviewLimit == null) {
                    reviewLimit = new LessionReviewLimitDto();
                    reviewLimit.setAllowed(true);
                    reviewLimit.setLeftPlayCount(-2);
                    reviewLimit.setLeftValidTime(-2);
                    reviewLimit.setLeftUnboundDeviceCount(1);
                    chapterInfo.setLessionReviewLimitDto(reviewLimit);
                }
                lesson = chapterInfo.lession;
                // Every later step reads lesson, so the page closes even on a quiet refresh when
                // it is missing.
                if (lesson == null) {
                    finish();
                    return;
                }
                chapterInfo.isSeen = getIntent().getBooleanExtra("isSeen", false);
                if (!TextUtils.isEmpty(chapterInfo.genseeRootUrl)) {
                    String gsRootUrl = chapterInfo.genseeRootUrl;
                    if (gsRootUrl.startsWith("http://")) {
                        chapterInfo.genseeRootUrl = gsRootUrl.substring("http://".length());
                    } else if (gsRootUrl.startsWith("https://")) {
                        chapterInfo.genseeRootUrl = gsRootUrl.substring("https://".length());
                    }
                }
                List<LectureInfo> lectureInfoList = chapterInfo.lectures;
                if (!ListUtils2.isEmpty(lectureInfoList)) {
                    // Takes the first lecture whose id equals the lesson's teacher id. When none
                    // matches, lectureInfo keeps its previous value, which is null on the first
                    // load.
                    for (LectureInfo tempLectureInfo : lectureInfoList) {
                        if (TextUtils.equals(tempLectureInfo.getId(), lesson.getTeacherId())) {
                            lectureInfo = tempLectureInfo;
                            break;
                        }
                    }
                }

                // 心跳时间
                PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = chapterInfo.refreshTimeout;

                updateViews();
                if (!fromInside) {
                    // Reported only on a first load, so quiet refreshes do not count as extra
                    // views.
                    EmbedPointReporter.reportMyCourseView12(lesson.getCourseId());
                }
            }

            @Override
            public void onRequestFailure(BaseRequest baseRequest, int statusCode, String responseInfo) {
                // A failed quiet refresh leaves the page as it is.
                if (!fromInside) {
                    showNetworkErrorWithRefresh();
                }
            }
        });

    }

    private void loadCourseReport() {
        // Results are ignored once the activity is finishing. A parse failure keeps the previous
        // lessonReport, and the value is also pushed into the current adapter, because later
        // adapters only receive it through setupChapterList.
        PocketApi.getLessonDetail(this, getIntent().getStringExtra("lessonId"), new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(BaseRequest baseRequest, String responseInfo) {
                if (isFinishing()) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    lessonReport = gson.fromJson(responseInfo, CourseLessonReport.class);
                } catch (Exception e) {
                }
                if (adapter != null) {
                    adapter.setCourseLessonReport(lessonReport);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailure(BaseRequest baseRequest, int statusCode, String responseInfo) {
            }
        });
    }

    /**
     * Needs the header views from addTopHeaderView and a non-null lesson. An image-load exception
     * is swallowed so the name and the time are still set.
     */
    private void bindTeacherInfo() {
        if (lectureInfo != null) {
            try {
                ImageLoader.INSTANCE.loadImage(lectureInfo.getAvatar(), PocketConstants.DEFAULT_TEACHER_HEAD_PLACEHOLDER_RES_ID, PocketConstants.DEFAULT_TEACHER_HEAD_ERROR_RES_ID, teacherHeadView);
            } catch (Exception e) {
            }
            teacherNameView.setText(lectureInfo.getName());
            // Copies the teacher name onto chapterInfo for code that reads it from there.
            chapterInfo.teacherName = lectureInfo.getName();
        } else {
            teacherHeadView.setVisibility(View.GONE);
            teacherNameView.setText("");
        }
        courseTimeView.setText(CourseTimeFormatter.formatRange(lesson.getBeginTime(), lesson.getEndTime()));
    }

    /**
     * Order matters: the header is added before setupChapterList calls setAdapter, and
     * bindTeacherInfo writes into the header views, so it must run after addTopHeaderView.
     */
    private void updateViews() {
        stopPageLoading();
        addTopHeaderView();
        setupChapterList();
        // The pattern pads to two digits and always prints the separator: sort 3 with title
        // "Functions" gives "03.Functions".
        DecimalFormat df = new DecimalFormat("00.");
        String courseTitle = TextUtils.isEmpty(chapterInfo.courseName) ?
                String.format("%1$s%2$s", df.format(lesson.getSort()), getIntent().getStringExtra("courseTitle"))
                : String.format("%1$s%2$s", df.format(lesson.getSort()), lesson.getTitle());
        // Record courses show the bare title with no number prefix.
        if (chapterInfo.getCourseLiveType() == CourseLiveType.RECORD_COURSE.getType()) {
            courseTitle = TextUtils.isEmpty(chapterInfo.courseName) ? getIntent().getStringExtra("courseTitle") : lesson.getTitle();
        }
        LessonUtils.setLessonTitle(courseTitleView, courseTitle, lesson.isMainCourse(), lesson.isAssistCourse());
        bindTeacherInfo();
        buildEvaluationParams();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.img_head_back) {
            finish();
        } else if (viewId == R.id.img_chapter_teacher_head) {
            // The teacher introduction opens only outside the student app.
            if (!CommonUtils.isStudentApp()) {
                CommonUtils.jumpToTeacherIntroduce(this, lectureInfo);
            }
        } else if (viewId == R.id.img_head_right_img) {
            CommonUtils.launchMarking(this);
        }
    }

    /**
     * Rebuilt on every updateViews, replacing any value restored from the bundle. hasAppraise,
     * classIsOver (live status 2) and lessonEndTime (0 without a lesson) are snapshots, so they go
     * stale until the next updateViews.
     */
    private void buildEvaluationParams() {
        // 填充主页需要跳转的评价老师需要的参数
        evaluationParams = new EvaluationParams();

        HotTeacher hotTeacher = new HotTeacher();
        hotTeacher.setTitle(lesson != null ? lesson.getTitle() : "");
        if (lectureInfo != null) {
            hotTeacher.setAvatar(lectureInfo.getAvatar());
            hotTeacher.setId(lectureInfo.getId());
            hotTeacher.setName(lectureInfo.getName());
            hotTeacher.setType(lectureInfo.getType());
        }
        evaluationParams.hotTeacher = hotTeacher;
        evaluationParams.hasAppraise = chapterInfo != null && chapterInfo.appraise != null;
        evaluationParams.classIsOver = lesson != null && lesson.getLiveStatus() == 2;
        evaluationParams.lessonEndTime = lesson == null ? 0 : lesson.getEndTime();
        evaluationParams.lessonId = lesson != null ? lesson.getId() : "";
    }

    public void showEvaluationIfNeeded() {
        // Posted to the UI thread so callers on any thread can use it. Example: a lesson ending at
        // 11:00, checked at 11:05 with live status 1 and no appraise, opens the rating page.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (evaluationParams != null && !evaluationParams.hasAppraise
                        && (evaluationParams.classIsOver || DateUtils.getCurrentTime() >= evaluationParams.lessonEndTime)) {
                    EvaluationTeacherActivity.start(NewCourseChapterActivity.this, evaluationParams.hotTeacher, evaluationParams.lessonId);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a returned rating, a local Appraise is built from "stars" (0 when absent) and
        // "title", the list is redrawn, and a coin is added for the rating.
        if (requestCode == 101 && resultCode == 102) {
            // 评价老师界面返回了
            // 如果没有chapterInfo
            if (chapterInfo == null) {
                return;
            }
            // 评价了之后刷新列表
            Appraise perAppraise = new Appraise();
            perAppraise.setLevel(data.getIntExtra("stars", 0));
            perAppraise.setText(data.getStringExtra("title"));
            chapterInfo.appraise = perAppraise;
            adapter.notifyDataSetInvalidated();
            Banner banner = (Banner) data.getSerializableExtra("banner");
            String courseType = chapterInfo.courseType;

            if (TextUtils.equals(courseType, CourseType.SPECIAL.getTypeStr())) {
            } else if (TextUtils.equals(courseType, CourseType.PREDICT.getTypeStr())) {
            }
            CoinUtils.addCoin(CoinUtils.AddCoinType.EVALUATION_TEACHER);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // A missing or non-numeric "percent" throws inside the try, so nothing is
                // reported; the same value is sent for both progress arguments.
                int percent = Integer.valueOf(data.getStringExtra("percent"));
                PocketApi.reportLessonProgress(this, lesson.getId(), percent, percent);
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickItem(int position) {
        // Other item codes are ignored here.
        switch (position) {
            // 记录学习记录, reported on the next resume
            case 106:
                this.needsStudyRecord = true;
                break;
        }
    }
}
