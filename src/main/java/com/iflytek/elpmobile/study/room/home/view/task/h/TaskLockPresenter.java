/*
 * Bridges RoomApi network calls to a view. Each public method checks that a view exists, fires one
 * asynchronous request and hands the result or error to the matching TaskLockView2 callback. The
 * presenter keeps only the view reference it was built with and holds no other changing state, so
 * the three requests are independent and may be called in any order. Error callbacks pass the
 * server error code along but replace or prefix the raw message with display text.
 */
package com.iflytek.elpmobile.study.room.home.view.task.h;

import com.iflytek.elpmobile.api.http.HttpCallback2;
import com.iflytek.elpmobile.study.room.home.utils.RoomApi;
import com.iflytek.elpmobile.study.room.home.view.task.model.QwParam;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskInfo;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskListDTO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskLockPresenter {

    /**
     * Callbacks the presenter drives, with one success/error pair per request: task list, lock
     * submission and subject dictionary.
     */
    public interface TaskLockView2 {

        void showTaskList(TaskListDTO taskListDTO);

        void showTaskListError(String code, String msg);

        void onLockCompleted();

        void showLockError(String code, String msg);

        void showSubjects(QwParam subjectInfoList);

        void showSubjectError(String code, String msg);

    }

    /**
     * Set once by the constructor; if it is null, every request method returns at once without
     * calling RoomApi.
     */
    private TaskLockView2 view;
    private final String tag = "TaskLockPresenter";

    public TaskLockPresenter(TaskLockView2 listener) {
        this.view = listener;
    }

    /**
     * 锁定/解锁 提交
     */
    public void completeLockTask(TaskInfo warningInfo) {
        // A null task also returns silently, so the view gets neither onLockCompleted nor
        // showLockError.
        if (view == null || warningInfo == null) {
            return;
        }

        // Only the task id is sent, through RoomApi.getRoomDetail. The String response body is not
        // read, so any success callback counts as a completed lock.
        RoomApi.getRoomDetail(warningInfo.id, new HttpCallback2<String>() {
            @Override
            public void onSuccess(@NotNull String data) {
                view.onLockCompleted();
            }
            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
                // The server message does not reach the view; showLockError gets errCode plus a
                // fixed network-error text.
                view.showLockError(errCode, "网络异常，请稍后重试");
                String log = "completeLockTask errCode =" + errCode + "  errMsg= " + errMsg;
            }
        });

    }

    /**
     * 拉取学科信息
     */
    public void fetchSubjects() {
        if (view == null) {
            return;
        }

        RoomApi.getSuperviseDict(new HttpCallback2<QwParam>() {
            @Override
            public void onSuccess(@NotNull QwParam data) {
                view.showSubjects(data);
            }
            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
                // errMsg is appended to the prefix, so a null errMsg appears as the text "null".
                view.showSubjectError(errCode, "获取学科失败："+errMsg);
                String log = "getQwSubject errCode =" + errCode + "  errMsg= " + errMsg;
            }
        });
    }

    /**
     * 拉取任务单
     */
    public void fetchTaskList() {
        if (view == null) {
            return;
        }

        // The task list comes from RoomApi.queryUserInfo as a TaskListDTO and is passed to the
        // view unchanged, without TaskInfo.preDeal.
        RoomApi.queryUserInfo(new HttpCallback2<TaskListDTO>() {
            @Override
            public void onSuccess(@NotNull TaskListDTO data) {
                view.showTaskList(data);
            }
            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
                view.showTaskListError(errCode, "获取任务数据异常："+errMsg);
                String log = "getHomeTabConfig errCode =" + errCode + "  errMsg= " + errMsg;
            }
        });
    }

}
