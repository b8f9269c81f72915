/*
 * Serializable task record from the task list, with status and score views over its raw integer
 * fields. preDeal fills derived fields in place: it sets the subject name from a subject list and
 * flags tasks that have less than ten minutes left.
 */
package com.iflytek.elpmobile.study.room.home.view.task.model;

import com.iflytek.elpmobile.study.room.home.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.List;

public class TaskInfo implements Serializable {
    public int id;
    public int rank;
    public String subjectCode; //考试学科代码
    public String subjectName; //考试学科
    public String theme; //学习主题
    public long expectTime;  // 预计时间，单位：秒
    public long actualTime;  // 实际用时，单位：秒
    public long actualStartTime;  // 实际开始时间，单位：毫秒
    public boolean expireStatus; // 超时状态：false：未超时 true：已超时
    public int completeStatus; // 完成状态：1：未开始 2：进行中 3：待质检 4：完成
    public int score; //质检分
    public String remark; //质检备注信息


    /**
     * Derived field that is not part of the server data. Only preDeal sets it, and preDeal never
     * resets it to false.
     */
    public boolean isLessThan10Min; //小于10分钟

    public TaskStatus getCompleteStatus() {
        return TaskStatus.getTypeByValue(completeStatus);
    }

    public String getScoreDesc() {
        // Scores from 2 to 5 each have their own text; any other value, such as 0, 1 or 6, falls
        // to the default.
        switch (score) {
            case 2:
                return "较为应付";
            case 3:
                return "有待提高";
            case 4:
                return "情况良好";
            case 5:
                return "非常完美";
            default:
                return "不合格";
        }
    }

    public static void preDeal(List<TaskInfo> taskInfoList, List<SubjectInfo> subjectInfoList) {
        // If either list is empty by CollectionUtils2.isEmpty, every task is left untouched.
        if (CollectionUtils2.isEmpty(taskInfoList) || CollectionUtils2.isEmpty(subjectInfoList)) {
            return;
        }

        CollectionUtils2.forEach(taskInfoList, (index, taskInfo) -> {
            if (taskInfo == null) {
                return;
            }
            //预处理 设置学科名称
            SubjectInfo subjectInfo = CollectionUtils2.find(subjectInfoList, new SubjectCodePredicate(taskInfo));
            // When no subject matches, the task keeps whatever subjectName it already had.
            if (subjectInfo != null) {
                taskInfo.subjectName = subjectInfo.name;
            }

            //是否小于10分钟
            long usedTime = (System.currentTimeMillis() - taskInfo.actualStartTime) / 1000;
            if (taskInfo.expectTime - usedTime < 600L) {
                taskInfo.isLessThan10Min = true;
            }
        });
    }

}
