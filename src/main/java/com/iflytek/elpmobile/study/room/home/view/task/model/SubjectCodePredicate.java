/*
 * Predicate for CollectionUtils2 that matches a SubjectInfo whose code equals the subjectCode of
 * the task it was built with. TaskInfo.preDeal uses it to look up a task's subject name. The and
 * and or methods combine it with another predicate through PredicateUtils.
 */
package com.iflytek.elpmobile.study.room.home.view.task.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.study.room.home.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.room.home.utils.PredicateUtils;

public final class SubjectCodePredicate implements CollectionUtils2.Predicate {

    public SubjectCodePredicate(TaskInfo taskInfo) {
        super();
        this.taskInfo = taskInfo;
    }

    @Override
    public final boolean evaluate(Object object) {
        // The element is cast without a check, so it must be a SubjectInfo. TextUtils.equals
        // treats two nulls as equal, so a task with a null subjectCode matches a subject with a
        // null code.
        return TextUtils.equals(this.taskInfo.subjectCode, ((SubjectInfo) object).code);
    }
    @Override
    public CollectionUtils2.Predicate and(CollectionUtils2.Predicate other) {
        return PredicateUtils.and(this, other);
    }
    @Override
    public CollectionUtils2.Predicate or(CollectionUtils2.Predicate other) {
        return PredicateUtils.or(this, other);
    }

    public final TaskInfo taskInfo;
}
