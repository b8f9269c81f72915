package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.pocket.ShopUser;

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
import java.net.URL;
import java.util.Scanner;

import backend.BackendStandIn;

/** The home's 商城 icon and 精品课程 banner (the mall link, type 1) open the mall's page, which the server names
 * by type; a type it does not know is refused with its message. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopMallTest {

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
    public void theMallLinkOpensTheMallPage() throws Exception {
        ShopUser.signIn("13800005561");
        // The home screen, whose icon and banner hand the link on.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopUser.idle(1000);
        Intent mall = ShopUser.route(home, "kdkt", "{\"module\":\"ax_shopmall\",\"type\":\"1\"}");
        assertEquals(PocketWebDetailActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("商城·精品课程", mall.getStringExtra("key_title"));
        // The page the address names is served: the courses on sale with their prices.
        try (Scanner page = new Scanner(new URL(mall.getStringExtra("key_url")).openStream(), "UTF-8").useDelimiter("\\A")) {
            String html = page.next();
            assertTrue(html, html.contains("七年级数学同步提升课 ￥149.0"));
            assertTrue(html, html.contains("七年级英语阅读专题课 ￥79.0"));
        }

        assertEquals("success", PlugManager.getInstance().dispatchByTagSimple(home, "kdkt", "{\"module\":\"ax_shopmall\",\"type\":\"9\"}"));
        ShopUser.idle(1500);
        assertEquals("商城页面不存在", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}
