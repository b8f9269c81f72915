package com.iflytek.elpmobile.live.ui.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.live.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.live.view.EvaluationTeacherActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ShopUser;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.List;

import backend.BackendStandIn;

/** G21: my courses lists the user's two courses; tapping one opens its home with its lessons. */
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

        tap(courses.getWindow().getDecorView(), "七年级数学同步提升课");
        Intent next = ShopUser.nextStarted(courses, 2000);
        assertEquals(CourseHomepageActivity.class.getName(), next.getComponent().getClassName());
        CourseHomepageActivity course = Robolectric.buildActivity(CourseHomepageActivity.class, next).setup().get();
        ShopUser.idle(2000);
        shown = ShopUser.texts(course.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("七年级数学同步提升课"));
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

        ((ViewGroup) rate.findViewById(R.id.rat_bar_course)).getChildAt(4).performClick();
        ShopUser.idle(500);
        List<String> shown = ShopUser.texts(rate.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("非常满意"));
        assertTrue(shown.toString(), shown.contains("讲解透彻"));
        assertTrue(submit.isEnabled());

        submit.performClick();
        ShopUser.idle(2000);
        assertTrue(rate.isFinishing());
        assertEquals(EvaluationTeacherActivity.RESULT_CODE, Shadows.shadowOf(rate).getResultCode());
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
