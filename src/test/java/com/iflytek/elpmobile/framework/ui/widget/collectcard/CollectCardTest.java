package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.X5DWebView;
import com.iflytek.elpmobile.pocket.ShopUser;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * The card bag page (the link the draw screen opens) calls the app's JS bridge, as its script does: a
 * draw without a card is refused to the page; a drawn card opens the draw screen, which shows the card once
 * its video plays and its title and buttons when it ends, and plays its voice until its sound button stops it;
 * its share button opens the share screen (on a device with WeChat the share stand-in reports done, the card is
 * saved to the pictures); the gallery shows the page's cards.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = backend.ShadowPlayingVideoView.class)
public class CollectCardTest {

    private static final String CARD_BAG = "https://h5.classhub.example/mobile/webappcore/#/CardBag?toolbarVisibility=0&themeCode=t2026";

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
    public void theCardPageDrawsSharesAndShowsTheGallery() throws Exception {
        backend.StartCommand.hostMedia();
        backend.StartCommand.hostGraphics();
        Activity home = ShopUser.signIn("13800005554");
        Intent opened = ShopUser.route(home, "kdkt", "{\"module\":\"ax_common_web\",\"url\":\"" + CARD_BAG + "\",\"isFullScreen\":true}");
        PocketWebDetailActivity container = Robolectric.buildActivity(PocketWebDetailActivity.class, opened).setup().get();
        WebView page = find(container.getWindow().getDecorView(), WebView.class);
        JsonArray cards = BackendStandIn.data("shop").getAsJsonArray("collectCards");

        callAction(page, "show_tear_card", "", "cb1");
        ShopUser.idle(300);
        String sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("cb1") && sent.contains("FAIL") && sent.contains("卡片数据为空"));

        ShopUser.idle(1100); // one draw a second
        callAction(page, "show_tear_card", cards.get(0).toString(), "cb2");
        DrawCardsActivity draw = Robolectric.buildActivity(DrawCardsActivity.class, ShopUser.nextStarted(container, 2000)).setup().get();
        // The draw video (a 3 s recording of the stand-in) plays on the surface the system gives it: its first frame
        // shows the card, its end the title and buttons.
        VideoView video = draw.findViewById(R.id.video_view);
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf((SurfaceView) video).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(video.getHolder());
        }
        ShopUser.idle(800);
        assertEquals(View.VISIBLE, draw.findViewById(R.id.card_display_view).getVisibility());
        ShopUser.idle(3500);
        assertEquals(View.VISIBLE, draw.findViewById(R.id.fl_footer).getVisibility());
        // The card's voice (a 0.5 s file) plays on, looping, until the sound button stops it.
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(draw, "mediaPlayer").isPlaying());
        ShopUser.tap(draw.findViewById(R.id.iv_play_sound));
        assertNull(ReflectionHelpers.getField(draw, "mediaPlayer"));
        ShopUser.idle(600); // the screen takes no second tap within 500 ms
        // The buttons are drawn on the screen (their fade-in, which the title shares, done): 分享's words show on it.
        View screen = draw.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        backend.StartCommand.draw(screen, new android.graphics.Canvas(shot));
        android.graphics.Rect words = new android.graphics.Rect();
        draw.findViewById(R.id.tv_share).getGlobalVisibleRect(words);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int x = words.left; x < words.right; x++) {
            colours.add(shot.getPixel(x, words.centerY()));
        }
        assertTrue(colours.toString(), colours.size() > 1);
        assertTrue(ShopUser.texts(draw.getWindow().getDecorView()).toString(),
                ShopUser.texts(draw.getWindow().getDecorView()).contains("抽中概率30%"));

        draw.findViewById(R.id.tv_share).performClick();
        CollectCardShareActivity share = Robolectric.buildActivity(CollectCardShareActivity.class,
                ShopUser.nextStarted(draw, 2000)).setup().get();
        ShopUser.idle(500);
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(share.getPackageManager()).installPackage(weChat); // a device with WeChat
        ShopUser.tap(share.findViewById(R.id.img_wx));
        ShopUser.idle(500);
        assertEquals("分享成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ShopUser.tap(share.findViewById(R.id.img_download));
        ShopUser.idle(500);
        assertEquals("图片已保存到相册", String.valueOf(ShadowToast.getTextOfLatestToast()));

        ShopUser.idle(1100);
        callAction(page, "show_card_gallery", "{\"position\":1,\"nickName\":\"小明\",\"cardList\":" + cards + "}", "cb3");
        CollectCardGalleryActivity gallery = Robolectric.buildActivity(CollectCardGalleryActivity.class,
                ShopUser.nextStarted(container, 2000)).setup().get();
        ShopUser.idle(500);
        List<String> shown = ShopUser.texts(gallery.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("2/2") && shown.contains("智慧之光") && shown.contains("小明的SSR级卡牌"));
    }

    @Test
    public void aDrawWithoutItsVideoClosesWithItsWaitCover() throws Exception {
        backend.StartCommand.hostGraphics();
        // A drawn card with its pack picture but no draw video: the screen shows its wait cover and closes at once,
        // so it is destroyed without a pause, and the cover goes with it.
        JsonObject json = BackendStandIn.data("shop").getAsJsonArray("collectCards").get(0).getAsJsonObject().deepCopy();
        json.addProperty("packagePic", json.get("frontPic").getAsString());
        json.addProperty("obtainUrl", "");
        CardInfo card = new Gson().fromJson(json, CardInfo.class);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DrawCardsActivity.class)
                .putExtra(DrawCardsActivity.EXTRA_CARD_DRAWING_INFO, (Parcelable) card);
        ActivityController<DrawCardsActivity> controller = Robolectric.buildActivity(DrawCardsActivity.class, intent).create();
        DrawCardsActivity draw = controller.get();
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(draw.isFinishing());
        assertTrue(cover.isShowing());
        controller.destroy();
        assertFalse(cover.isShowing());
    }

    /** The page's script calls window._dsbridge.call("action", ...) with the card action and its data. */
    private static void callAction(WebView page, String action, String params, String callback) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("action", action);
        data.addProperty("params", params);
        Object bridge = shadowOf(page).getJavascriptInterface(X5DWebView.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "action", "{\"data\":" + data + ",\"_dscbstub\":\"" + callback + "\"}");
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
