/*
 * Serializable payload of the task list request: user identity, lock status, two timing values and
 * the tasks.
 */
package com.iflytek.elpmobile.study.room.home.view.task.model;

import java.io.Serializable;
import java.util.List;

public class TaskListDTO implements Serializable {
    public String userName; //真实姓名
    public long expectStartTime;
    public long serverTime;
    public String userId; //学生userId
    public boolean lockStatus; //锁定状态
    public List<TaskInfo> taskDTOList;

}
