/*
 * Lock-screen task panel that loads tasks through a TaskLockPresenter, picks one summary state for
 * them and keeps them fresh by polling. Construction binds views and asks for subjects;
 * showSubjects stores the QwParam and starts a loop that refetches every 30 seconds. showTaskList
 * replaces the tasks, lock flag and server clock offset, then redraws the list and status.
 * TaskCircleProgress callbacks mark the in-progress task nearly done or overdue, and submit
 * confirms completion through the presenter. All delayed posts share one Handler, so stopPolling
 * and detaching clear them together, and most presenter callbacks return early once destroyed is
 * set.
 */
package com.iflytek.elpmobile.study.room.home.view.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.iflytek.elpmobile.study.room.home.HomeModule;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.ZXSLauncherHomeView;
import com.iflytek.elpmobile.study.room.home.message.MessageCenter;
import com.iflytek.elpmobile.study.room.home.utils.ClickDebouncer;
import com.iflytek.elpmobile.study.room.home.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;
import com.iflytek.elpmobile.study.room.home.view.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.study.room.home.view.dialog.DefineDialogFactory;
import com.iflytek.elpmobile.study.room.home.view.dialog.DialogCallback;
import com.iflytek.elpmobile.study.room.home.view.task.g.TaskCloseListener;
import com.iflytek.elpmobile.study.room.home.view.task.h.TaskLockPresenter;
import com.iflytek.elpmobile.study.room.home.view.task.model.MissionStatus;
import com.iflytek.elpmobile.study.room.home.view.task.model.QwParam;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskInfo;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskListDTO;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskStatus;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务锁定相关视图
 */
public class TaskLockView extends FrameLayout implements TaskLockPresenter.TaskLockView2,
        View.OnClickListener,
        ExceptionalSituationPromptView.PromptClickListener,
        TaskCircleProgress.ProgressListener {

    private final String TAG = TaskLockView.class.getSimpleName();
    //最上方的任务圆圈
    private View rootView;
    private TaskCircleProgress progressView;
    private ExceptionalSituationPromptView promptView;

    //中间的任务展示及提交
    private TextView taskTitleView, useTimeView, noTaskView, totalTimeView, submitView;
    private LinearLayout topLockLayout;
    private ImageView topLockIcon;
    private TextView topLockTextView;
    private ImageView defaultAvatarView, lockedAvatarView;
    private FrameLayout noTaskLayout;
    private TextView avatarSpeakView;
    private RecyclerView taskRecyclerView;
    private TaskLockAdapter taskAdapter;
    private LinearLayoutManager layoutManager;
    private BlurView blurView;

    //任务显示区域
    private FrameLayout taskListLayout, taskDefaultLayout, lockContainer;

    //任务列表
    private List<TaskInfo> tasks;

    /**
     * Null until showSubjects runs; while null, polling refetches subjects instead of the task
     * list, and preDeal is skipped.
     */
    private QwParam qwParam;

    /**
     * Set on detach and never cleared here; presenter callbacks check it so results arriving late
     * do not touch a detached view.
     */
    private boolean destroyed;

    /**
     * Starts false and is overwritten by each non-null task list and by lock()/unlock(); chooses
     * between the locked and unlocked no-task states and the banner text.
     */
    private boolean locked = false;

    private TaskCloseListener taskListener;

    private TaskLockPresenter presenter;

    //计算服务器和本地时间修正
    private long serverTimeOffset;

    //保存上一次展示的任务
    private TaskInfo lastShownTask;
    /**
     * 任务启动时间
     */
    private long expectStartTime;

    /**
     * Main-looper handler shared by the polling loop and the delayed start from scheduleTaskStart,
     * so removeCallbacksAndMessages(null) cancels both.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public TaskLockView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; views must be bound before fetchTasks because it immediately
     * shows a loading message on promptView.
     */
    public TaskLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        fetchTasks();
    }

    /**
     * 获取当前正在进行的任务
     *
     * @return 当前正在进行的任务
     */
    private TaskInfo getCurrentTask() {
        // Callers treat a null result as no task in progress.
        return CollectionUtils2.find(tasks, InProgressTaskFilter.INSTANCE);
    }


    /**
     * 刷新任务状态
     */
    private void refreshMissionStatus() {
        // Checks run in a fixed order: empty list, all complete, something in progress, all not
        // started. With three tasks, COMPLETED, WAIT_CHECK, COMPLETED gives ALL_COMPLETE; three
        // NOT_START gives WAIT_START; one COMPLETED plus two NOT_START with none in progress falls
        // to the locked or unlocked no-task state.
        try {
            int tasksNum = CollectionUtils2.isEmpty(tasks) ? 0 : tasks.size();
            if (tasksNum == 0) {
                showStatus(locked ? MissionStatus.NO_TASK_LOCKED : MissionStatus.NO_TASK_UNLOCK);
                return;
            }

            // WAIT_CHECK tasks count here because CompletedTaskFilter accepts them.
            if (CollectionUtils2.select(tasks, CompletedTaskFilter.INSTANCE).size() == tasksNum) {
                //全部完成
                showStatus(MissionStatus.ALL_COMPLETE);
                return;
            }
            final TaskInfo t = getCurrentTask();
            if (t == null) {
                List<TaskInfo> notStartTasks = CollectionUtils2.select(tasks, NotStartTaskFilter.INSTANCE);
                if (notStartTasks != null && notStartTasks.size() == tasksNum) {
                    //全部未开始
                    showStatus(MissionStatus.WAIT_START);
                } else {
                    //没有进行中任务
                    showStatus(locked ? MissionStatus.NO_TASK_LOCKED : MissionStatus.NO_TASK_UNLOCK);
                }
            } else {
                //存在进行中任务
                showStatus(MissionStatus.IN_PROGRESS);
            }
        } catch (Exception e) {
            // Any exception while choosing or drawing a status is only logged, leaving the views
            // as they were.
            e.printStackTrace();
        }
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this FrameLayout and returns this
        // view, so rootView is the TaskLockView itself.
        rootView = inflate(context, R.layout.zxs_home_view_task_lock_layout, this);
        taskListLayout = rootView.findViewById(R.id.fl_task_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Crops the list container's children to its outline; the API exists only from
            // Lollipop on.
            taskListLayout.setClipToOutline(true);
        }

        progressView = rootView.findViewById(R.id.task_progress);
        progressView.setProgressListener(this);

        promptView = rootView.findViewById(R.id.task_prompt_view);
        promptView.setBGColor(Color.TRANSPARENT);
        promptView.setOnClickRefreshListener(this);

        lockContainer = rootView.findViewById(R.id.lock_constainer);

        taskTitleView = rootView.findViewById(R.id.tv_task_title);
        useTimeView = rootView.findViewById(R.id.tv_use_time);
        noTaskView = rootView.findViewById(R.id.tv_no_task);
        totalTimeView = rootView.findViewById(R.id.tv_total_time);
        submitView = rootView.findViewById(R.id.tv_submit);

        taskTitleView.getPaint().setFakeBoldText(true);
        useTimeView.getPaint().setFakeBoldText(true);
        noTaskView.getPaint().setFakeBoldText(true);

        submitView.setOnClickListener(this);

        topLockLayout = rootView.findViewById(R.id.ll_top_lock);
        topLockIcon = rootView.findViewById(R.id.iv_top_lock);
        topLockTextView = rootView.findViewById(R.id.tv_top_lock);

        defaultAvatarView = rootView.findViewById(R.id.iv_info_default_avatar);
        ImageUtils.loadImage(defaultAvatarView, R.drawable.zxs_home_task_lock_no_task_info_bg);
        lockedAvatarView = rootView.findViewById(R.id.iv_avatar_locked);
        avatarSpeakView = rootView.findViewById(R.id.tv_avatar_speak_content);

        taskRecyclerView = rootView.findViewById(R.id.rv_task_list);
        layoutManager = new LinearLayoutManager(rootView.getContext());
        taskRecyclerView.setLayoutManager(layoutManager);
        taskAdapter = new TaskLockAdapter(rootView.getContext());
        taskRecyclerView.setAdapter(taskAdapter);

        blurView = rootView.findViewById(R.id.fl_task_progress);
        // The blur panel starts hidden; showStatus makes it visible only for IN_PROGRESS.
        blurView.setVisibility(GONE);
        topLockLayout.setVisibility(VISIBLE);

        // Blur needs an Activity window: it blurs the activity's content view and clears frames
        // with the window background. In other contexts, or before Lollipop, the blur view is
        // shown and hidden without being set up.
        if (rootView.getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final float radius = 10f;
            final View activityView = ((Activity) rootView.getContext()).getWindow().getDecorView();
            ViewGroup contentView = activityView.findViewById(android.R.id.content);
            final Drawable windowBackground = activityView.getBackground();
            blurView.setupWith(contentView, new RenderScriptBlur((Activity) rootView.getContext()))
                    .setFrameClearDrawable(windowBackground)
                    .setBlurRadius(radius);
            blurView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            blurView.setClipToOutline(true);

            blurView.c(true);
        }
        noTaskLayout = rootView.findViewById(R.id.v_no_task);

        //任务无内容时显示的默认布局
        taskDefaultLayout = rootView.findViewById(R.id.fl_task_default);
        // Stays hidden until showStatus picks a state that uses the default layout.
        taskDefaultLayout.setVisibility(GONE);
    }

    /**
     * 刷新任务并安排下一次轮询
     */
    private void schedulePolling() {
        // Refetches subjects until a QwParam exists, otherwise the task list, then reposts itself
        // after 30000 ms; the loop runs until the handler is cleared. Enter through startPolling
        // so only one loop is queued.
        if (qwParam == null) {
            fetchTasks();
        } else {
            getPresenter().fetchTaskList();
        }
        handler.postDelayed(() -> schedulePolling(), 30 * 1000);
    }

    private void showSubmitDialog() {
        //任务提交弹窗
        final View confirmView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.zxs_home_task_lock_submit_dialog_content, null);
        // Cancel only runs the base callback; confirm looks up the in-progress task at the moment
        // of the click, not when the dialog opened, and passes it to the presenter.
        DefineDialogFactory.showDialog(rootView.getContext(),
                null, "取消", "确定",
                new DialogCallback() {
                    @Override
                    public void onClick() {
                        super.onClick();
                    }
                },
                new DialogCallback() {
                    @Override
                    public void onClick() {
                        super.onClick();
                        getPresenter().completeLockTask(getCurrentTask());
                    }
                }, confirmView, false);

        // The content view was inflated above and handed to the dialog, so its confirm label can
        // still be found and bolded after showDialog returns.
        final TextView okTextView = confirmView.findViewById(R.id.tv_finish);
        okTextView.getPaint().setFakeBoldText(true);
    }

    private void showStatus(MissionStatus status) {
        // The three state-specific views are reset first so each status shows only its own parts;
        // each case then turns on what it needs.
        taskDefaultLayout.setVisibility(GONE);
        blurView.setVisibility(GONE);
        lockedAvatarView.setVisibility(GONE);
        switch (status) {
            case WAIT_START:
                taskDefaultLayout.setVisibility(VISIBLE);
                // expectStartTime comes from the last non-null task list and is formatted as
                // 24-hour HH:mm.
                String startTimeTxt = TimeUtils.date2String(new Date(expectStartTime), "HH:mm");
                final SpannableString s = new SpannableString(String.format(rootView.getContext().getString(R.string.xx_task_lock_study_start_at), startTimeTxt));
                // The span covers characters 9 up to 16 (exclusive) of the formatted text, a fixed
                // range tied to the text of xx_task_lock_study_start_at.
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#F88700")), 9, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                avatarSpeakView.setText(s);
                break;
            case IN_PROGRESS:
                //存在进行中任务
                final TaskInfo currentTask = getCurrentTask();
                blurView.setVisibility(VISIBLE);

                // Scrolls only when the in-progress task changes by id, so the 30-second refresh
                // does not keep pulling the list back.
                if (currentTask != null && (lastShownTask == null || currentTask.id != lastShownTask.id)) {
                    taskRecyclerView.smoothScrollToPosition(tasks.indexOf(currentTask));
                    lastShownTask = currentTask;
                }
                // The progress ring gets the task's actual start time and planned duration; this
                // view hears from it through onTimeUpdate, onAlmostDone and onCompleted.
                progressView.setTimeRange(currentTask.actualStartTime, currentTask.expectTime);
                // Planned minutes are expectTime divided by 60, rounded up: 1530 gives 25.5 and
                // shows 26.
                totalTimeView.setText(String.format(rootView.getContext().getString(R.string.xx_task_lock_plan_use_time),
                        (int) Math.ceil(currentTask.expectTime / 60f)));
                taskTitleView.setText(String.format(rootView.getContext().getString(R.string.xx_task_lock_task_detail),
                        currentTask.rank, currentTask.theme));
                // Submit follows the task's isLessThan10Min flag each time this status is drawn;
                // onAlmostDone sets that flag as well as enabling the button directly.
                submitView.setEnabled(currentTask.isLessThan10Min);
                // Elapsed time is drawn red for an overdue task, the same color onCompleted
                // applies.
                useTimeView.setTextColor(Color.parseColor(currentTask.expireStatus ? "#FF596F" : "#FFFFFF"));
                break;
            case ALL_COMPLETE:
                //全部完成
                taskDefaultLayout.setVisibility(VISIBLE);
                progressView.stop();
                final SpannableString completeSpannableString = new SpannableString(rootView.getContext().getString(R.string.xx_task_lock_all_task_complete));
                // Only the first four characters of the all-complete text are highlighted.
                completeSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F88700")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                avatarSpeakView.setText(completeSpannableString);
                break;
            // NO_TASK_LOCKED adds the locked avatar to the default layout; NO_TASK_UNLOCK shows
            // the default layout alone.
            case NO_TASK_LOCKED:
                taskDefaultLayout.setVisibility(VISIBLE);
                lockedAvatarView.setVisibility(VISIBLE);
                avatarSpeakView.setText(R.string.xx_task_lock_locked_warnning);
                break;
            case NO_TASK_UNLOCK:
                taskDefaultLayout.setVisibility(VISIBLE);
                avatarSpeakView.setText(R.string.xx_task_lock_unlock_warnning);
                break;
        }
    }

    private void updateTaskList() {
        int taskNum = CollectionUtils2.isEmpty(tasks) ? 0 : tasks.size();
        // The host user callback is notified on every task list update, even when nothing changed.
        HomeModule.getInstance().getUserCallback().onTaskListChanged();
        taskAdapter.setList(tasks);

        // With no tasks only the no-task layout is shown; the recycler view's visibility is set
        // only when tasks exist.
        if (taskNum == 0) {
            noTaskLayout.setVisibility(VISIBLE);
        } else {
            noTaskLayout.setVisibility(GONE);
            taskRecyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置定时任务，在任务即将开始的时候执行
     */
    public void scheduleTaskStart() {
        // Only the first task is considered, and only while NOT_START. The delay is its
        // actualStartTime minus server-corrected now plus one second: a start 5000 ms away gives
        // 6000 ms, and a start already past polls at once. stopPolling cancels a pending start.
        if (CollectionUtils2.isEmpty(tasks)) return;
        TaskInfo firstTask = tasks.get(0);
        if (firstTask != null && firstTask.getCompleteStatus() == TaskStatus.NOT_START) {
            long delayTime = firstTask.actualStartTime - getCurrentTimeMillis() + 1000;
            if (delayTime > 0) {
                handler.postDelayed(() -> startPolling(), delayTime);
            } else {
                startPolling();
            }
        }
    }

    /**
     * Removes every pending post on the shared handler, including a delayed start from
     * scheduleTaskStart, not only the polling loop.
     */
    public void stopPolling() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设备解锁
     */
    public void unlock() {
        // Unlocking redraws the status but leaves polling as it is; before any task list has
        // loaded, only the lock banner changes.
        locked = false;

        if (tasks != null) {
            refreshMissionStatus();
        }

        topLockLayout.setVisibility(VISIBLE);
        updateLockIcon();
    }


    @Override
    public void showSubjectError(String code, String message) {
        // Ignored after detach; otherwise shows a retry prompt whose click comes back through
        // promptClick.
        if (destroyed) return;
        promptView.showExceptionWithButton(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                "网络异常，请稍后重试", "点击重试", this);
    }

    @Override
    public void showTaskList(TaskListDTO dto) {
        if (destroyed) return;
        // A null DTO becomes an empty list; lock state, start time and clock offset keep their
        // previous values.
        if (dto == null) {
            tasks = new ArrayList<>();
        } else {
            tasks = dto.taskDTOList;
            expectStartTime = dto.expectStartTime;
            if (qwParam != null) {
                // preDeal runs only once subjects are known, using the chosen subject.
                TaskInfo.preDeal(tasks, qwParam.subject);
            }
            locked = dto.lockStatus;
            // A server clock 1000 ms ahead of the device gives +1000, which getCurrentTimeMillis
            // adds to local time.
            serverTimeOffset = dto.serverTime - System.currentTimeMillis();
        }
        taskListLayout.setVisibility(VISIBLE);
        // Banner, list and then status are refreshed in that order, the status reading the new
        // tasks and locked; the loading or error prompt is hidden last.
        updateLockIcon();
        updateTaskList();
        refreshMissionStatus();
        promptView.hidePrompt();
    }

    @Override
    public void onTimeUpdate(String time) {
        // Writes the time text supplied by the progress ring; there is no destroyed check here.
        useTimeView.setText(time);
    }

    @Override
    public void onLockCompleted() {
        if (destroyed) return;
        // Reloads the task list so the view reflects the completed task.
        getPresenter().fetchTaskList();
    }

    @Override
    public void onAlmostDone() {
        // Marks the in-progress task so later redraws keep submit enabled; the button is enabled
        // even if no task is found.
        final TaskInfo task = getCurrentTask();
        if (task != null) {
            task.isLessThan10Min = true;
        }
        submitView.setEnabled(true);

    }

    @Override
    public void showTaskListError(String code, String message) {
        if (destroyed) return;
        promptView.showExceptionWithButton(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                "网络异常请稍后重试", "点击重试", this);
    }

    @Override
    public void showSubjects(QwParam qwParam) {
        // qwParam is stored before the destroyed check, so a detached view keeps it but starts no
        // polling.
        this.qwParam = qwParam;
        if (destroyed) return;
        startPolling();
    }

    @Override
    public long getCurrentTimeMillis() {
        // The offset is zero until the first non-null task list arrives, so this is plain device
        // time until then.
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public TaskLockPresenter getPresenter() {
        // Created on first use and reused for every later request.
        if (presenter == null) {
            presenter = new TaskLockPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCompleted() {
        // The text turns red at once; the task's expireStatus is set and its row refreshed only
        // the first time.
        useTimeView.setTextColor(Color.parseColor("#FF596F"));
        final TaskInfo task = getCurrentTask();
        if (task != null && !task.expireStatus) {
            task.expireStatus = true;
            taskAdapter.refreshItem(task);
        }
    }

    @Override
    public void showLockError(String code, String message) {
        if (destroyed) return;
        ToastHelper.showShortToast("提交失败了，请重试");
    }

    public void fetchTasks() {
        // Shows the loading prompt and restarts from subject loading; used by the constructor, the
        // retry prompt, and polling while no QwParam is known.
        promptView.showExceptionWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取任务详情");
        getPresenter().fetchSubjects();
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public void onClick(View v) {
        // Debounces rapid taps so a burst of clicks opens only one submit dialog.
        if (ClickDebouncer.isFastClick()) {
            return;
        }

        if (v.getId() == submitView.getId()) {
            showSubmitDialog();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // destroyed is set before clearing the handler, so late presenter results are ignored and
        // both the 30-second loop and any scheduled start stop.
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void promptClick() {
        fetchTasks();
    }

    public void setTaskListener(TaskCloseListener listener) {
        this.taskListener = listener;
    }

    /**
     * 设备锁定
     */
    public void lock() {
        // Locking restarts polling at once, which also drops any pending scheduled start, then
        // redraws the status if tasks have loaded.
        locked = true;
        startPolling();

        if (tasks != null) {
            refreshMissionStatus();
        }

        topLockLayout.setVisibility(VISIBLE);
        updateLockIcon();
    }

    public void updateLockIcon() {
        // Updates the banner and sends MessageCenter one of two codes, one for locked and one for
        // unlocked, addressed to ZXSLauncherHomeView; runs on every task list and lock change.
        int what;
        if (locked) {
            topLockIcon.setImageResource(R.drawable.zxs_home_lock_task_top);
            topLockTextView.setText("设备已锁定");
            what = 10002;
        } else {
            topLockIcon.setImageResource(R.drawable.zxs_home_task_lock_unlock);
            topLockTextView.setText("设备已解锁");
            what = 10003;
        }
        MessageCenter.getInstance().sendMessageTo(what, ZXSLauncherHomeView.class);
    }

    public void startPolling() {
        // Clearing the handler first means repeated calls from lock, showSubjects or a scheduled
        // start never leave two loops running; the first fetch happens immediately.
        stopPolling();
        schedulePolling();
    }
}
