package com.iflytek.elpmobile.ailearning.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.elpmobile.ailearning.receiver.PushCacheManager;
import com.iflytek.elpmobile.ailearning.ui.SplashActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;

/**
 * WeChat opens the app from a shared message (its extra info carries the app's link): the WeChat SDK hands
 * the request to WXEntryActivity, which keeps the link for after sign-in and opens the splash, the user being
 * signed out.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WXEntryTest {

    @Test
    public void aMessageFromWeChatKeepsItsLinkAndOpensTheSplash() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // WeChat starts the entry from its own package.
        assertTrue(app.getPackageManager().getActivityInfo(new android.content.ComponentName(app, WXEntryActivity.class), 0).exported);
        assertTrue(PushCacheManager.getInstance().isPendingListEmpty());
        String link = "{\"productId\":\"kdkt\",\"internalLink\":\"{\\\"module\\\":\\\"pocket_order_list\\\"}\"}";
        WXMediaMessage message = new WXMediaMessage(new WXTextObject("card"));
        message.messageExt = Base64.encodeToString(link.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = message;

        // The intent WeChat starts the entry with: the request, WeChat's token and the message's checksum.
        Bundle extras = new Bundle();
        req.toBundle(extras);
        String content = "weixin://sendreq?appid=";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(entry.isFinishing());
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertNotNull("the entry opened nothing", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PushCacheManager.getInstance().isPendingListEmpty());
    }
}
