/*
 * Shows a non-cancelable dialog listing up to three beginner tasks in a fixed order (plan, self
 * video, self topic), marks the completed ones, highlights the next open one and launches it on
 * confirm. refreshTasks binds the task data in that order, and the bind methods share
 * taskProgress, currentTask and selectedTaskLabels, so each later task's choice depends on what
 * earlier ones left. A plan task either hands its route to the caller's callback or loads a study
 * record through PlanRouteService, whose onRecord callbacks end the flow; video and topic tasks
 * open the repository directly. Most exits go through dismissWithPause or dismissWithClose, which
 * notify the callback before dismissing. A static field tracks the instance last shown through
 * show(), so at most one is kept as current.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.modle.BaseModuleParamInfo;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.StudyRouteListener;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocket.ui.model.exptask.TaskInfo;
import com.iflytek.elpmobile.pocket.ui.model.exptask.TaskStatus;
import com.iflytek.elpmobile.pocket.ui.model.exptask.TaskType;
import com.iflytek.elpmobile.pocket.ui.planroute.PlanRouteService;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;

import java.util.Arrays;
import java.util.List;

/**
 * 描述：新手任务列表
 */

public class NewHandTaskListDialog extends Dialog implements View.OnClickListener, StudyRouteListener, PlanRouteService.RouteCallback {
    private RelativeLayout firstTaskLayout, secondTaskLayout, thirdTaskLayout;
    private TextView firstTaskName, secondTaskName, thirdTaskName;
    private ImageView firstSelectIcon, secondSelectIcon, thirdSelectIcon;
    private TextView confirmButton, ruleView, awardRuleView;
    private ImageView closeButton;

    /**
     * May be null; refreshTasks then binds nothing, and confirm falls through to the shop module
     * branch.
     */
    private ExperienceTaskInfo experienceTaskInfo;

    /**
     * The single task that confirm will launch; stays null when every bound task is complete or
     * the finish flag is "1".
     */
    private TaskInfo currentTask;
    /**
     * Position (1 to 3) of the last completed task bound so far, or 0 if none; later bind methods
     * read it to decide whether their open task is next. Example: plan complete and video open
     * leaves it at 1.
     */
    private int taskProgress = 0;
    /**
     * Fixed bind order; the bind methods rely on it because each reads state set by the ones bound
     * before it.
     */
    private final List<TaskType> taskTypeOrder = Arrays.asList(TaskType.PLAN, TaskType.SELF_VIDEO, TaskType.SELF_TOPIC);
    private final Context hostContext;

    /**
     * Comma-joined labels of completed tasks, sent with the show and completion reports; plan and
     * topic complete with the video open gives "任务一,任务三".
     */
    private String selectedTaskLabels = "";

    private PlanRouteService studyRoutePresenter;
    /**
     * Holds only the latest loading dialog, since showLoading creates a new one on each call.
     */
    private LoadingDialog loadingDialog;
    /**
     * Receives route selection, pause and close events; may be null, and every use checks it.
     */
    private final com.iflytek.elpmobile.ailearning.ui.main.StudyRouteListener callback;
    private final AiLearningLauncher taskNavigator;

    public NewHandTaskListDialog(@NonNull Context context, ExperienceTaskInfo experienceTaskInfo, com.iflytek.elpmobile.ailearning.ui.main.StudyRouteListener callback) {
        super(context, R.style.MyDialog);
        this.callback = callback;
        this.hostContext = context;
        this.experienceTaskInfo = experienceTaskInfo;
        taskNavigator = new AiLearningLauncher();
        studyRoutePresenter = new PlanRouteService();
        // Back key and outside taps do not close the dialog, which leaves the close button and the
        // task actions as the ways out.
        this.setCancelable(false);
        this.initViews();
    }

    private void initViews() {
        this.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_hand_guide_task_list, null));

        ViewUtils2.setBackgroundResource(getContext(), this.findViewById(R.id.rl_task_list), R.drawable.bg_new_hand_guide_task_list);

        firstTaskLayout = findViewById(R.id.first_task);
        firstTaskName = findViewById(R.id.first_task_name);
        firstSelectIcon = findViewById(R.id.img_select_first);

        secondTaskLayout = findViewById(R.id.second_task);
        secondTaskName = findViewById(R.id.second_task_name);
        secondSelectIcon = findViewById(R.id.img_select_second);

        thirdTaskLayout = findViewById(R.id.third_task);
        thirdTaskName = findViewById(R.id.third_task_name);
        thirdSelectIcon = findViewById(R.id.img_select_third);

        confirmButton = findViewById(R.id.btn_confirm);
        closeButton = this.findViewById(R.id.iv_close);

        ruleView = findViewById(R.id.tv_rule);
        awardRuleView = findViewById(R.id.tv_award_rule);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        awardRuleView.setOnClickListener(this);

        // Must run after the views are looked up, because the bind methods write into them.
        refreshTasks();
    }

    private void refreshTasks() {
        if (experienceTaskInfo != null) {
            ruleView.setText(TextUtils.isEmpty(experienceTaskInfo.getTaskRules()) ? getContext().getResources().getString(R.string.str_new_hand_rule) : experienceTaskInfo.getTaskRules());
            awardRuleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线设置
            // Outer loop over types and inner loop over the list, so binding follows taskTypeOrder
            // whatever the list order; an entry of a repeated type is bound again in turn.
            for (TaskType typeItem : taskTypeOrder) {
                for (TaskInfo subTaskInfo : experienceTaskInfo.getList()) {
                    // Skips null entries and tasks whose code does not match the current type.
                    if (subTaskInfo == null || typeItem != TaskType.getByType(subTaskInfo.getTaskCode())) {
                        continue;
                    }
                    bindTask(subTaskInfo);
                }
            }
            // Picks the button text: finish flag "1" uses the server text or a default; otherwise
            // any completed task (taskProgress above 0) gives "继续领取", else "立即领取". Example: only
            // the plan done gives progress 1 and "继续领取".
            if (TextUtils.equals("1", experienceTaskInfo.getFinishFlag())) {
                confirmButton.setText(TextUtils.isEmpty(experienceTaskInfo.getFinishText()) ? getContext().getResources().getString(R.string.str_new_hand_start_btn) : experienceTaskInfo.getFinishText());
            } else if (taskProgress > 0) {
                confirmButton.setText("继续领取");
            } else {
                confirmButton.setText("立即领取");
            }
            // Reported once per refresh, after every task has added its label.
            reportSelectedTasks();
        }
    }

    private void reportSelectedTasks() {
        EmbeddingPointReporter.reportNewUserGuideShow(selectedTaskLabels);
    }

    private void bindTask(TaskInfo subTaskInfo) {
        // Only reached for a task whose type matched an entry of taskTypeOrder, so the value is
        // one of the three cases.
        switch (TaskType.getByType(subTaskInfo.getTaskCode())) {
            case PLAN:
                bindPlanTask(subTaskInfo);
                break;
            case SELF_VIDEO:
                bindSelfVideoTask(subTaskInfo);
                break;
            case SELF_TOPIC:
                bindSelfTopicTask(subTaskInfo);
                break;
            default:
                break;
        }
    }

    private void bindPlanTask(TaskInfo taskInfo) {
        if (!TextUtils.isEmpty(taskInfo.getPaperWork())) {
            firstTaskName.setText(taskInfo.getPaperWork());
        }
        // A task counts as open when its status is not COMPLETE and the whole set is not finished;
        // since the plan is bound first, an open plan always becomes current.
        if (TaskStatus.getByStatus(taskInfo.getTaskStatus()) != TaskStatus.COMPLETE && !TextUtils.equals("1", experienceTaskInfo.getFinishFlag())) {
            currentTask = taskInfo;
            firstTaskLayout.setSelected(true);
        } else {
            taskProgress = 1;
            firstSelectIcon.setVisibility(View.VISIBLE);
            // Assigns rather than appends because the plan is bound first, while the label string
            // is still empty.
            selectedTaskLabels = "任务一";
        }
    }

    private void bindSelfVideoTask(TaskInfo taskInfo) {
        //显示任务信息
        if (!TextUtils.isEmpty(taskInfo.getPaperWork())) {
            secondTaskName.setText(taskInfo.getPaperWork());
        }
        if (TaskStatus.getByStatus(taskInfo.getTaskStatus()) != TaskStatus.COMPLETE && !TextUtils.equals("1", experienceTaskInfo.getFinishFlag())) {
            // The open video becomes current only when the plan was complete; with an open plan or
            // no plan entry, taskProgress is not 1 and nothing is selected.
            if (taskProgress == 1) {
                currentTask = taskInfo;
                secondTaskLayout.setSelected(true);
            }
        } else {
            // Set even when the plan is open, so the topic task also checks currentTask before
            // taking the selection.
            taskProgress = 2;
            secondSelectIcon.setVisibility(View.VISIBLE);
            selectedTaskLabels = selectedTaskLabels + (TextUtils.isEmpty(selectedTaskLabels) ? "任务二" : ",任务二");
        }
    }

    private void bindSelfTopicTask(TaskInfo taskInfo) {
        if (!TextUtils.isEmpty(taskInfo.getPaperWork())) {
            thirdTaskName.setText(taskInfo.getPaperWork());
        }
        if (TaskStatus.getByStatus(taskInfo.getTaskStatus()) != TaskStatus.COMPLETE && !TextUtils.equals("1", experienceTaskInfo.getFinishFlag())) {
            // The topic task is selected only when the task bound just before it set taskProgress
            // to 2. If the plan is open and the video is complete, currentTask stays on the plan.
            if (taskProgress == 2 && currentTask == null) {
                currentTask = taskInfo;
                thirdTaskLayout.setSelected(true);
            }
        } else {
            // With the finish flag "1" all three tasks take their else branches, ending at
            // progress 3 with labels "任务一,任务二,任务三".
            taskProgress = 3;
            thirdSelectIcon.setVisibility(View.VISIBLE);
            selectedTaskLabels = selectedTaskLabels + (TextUtils.isEmpty(selectedTaskLabels) ? "任务三" : ",任务三");
        }
    }

    private void handlePlanTask() {
        if (currentTask.getSpecificInfo() != null) {
            // Week flag "0" hands the route to the callback and dismisses without onPause or
            // onClose; with a null callback nothing happens and the dialog stays open. Any other
            // value loads the record here.
            if (TextUtils.equals(currentTask.getSpecificInfo().getWeekCleanFlag(), "0")) {
                //未领取
                if (callback != null) {
                    callback.onRouteSelected(experienceTaskInfo, currentTask.getSpecificInfo());
                    dismiss();
                    return;
                }
            } else {

                startStudyRoute(currentTask.getSpecificInfo());
            }
        } else {//数据为空，关闭
            dismissWithClose();
        }
    }

    private void openSelfStudy() {
        try {
            // Any exception in building the params or converting the data closes the dialog
            // through the catch block.
            RepositoryParams repositoryParams = AiLearningLauncher.buildRepositoryParamsFromTask(currentTask);
            //仓库中的体验性任务可以复用另一个结构体
            repositoryParams.experienceTaskInfo = GsonUtils.fromJson(GsonUtils.toJson(experienceTaskInfo), com.iflytek.elpmobile.pocketplayer.model.noobguide.ExperienceTaskInfo.class);
            // The host activity may have finished while the dialog was open; then no screen is
            // opened and the dialog closes.
            if (ActivityUtils.isActivityAlive(hostContext)) {
                taskNavigator.openRepository(hostContext, repositoryParams);
                dismissWithPause();
            } else {
                dismissWithClose();
            }
        } catch (Exception e) {
            dismissWithClose();
        }
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(this.getContext());
        loadingDialog.showNonCancelable("加载中...");
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void startStudyRoute(StudyRouteInfo info) {
        if (info != null) {
            // Reported before the defaults below are filled in, so it carries the ids as they
            // arrived.
            EmbeddingPointReporter.reportNewUserGuideTask("1", info.getChapterId(), info.getId());
            showLoading();
            // Missing subject and grade are written into the passed object itself; the grade comes
            // from the cached route grade, falling back to a fixed code.
            if (TextUtils.isEmpty(info.getSubjectCode())) {
                info.setSubjectCode("02");
            }
            if (TextUtils.isEmpty(info.getGradeCode())) {
                String tempGradeCode = SubjectCacheManager.getInstance().getRouteGradeCode();
                info.setGradeCode(TextUtils.isEmpty(tempGradeCode) ? "07" : tempGradeCode);
            }
            // The result comes back to this dialog through onRecordError, onRecordSaved or
            // onRecordFailed, each of which hides the loading dialog and dismisses.
            studyRoutePresenter.loadRecord(getContext(),info, false, PlanResourceType.UNCHECK_VIP, this);
        } else {
            dismissWithClose();
        }
    }

    /**
     * Follows opening a task screen, whereas dismissWithClose is used when the flow ends some
     * other way.
     */
    private void dismissWithPause() {
        if (callback != null) {
            callback.onPause();
        }
        dismiss();
    }

    private void dismissWithClose() {
        if (callback != null) {
            callback.onClose();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Clears the static reference so getCurrentDialog no longer returns a closed dialog.
        NewHandTaskListDialog.currentDialog = null;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Covers a window removed without dismiss(), clearing the reference only while it still
        // points to this instance.
        if (NewHandTaskListDialog.currentDialog == this) {
            NewHandTaskListDialog.currentDialog = null;
        }
    }

    @Override
    public void onRecordError(String errInfo, boolean isLive) {
        try {
            hideLoading();
            // Uses the host context for the toast; failures here are caught so dismissWithClose
            // below still runs.
            ToastUtils.showToast(this.hostContext, getContext().getResources().getString(R.string.new_hand_experience_to_study_tip), 2000);
        } catch (Exception e) {
            // 提示失败时仍关闭弹框
        }
        dismissWithClose();
    }

    @Override
    public void onRecordSaved(String path, boolean isNeedRefresh, boolean isLive) {
        hideLoading();
        // True means a playable resource was found at path and the task screen opens; the
        // empty-resource toast is shown after closing, using the dialog's own context.
        if (isNeedRefresh) {
            taskNavigator.startExperienceTaskWithInfo(hostContext, path, this.experienceTaskInfo);
            dismissWithPause();
        } else { //没有可播放资源，关闭弹框
            dismissWithClose();
            ToastUtils.showToast(getContext(), getContext().getString(R.string.pocket_plan_learning_empty_resource), 2000);
        }
    }

    @Override
    public void onRecordFailed(String errorMsg) {
        try {
            hideLoading();
            ToastUtils.showToast(getContext(), errorMsg, 2000);
        } catch (Exception e) {
            // 提示失败时仍关闭弹框
        }
        dismissWithClose();
    }

    @Override
    public void onClick(View v) {
        // Repeat taps on the same view id within 2000 ms are ignored, so a double tap cannot
        // launch a task twice.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2000L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            onConfirmClick();
        } else if (id == R.id.iv_close) {
            // The true flag marks a close from the X button, while confirm reports false.
            EmbeddingPointReporter.reportNewUserGuideCompleted(true, selectedTaskLabels);
            dismissWithClose();
        } else if (id == R.id.tv_award_rule) {
            if (experienceTaskInfo != null) {
                WebDetailActivity.launch(getContext(), experienceTaskInfo.getDetailRulesUrl(), null);
            }
        }
    }

    private void onConfirmClick() {
        EmbeddingPointReporter.reportNewUserGuideCompleted(false, selectedTaskLabels);
        // Falls to the shop module when data was null, no open task was found or the finish flag
        // is "1"; when currentTask is set, experienceTaskInfo is non-null, since tasks are bound
        // only inside the null check in refreshTasks.
        if (currentTask != null && !TextUtils.equals("1", experienceTaskInfo.getFinishFlag())) {
            // A task type other than the three leaves the dialog open with nothing launched.
            switch (TaskType.getByType(currentTask.getTaskCode())) {
                case PLAN:
                    handlePlanTask();
                    break;
                case SELF_TOPIC:
                case SELF_VIDEO:
                    openSelfStudy();
                    break;
                default:
                    break;
            }
        } else {
            BaseModuleParamInfo baseModuleParamInfo = new BaseModuleParamInfo();
            // The module name is serialized to JSON and dispatched under the KDKT product tag,
            // then the dialog closes.
            baseModuleParamInfo.setModule("ax_shopmall");
            PlugManager.getInstance().dispatchByTagSimple(hostContext, ProductTag.KDKT.getValue(), GsonUtils.toJson(baseModuleParamInfo));
            dismissWithClose();
        }
    }

    /**
     * These route-list callbacks do nothing; the dialog reacts only to the record results from
     * loadRecord.
     */
    @Override
    public void onRouteClick(StudyRouteInfo studyRouteInfo, boolean shouldShow) {

    }

    @Override
    public void onRouteListLoaded(List<StudyRouteInfo> studyRouteInfoList) {

    }

    @Override
    public void onListError(String errorMsg) {

    }

    @Override
    public void onReportClick(StudyRouteInfo studyRouteInfo) {

    }

    /**
     * The instance last shown through show(); cleared by dismiss or by detaching while it still
     * points to that instance.
     */
    private static NewHandTaskListDialog currentDialog;

    /**
     * 获取当前显示的新手任务列表弹框实例
     *
     * @return 当前显示的新手任务列表弹框
     */
    public static NewHandTaskListDialog getCurrentDialog() {
        // Returns null after the tracked dialog has been dismissed or when none was shown.
        return currentDialog;
    }

    /**
     * 显示新手任务列表
     *
     * @param context  上下文
     * @param data     新手任务数据
     * @param callback 弹框回调
     */
    public static NewHandTaskListDialog show(Context context, ExperienceTaskInfo data, com.iflytek.elpmobile.ailearning.ui.main.StudyRouteListener callback) {
        // For a dead or finishing activity nothing is shown and null is returned.
        if (ActivityUtils.isActivityAlive(context)) {
            // The earlier dialog is dismissed directly, so its callback gets neither onPause nor
            // onClose; one that is not showing is simply replaced.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            NewHandTaskListDialog dialog = new NewHandTaskListDialog(context, data, callback);
            currentDialog = dialog;
            dialog.show();
            return currentDialog;
        }
        return null;
    }

}
