package com.iflytek.elpmobile.live.ui.mycourse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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

import backend.BackendStandIn;

/** My courses' filter: 筛选 opens the panel, 确定 reloads the list, and its 正在获取 ends with it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyCourseFilterTest {

    @Test
    public void theFilterReloadsTheListAndItsLoadingEnds() throws Exception {
        BackendStandIn standIn = BackendStandIn.start(new File("target/standin"));
        try {
            Activity home = ShopUser.signIn("13800005556");
            MyCourseListActivity courses = Robolectric.buildActivity(MyCourseListActivity.class,
                    ShopUser.route(home, "kdkt", "{\"module\":\"ax_living_course\"}")).setup().get();
            ShopUser.idle(2000);
            courses.findViewById(R.id.search_layout).performClick();
            ShopUser.idle(300);
            PopupWindow panel = org.robolectric.Shadows.shadowOf(courses.getApplication()).getLatestPopupWindow();
            assertTrue(ShopUser.texts(panel.getContentView()).contains("学科"));
            panel.getContentView().findViewById(R.id.tv_commit).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            ShopUser.idle(2000);
            assertFalse(loading.isShowing());
            assertTrue(ShopUser.texts(courses.getWindow().getDecorView()).contains("七年级数学同步提升课"));
        } finally {
            standIn.stop();
        }
    }
}
