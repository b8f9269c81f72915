/*
 * Builds TaskInfo and SubjectInfo objects by hand and runs TaskInfo.preDeal to fill in subject
 * names and the under-ten-minutes flag. It then checks which tasks the completed, not-started and
 * in-progress filters pick through CollectionUtils2. A second test builds a ZXSLauncherHomeView in
 * a Robolectric activity and sends it the lock command before anything else is loaded. That test
 * passes if no exception is thrown.
 */
package com.iflytek.elpmobile.study.room.home.view.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.study.room.home.ZXSLauncherHomeView;
import com.iflytek.elpmobile.study.room.home.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.room.home.view.task.model.SubjectInfo;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskCommand;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study room's task lock: tasks get their subject names, then are sorted into done / not started. */
@RunWith(RobolectricTestRunner.class)
public class TaskLockTasksTest {

    private static TaskInfo task(String subjectCode, int completeStatus, long expectTime, long startedSecondsAgo) {
        TaskInfo task = new TaskInfo();
        task.subjectCode = subjectCode;
        task.completeStatus = completeStatus;
        task.expectTime = expectTime;
        // The start time is set relative to now, so the time left depends on expectTime and
        // startedSecondsAgo rather than on when the test runs.
        task.actualStartTime = System.currentTimeMillis() - startedSecondsAgo * 1000;
        return task;
    }

    private static SubjectInfo subject(String code, String name) {
        SubjectInfo subject = new SubjectInfo();
        subject.code = code;
        subject.name = name;
        return subject;
    }

    @Test
    public void tasksGetSubjectNamesAndAreSortedByState() {
        TaskInfo math = task("02", 4, 3600, 60);
        // With expectTime 3600 and a start 3300 seconds ago, 300 remain, and the test expects this
        // task to be flagged under ten minutes. Math, started 60 seconds ago, is not.
        TaskInfo english = task("03", 1, 3600, 3300);
        // Code "99" has no matching SubjectInfo, so its subject name is expected to stay null.
        TaskInfo unknown = task("99", 3, 3600, 0);
        List<TaskInfo> tasks = Arrays.asList(math, english, unknown);

        TaskInfo.preDeal(tasks, Arrays.asList(subject("02", "数学"), subject("03", "英语")));

        assertEquals("数学", math.subjectName);
        assertEquals("英语", english.subjectName);
        assertEquals(null, unknown.subjectName);
        assertFalse(math.isLessThan10Min);
        assertTrue(english.isLessThan10Min);

        // select is expected to return every match in list order. find is expected to return null
        // when nothing matches.
        assertEquals(Arrays.asList(math, unknown), CollectionUtils2.select(tasks, CompletedTaskFilter.INSTANCE));
        assertEquals(Arrays.asList(english), CollectionUtils2.select(tasks, NotStartTaskFilter.INSTANCE));
        assertEquals(null, CollectionUtils2.find(tasks, InProgressTaskFilter.INSTANCE));
        // Filters combine with or and and: (completed or not started) and not started leaves only
        // the english task.
        assertEquals(english, CollectionUtils2.find(tasks,
                CompletedTaskFilter.INSTANCE.or(NotStartTaskFilter.INSTANCE).and(NotStartTaskFilter.INSTANCE)));
    }

    @Test
    public void lockBeforeTabsLoadDoesNotCrashHomeView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZXSLauncherHomeView homeView = new ZXSLauncherHomeView(activity);

        // There is no assertion, so the test passes as long as setting the lock status before any
        // tabs exist throws nothing.
        homeView.setLockStatus(TaskCommand.LOCK.getValue());
    }
}
