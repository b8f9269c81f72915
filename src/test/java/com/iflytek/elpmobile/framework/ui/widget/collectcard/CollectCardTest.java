package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsActionHelper;
import com.iflytek.elpmobile.pocket.ShopUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendStandIn;

/**
 * G30: a page's card actions (as the JS bridge hands them on) open the drawn card, the gallery and
 * the share screen; sharing to WeChat reports done through the share stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CollectCardTest {

    private static final String CARD = "{\"id\":\"k1\",\"themeCode\":\"t1\",\"cardName\":\"勇气之星\",\"cardCode\":\"N001\","
            + "\"cardType\":\"0\",\"rankStr\":\"N\",\"num\":1,\"obtainUrl\":\"https://www.portal.example/apppocket/shop/files/card.mp4\"}";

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
    public void drawnCardOpensGalleryAndShares() throws Exception {
        Activity home = ShopUser.signIn("13800005554");
        JsActionHelper actions = new JsActionHelper();

        actions.handleAction(home, JsActionHelper.ACTION_SHOW_TEAR_CARD, CARD, null, null);
        Intent draw = ShopUser.nextStarted(home, 2000);
        DrawCardsActivity drawn = Robolectric.buildActivity(DrawCardsActivity.class, draw).setup().get();
        ShopUser.idle(500);
        assertFalse(drawn.isFinishing());

        ShopUser.idle(1100);
        actions.handleAction(home, JsActionHelper.ACTION_SHOW_CARD_GALLERY,
                "{\"position\":0,\"nickName\":\"小明\",\"cardList\":[" + CARD + "]}", null, null);
        CollectCardGalleryActivity gallery = Robolectric.buildActivity(CollectCardGalleryActivity.class,
                ShopUser.nextStarted(home, 2000)).setup().get();
        ShopUser.idle(500);
        assertFalse(gallery.isFinishing());

        drawn.findViewById(R.id.tv_share).performClick();
        CollectCardShareActivity share = Robolectric.buildActivity(CollectCardShareActivity.class,
                ShopUser.nextStarted(drawn, 2000)).setup().get();
        ShopUser.idle(500);
        share.findViewById(R.id.img_wx).performClick();
        ShopUser.idle(500);
        assertEquals("分享成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
