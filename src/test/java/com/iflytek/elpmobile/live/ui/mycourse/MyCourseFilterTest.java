/*
 * Drives My courses end to end under Robolectric with a paused main looper. A number is signed in,
 * the list is opened through the app router, and the filter panel is opened from the search bar.
 * English is then picked and committed, and the test checks that the loading dialog is closed and
 * only the English course remains. The ShopUser helpers run the looper in timed slices so server
 * answers can arrive.
 */
package com.iflytek.elpmobile.live.ui.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ShopUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

/** My courses' filter: 筛选 opens the panel with the subjects, types and statuses of the user's courses; 确定 reloads the
 * list with the picked ones' courses, and its 正在获取 ends with it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyCourseFilterTest {

    @Test
    public void theFilterReloadsTheListAndItsLoadingEnds() throws Exception {
        // The backend started here is stopped in the finally block, so a failed assertion does not
        // leave it running for later tests.
        BackendStandIn standIn = BackendStandIn.start(new File("target/standin"));
        try {
            Activity home = ShopUser.signIn("13800005556");
            MyCourseListActivity courses = Robolectric.buildActivity(MyCourseListActivity.class,
                    ShopUser.route(home, "kdkt", "{\"module\":\"ax_living_course\"}")).setup().get();
            ShopUser.idle(2000);
            ShopUser.tap(courses.findViewById(R.id.search_layout));
            ShopUser.idle(300);
            PopupWindow panel = org.robolectric.Shadows.shadowOf(courses.getApplication()).getLatestPopupWindow();
            // The panel offers the subjects, types and statuses of the user's courses.
            List<String> offered = ShopUser.texts(panel.getContentView());
            // The expected list is the panel's visible texts in view order, so a reordered group
            // or an extra option fails the check; the message prints what was actually offered.
            assertEquals(offered.toString(), Arrays.asList("学科", "全部", "数学", "英语", "语文", "类型", "全部", "同步课", "专题课",
                    "状态", "全部", "进行中", "已结课", "重置", "确定"), offered);
            ShopUser.tap(find(panel.getContentView(), "英语"));
            ShopUser.tap(panel.getContentView().findViewById(R.id.tv_commit));
            ShopUser.idle(2000);
            // The latest dialog is taken as the loading dialog the commit raised; it must be
            // closed once the reload's answer has been handled.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertFalse(loading.isShowing());
            List<String> shown = ShopUser.texts(courses.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("七年级英语阅读专题课"));
            assertFalse(shown.toString(), shown.contains("七年级数学同步提升课"));
            assertFalse(shown.toString(), shown.contains("七年级语文阅读同步课"));
        } finally {
            standIn.stop();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string, visiting children in
     * order. It returns null when nothing matches, so a missing option makes the following tap
     * fail.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
