/*
 * Stateless singleton predicate that accepts a TaskInfo whose completion status is COMPLETED or
 * WAIT_CHECK, so tasks waiting for a check count as done; a non-TaskInfo argument fails the cast
 * with ClassCastException.
 */
package com.iflytek.elpmobile.study.room.home.view.task;

import com.iflytek.elpmobile.study.room.home.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskInfo;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskStatus;

public final class CompletedTaskFilter implements CollectionUtils2.Predicate {

    public static final CompletedTaskFilter INSTANCE = new CompletedTaskFilter();

    private CompletedTaskFilter() {
    }

    @Override
    public final boolean evaluate(Object object) {
        TaskInfo task = (TaskInfo) object;
        return task.getCompleteStatus() == TaskStatus.COMPLETED || task.getCompleteStatus() == TaskStatus.WAIT_CHECK;
    }
}
