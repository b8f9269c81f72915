package com.iflytek.elpmobile.live.ui.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.live.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.live.ui.coursechapter.RecordCourseChapterActivity;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionInfo;
import com.iflytek.elpmobile.live.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.live.ui.coursehomepage.view.RecordCourseRecordItemView;
import com.iflytek.elpmobile.live.ui.handout.HandoutViewerActivity;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutInfoHelper;
import com.iflytek.elpmobile.live.view.EvaluationTeacherActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ShopUser;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTRecordClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.BackendStandIn;

/** My courses lists the user's courses; tapping one opens its home with its lessons; a lesson's replay keeps how
 * far it was watched. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyCourseTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void myCoursesListTwoAndACourseHomeShowsItsLessons() throws Exception {
        Activity home = ShopUser.signIn("13800005555");
        Intent open = ShopUser.route(home, "kdkt", "{\"module\":\"ax_living_course\"}");
        MyCourseListActivity courses = Robolectric.buildActivity(MyCourseListActivity.class, open).setup().get();
        ShopUser.idle(2000);
        List<String> shown = ShopUser.texts(courses.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("七年级数学同步提升课"));
        assertTrue(shown.toString(), shown.contains("七年级英语阅读专题课"));
        // Each course names its first teacher (with 等 when it has more) in the formatted lecture line.
        assertTrue(shown.toString(), shown.contains("主讲：王老师等"));
        assertTrue(shown.toString(), shown.contains("主讲：李老师"));

        tap(courses.getWindow().getDecorView(), "七年级数学同步提升课");
        Intent next = ShopUser.nextStarted(courses, 2000);
        assertEquals(CourseHomepageActivity.class.getName(), next.getComponent().getClassName());
        CourseHomepageActivity course = Robolectric.buildActivity(CourseHomepageActivity.class, next).setup().get();
        ShopUser.idle(2000);
        shown = ShopUser.texts(course.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("七年级数学同步提升课"));
        // The lessons to come are numbered by their place in the course.
        assertTrue(shown.toString(), shown.indexOf("02.") + 1 == shown.indexOf("第二讲 整式的加减"));

        // The lesson on now: its page's live row enters its room (with the live account my courses was given).
        tap(course.getWindow().getDecorView(), "第三讲 一元一次方程");
        NewCourseChapterActivity lesson = Robolectric.buildActivity(NewCourseChapterActivity.class,
                ShopUser.nextStarted(course, 2000)).setup().get();
        ShopUser.idle(2000);
        tap(lesson.getWindow().getDecorView(), lesson.getString(R.string.str_pocket_course_chapter_enter_live));
        next = ShopUser.nextStarted(lesson, 3000);
        assertEquals(com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity.class.getName(), next.getComponent().getClassName());
        Activity room = Robolectric.buildActivity(com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity.class, next).setup().get();
        long end = System.currentTimeMillis() + 8000;
        while (!ShopUser.texts(room.getWindow().getDecorView()).contains("第三讲 一元一次方程") && System.currentTimeMillis() < end) {
            ShopUser.idle(200);
        }
        assertTrue(ShopUser.texts(room.getWindow().getDecorView()).toString(), ShopUser.texts(room.getWindow().getDecorView()).contains("第三讲 一元一次方程"));

        // The lesson over: its replay, watched a while and left, reports how far it got, and the lesson page, shown
        // again, reads that progress back.
        // (Its row is under the 已上课 tab, whose pager turns only as frames are drawn, which the test host does not
        // draw: the lesson starts as its row starts it.)
        NewCourseChapterActivity.start(course, "七年级数学同步提升课", "l100101", 0, false);
        org.robolectric.android.controller.ActivityController<NewCourseChapterActivity> over =
                Robolectric.buildActivity(NewCourseChapterActivity.class, ShopUser.nextStarted(course, 2000)).setup();
        ShopUser.idle(2000);
        assertTrue(ShopUser.texts(over.get().getWindow().getDecorView()).contains("上次看到0%"));
        ShopUser.tap(find(over.get().getWindow().getDecorView(), "在线观看"));
        Intent replayLink = ShopUser.nextStarted(over.get(), 3000);
        over.pause().stop();
        backend.StartCommand.hostMedia();
        KDKTReplayActivity replay = Robolectric.buildActivity(KDKTReplayActivity.class, replayLink).setup().get();
        ShopUser.idle(3000);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(90));
        replay.onBackPressed();
        Shadows.shadowOf(over.get()).receiveResult(replayLink, Shadows.shadowOf(replay).getResultCode(), Shadows.shadowOf(replay).getResultIntent());
        ShopUser.idle(300);
        over.restart().resume();
        ShopUser.idle(2000);
        shown = ShopUser.texts(over.get().getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("上次看到0%"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("上次看到[1-9][0-9]?%")));
    }

    /** My courses' filter: 重置 picks 全部 again in the open panel, which stays open for a new pick. */
    @Test
    public void theFiltersResetPicksAllAgainAndKeepsThePanelOpen() throws Exception {
        Activity home = ShopUser.signIn("13800005563");
        MyCourseListActivity courses = Robolectric.buildActivity(MyCourseListActivity.class,
                ShopUser.route(home, "kdkt", "{\"module\":\"ax_living_course\"}")).setup().get();
        ShopUser.idle(2000);
        ShopUser.tap(courses.findViewById(R.id.search_layout));
        ShopUser.idle(300);
        android.widget.PopupWindow panel = Shadows.shadowOf(courses.getApplication()).getLatestPopupWindow();
        ShopUser.tap(find(panel.getContentView(), "英语"));
        ShopUser.tap(panel.getContentView().findViewById(R.id.tv_reset));
        assertTrue(panel.isShowing());
        int picked = courses.getResources().getColor(R.color.color_05c1ae);
        // The subject group's 全部 comes first.
        assertEquals(picked, ((TextView) find(panel.getContentView(), "全部")).getCurrentTextColor());
        assertFalse(picked == ((TextView) find(panel.getContentView(), "英语")).getCurrentTextColor());
    }

    /** My courses' filter: a committed pick marks the search bar as filtered. */
    @Test
    public void aCommittedFilterMarksTheSearchBar() throws Exception {
        Activity home = ShopUser.signIn("13800005564");
        MyCourseListActivity courses = Robolectric.buildActivity(MyCourseListActivity.class,
                ShopUser.route(home, "kdkt", "{\"module\":\"ax_living_course\"}")).setup().get();
        ShopUser.idle(2000);
        TextView search = courses.findViewById(R.id.tv_my_course_search);
        assertEquals(courses.getResources().getColor(R.color.color_444444), search.getCurrentTextColor());
        ShopUser.tap(courses.findViewById(R.id.search_layout));
        ShopUser.idle(300);
        android.widget.PopupWindow panel = Shadows.shadowOf(courses.getApplication()).getLatestPopupWindow();
        ShopUser.tap(find(panel.getContentView(), "英语"));
        ShopUser.tap(panel.getContentView().findViewById(R.id.tv_commit));
        ShopUser.idle(2000);
        assertEquals(courses.getResources().getColor(R.color.color_11C7B1), search.getCurrentTextColor());
    }

    /** Rating a lesson's teacher: a star shows its title from the stand-in's levels and enables submit; submit stores it and closes. */
    @Test
    public void ratingATeacherShowsTheStarsTitleAndSubmits() throws Exception {
        Activity home = ShopUser.signIn("13800005556");
        HotTeacher teacher = new HotTeacher();
        teacher.setName("王老师");
        teacher.setTitle("第一讲 有理数");
        EvaluationTeacherActivity.start(home, teacher, "l100101");
        Intent next = ShopUser.nextStarted(home, 1000);
        EvaluationTeacherActivity rate = Robolectric.buildActivity(EvaluationTeacherActivity.class, next).setup().get();
        ShopUser.idle(2000);
        View submit = rate.findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());
        // Submitting without a star sends nothing.
        ShopUser.tap(submit);
        ShopUser.idle(500);
        assertFalse(rate.isFinishing());

        ShopUser.tap(((ViewGroup) rate.findViewById(R.id.rat_bar_course)).getChildAt(4));
        ShopUser.idle(500);
        List<String> shown = ShopUser.texts(rate.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("非常满意"));
        assertTrue(shown.toString(), shown.contains("讲解透彻"));
        assertTrue(submit.isEnabled());

        ShopUser.tap(submit);
        ShopUser.idle(2000);
        assertTrue(rate.isFinishing());
        assertEquals(EvaluationTeacherActivity.RESULT_CODE, Shadows.shadowOf(rate).getResultCode());
    }

    /** A lesson of the course home opens its page: its handout downloads (the stand-in serves the file) and opens in
     * the viewer, and its rating row opens the rating of its teacher for the lesson. */
    @Test
    public void aLessonsPageDownloadsAndOpensItsHandoutAndRatesItsTeacher() throws Exception {
        // The device's storage is mounted, where the handouts are kept.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity home = ShopUser.signIn("13800005557");
        CourseHomepageActivity.start(home, "c1002");
        CourseHomepageActivity course = Robolectric.buildActivity(CourseHomepageActivity.class, ShopUser.nextStarted(home, 1000)).setup().get();
        ShopUser.idle(2000);
        tap(course.getWindow().getDecorView(), "第一讲 细节理解");
        Intent next = ShopUser.nextStarted(course, 2000);
        assertEquals(NewCourseChapterActivity.class.getName(), next.getComponent().getClassName());
        NewCourseChapterActivity lesson = Robolectric.buildActivity(NewCourseChapterActivity.class, next).setup().get();
        ShopUser.idle(2000);
        View page = lesson.getWindow().getDecorView();
        assertTrue(ShopUser.texts(page).toString(), ShopUser.texts(page).contains("李老师"));

        String url = "https://www.portal.example/apppocket/shop/files/Reading-Details-Notes.pdf";
        tap(page, lesson.getString(R.string.str_pocket_download_text));
        long end = System.currentTimeMillis() + 8000;
        while (!HandoutInfoHelper.isHandoutExist(url) && System.currentTimeMillis() < end) {
            // The platform runs the download service the app starts.
            Intent service = Shadows.shadowOf((Application) lesson.getApplicationContext()).getNextStartedService();
            if (service != null && "com.iflytek.elpmobile.framework.download.services.download_service".equals(service.getAction())) {
                Robolectric.buildService(com.iflytek.elpmobile.framework.download.services.DownloadService.class, service)
                        .create().startCommand(0, 1);
            }
            ShopUser.idle(200);
        }
        assertTrue("handout downloaded", HandoutInfoHelper.isHandoutExist(url));
        String downloaded = lesson.getString(R.string.course_chapter_handout_btn_already_downloaded);
        end = System.currentTimeMillis() + 5000;
        while (!ShopUser.texts(page).contains(downloaded) && System.currentTimeMillis() < end) {
            ShopUser.idle(200);
        }
        assertTrue(ShopUser.texts(page).toString(), ShopUser.texts(page).contains(downloaded));
        tap(page, downloaded);
        next = ShopUser.nextStarted(lesson, 1000);
        assertEquals(HandoutViewerActivity.class.getName(), next.getComponent().getClassName());
        File handout = new File(next.getStringExtra(HandoutViewerActivity.FILE_PATH));
        assertTrue(new String(Files.readAllBytes(handout.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The viewer opens with the handout's name; its reader view is built and asked for the file, nothing thrown.
        HandoutViewerActivity viewer = Robolectric.buildActivity(HandoutViewerActivity.class, next).setup().get();
        ShopUser.idle(500);
        assertTrue(ShopUser.texts(viewer.getWindow().getDecorView()).contains("Reading-Details-Notes"));
        assertFalse(viewer.isFinishing());

        // In the handout list (a lesson with several) the row reads 已下载; its 删除 takes the file away and the row
        // offers the download again.
        com.iflytek.elpmobile.live.ui.handout.HandoutListActivity.start(lesson, new java.util.ArrayList<>(List.of(new com.google.gson.Gson()
                .fromJson("{\"id\":\"h1\",\"url\":\"" + url + "\"}", com.iflytek.elpmobile.pocket.ui.model.Attachment.class))));
        View list = Robolectric.buildActivity(com.iflytek.elpmobile.live.ui.handout.HandoutListActivity.class,
                ShopUser.nextStarted(lesson, 1000)).setup().get().getWindow().getDecorView();
        assertTrue(ShopUser.texts(list).contains(downloaded));
        ShopUser.tap(find(list, "删除"));
        String download = lesson.getString(R.string.str_pocket_download_text);
        for (end = System.currentTimeMillis() + 3000; !ShopUser.texts(list).contains(download) && System.currentTimeMillis() < end; ) {
            ShopUser.idle(100);
        }
        assertTrue(ShopUser.texts(list).toString(), ShopUser.texts(list).contains(download));
        assertFalse(HandoutInfoHelper.isHandoutExist(url));

        // The rating row is the last one: the user scrolls down to it.
        android.widget.ListView rows = lesson.findViewById(R.id.lv_list);
        rows.setSelection(rows.getAdapter().getCount() - 1);
        ShopUser.idle(500);
        tap(page, lesson.getString(R.string.str_p_evaluation_teacher));
        next = ShopUser.nextStarted(lesson, 1000);
        assertEquals(EvaluationTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("l100201", next.getStringExtra("lessionId"));
    }

    /** A recorded course's lesson page shows its steps from the stand-in; a locked step only asks to finish the ones
     * before it, an open one starts the recorded class of its section, which the user leaves again. */
    @Test
    public void aRecordedLessonsStepStartsItsRecordedClass() throws Exception {
        Activity home = ShopUser.signIn("13800005558");
        RecordCourseChapterActivity.launch(home, "rl-1");
        RecordCourseChapterActivity chapter = Robolectric.buildActivity(RecordCourseChapterActivity.class, ShopUser.nextStarted(home, 1000)).setup().get();
        ShopUser.idle(2000);
        View page = chapter.getWindow().getDecorView();
        List<String> shown = ShopUser.texts(page);
        assertTrue(shown.toString(), shown.contains("录播课 整式的加减"));
        assertTrue(shown.toString(), shown.contains("知识精讲"));

        tap(page, "待解锁");
        ShopUser.idle(300);
        assertEquals("请先完成前面的环节", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(chapter).getNextStartedActivity());

        tap(page, "去练习");
        Intent next = ShopUser.nextStarted(chapter, 2000);
        assertEquals(KDKTRecordClassActivity.class.getName(), next.getComponent().getClassName());
        KDKTRecordClassActivity room = Robolectric.buildActivity(KDKTRecordClassActivity.class, next).setup().get();
        long end = System.currentTimeMillis() + 8000;
        while (!"att-8001-2".equals(KDKTManager.getInstance().recordClassInfo.roomAttachId) && System.currentTimeMillis() < end) {
            ShopUser.idle(200);
        }
        assertEquals("sec-8001-2", KDKTManager.getInstance().recordClassInfo.sectionId);
        assertEquals("att-8001-2", KDKTManager.getInstance().recordClassInfo.roomAttachId);

        // After the room, with the process's memory gone, the room screen restores its section from the cache.
        KDKTManager.getInstance().recordClassInfo = null;
        assertTrue(KDKTManager.getInstance().checkAndRestore(room));
        assertEquals("sec-8001-2", KDKTManager.getInstance().recordClassInfo.sectionId);

        room.onBackPressed();
        ShopUser.idle(500);
        assertTrue(room.isFinishing());
    }

    /** A recorded lesson's row with one step shows the other two by their own names. */
    @Test
    public void aRecordedLessonRowWithOneStepNamesTheOthers() {
        RecordCourseRecordItemView row = new RecordCourseRecordItemView(Robolectric.buildActivity(Activity.class).setup().get());
        SpecialRecordCourseInfo.Lesson lesson = new SpecialRecordCourseInfo().new Lesson();
        lesson.setLessonSections(java.util.Collections.singletonList(new LessonSectionInfo()));
        row.setData(lesson);
        assertEquals("知识精讲", ((TextView) row.findViewById(R.id.knowledge_text)).getText().toString());
    }

    /** Taps the text as a finger does: the click goes to the clickable view around it. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
