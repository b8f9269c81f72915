/*
 * Stateless singleton predicate accepting only TaskInfo objects whose completion status is
 * IN_PROGRESS; TaskLockView passes it to CollectionUtils2.find to get the current task, and
 * non-TaskInfo input throws ClassCastException.
 */
package com.iflytek.elpmobile.study.room.home.view.task;

import com.iflytek.elpmobile.study.room.home.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskInfo;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskStatus;

public final class InProgressTaskFilter implements CollectionUtils2.Predicate {
    public static final InProgressTaskFilter INSTANCE = new InProgressTaskFilter();

    private InProgressTaskFilter() {
    }

    @Override
    public final boolean evaluate(Object object) {
        TaskInfo task = (TaskInfo) object;
        return task.getCompleteStatus() == TaskStatus.IN_PROGRESS;
    }
}
