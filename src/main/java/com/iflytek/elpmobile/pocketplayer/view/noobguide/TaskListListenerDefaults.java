/*
 * Two static helpers that take a task-list listener and do nothing with it.
 */
package com.iflytek.elpmobile.pocketplayer.view.noobguide;

public final class TaskListListenerDefaults {

    public static void defaultOnListClose(KDKTNoobGuideTaskListView.ITaskListListener listener) {
    }

    public static void defaultOnContinue(KDKTNoobGuideTaskListView.ITaskListListener listener) {
    }
}
