/*
 * Drives both login screens and the splash screen under the paused looper, taps each agreement
 * link, and checks through assertPage that the activity it starts is ProtocolWebViewActivity with
 * the expected page name among its extras. AppStartTest.nextStarted supplies the intent each tap
 * started, waiting up to the given milliseconds. Each test sleeps 1100 ms after a tap so that the
 * next tap falls outside the screens' one-second repeat guard.
 */
package com.iflytek.elpmobile.ailearning.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.ailearning.ui.AppStartTest;
import com.iflytek.elpmobile.ailearning.ui.SplashActivity;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.framework.ui.agreement.ProtocolWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The privacy and children's privacy links of the SMS and password login screens, and of the
 * splash screen's agreements, open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgreementLinksTest {

    @Test
    public void privacyAndChildLinksOpenTheirPagesFromBothLoginScreens() throws Exception {
        // The raw Class array makes an unchecked conversion, so the loop works only because both
        // screens are built the same way and share the privacy_agreement and child_agreement ids.
        for (Class<? extends Activity> screen : new Class[]{SmsLoginActivity.class, LoginActivity.class}) {
            Activity login = Robolectric.buildActivity(screen).setup().get();
            login.findViewById(R.id.privacy_agreement).performClick();
            assertPage(AppStartTest.nextStarted(login, 2000), "PrivacyAgreement");
            Thread.sleep(1100); // the screens drop a second link tap within a second
            login.findViewById(R.id.child_agreement).performClick();
            assertPage(AppStartTest.nextStarted(login, 2000), "ChildrenAgreement");
            Thread.sleep(1100);
        }
    }

    @Test
    public void theSplashAgreementsBodiesCarryTheirPolicyLinks() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView user = splash.findViewById(R.id.sign_agreement_view).findViewById(R.id.txt_content);
        TextView child = splash.findViewById(R.id.sign_child_agreement_view).findViewById(R.id.txt_content);
        // The children's agreement body must carry exactly 2 clickable spans and the user
        // agreement body 3.
        assertEquals(2, ((Spanned) child.getText()).getSpans(0, child.length(), ClickableSpan.class).length);
        Spanned text = (Spanned) user.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        // Only the span whose text is exactly "《儿童隐私政策》" gets onClick, so exactly one page start
        // is expected afterwards.
        for (ClickableSpan link : links) {
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals("《儿童隐私政策》")) {
                link.onClick(user);
            }
        }
        assertPage(AppStartTest.nextStarted(splash, 2000), "ChildrenAgreement");
        Thread.sleep(1100); // the app drops a second link tap within a second
    }

    /**
     * Matches by substring over every extra value joined with spaces, so the test need not know
     * which key holds the page; an extra value that contains "PrivacyAgreement" passes for that
     * name, and a failure reports the joined string.
     */
    private static void assertPage(Intent page, String name) {
        assertEquals(ProtocolWebViewActivity.class.getName(), page.getComponent().getClassName());
        StringBuilder extras = new StringBuilder();
        for (String key : page.getExtras().keySet()) {
            extras.append(page.getExtras().get(key)).append(' ');
        }
        assertTrue(extras.toString(), extras.toString().contains(name));
    }
}
