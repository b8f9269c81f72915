package com.iflytek.elpmobile.framework.utils.network.model;

import com.iflytek.elpmobile.framework.utils.network.TaskInfo;

/**
 * 描述：任务状态的监听
 */

public interface TaskInfoListener {
    /**
     * 任务状态信息
     * @param info
     */
    void onTask(TaskInfo info);
}
