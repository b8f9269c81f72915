package com.iflytek.elpmobile.pocketplayer.view.board.lightspeech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.LightMSCInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/** A class-wide reset from the IM manager hides the speech evaluation panel shown on the board. */
@RunWith(RobolectricTestRunner.class)
public class KDKTLightSpeechViewTest {

    @Test
    public void resetEventHidesShownPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout board = new FrameLayout(activity);
        activity.setContentView(board);
        KDKTLightSpeechView speechView = new KDKTLightSpeechView(activity);
        board.addView(speechView);
        speechView.setVisibility(View.VISIBLE);

        // The visibility is asserted without idling the looper, so the hide has to happen within
        // this call.
        KDKTIMManager.getInstance().sendResetEvent();

        assertEquals(View.GONE, speechView.getVisibility());
        board.removeView(speechView);
    }

    /** A pushed question whose topic the server does not send still opens the panel, with the error shown. */
    @Test
    public void pushWithoutTopicOpensPanel() throws Exception {
        BackendStandIn standIn = BackendStandIn.start(new File("target/standin"));
        try {
            ThisApplicationLike.forceDelaySdks(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout board = new FrameLayout(activity);
            activity.setContentView(board);
            KDKTLightSpeechView speechView = new KDKTLightSpeechView(activity);
            board.addView(speechView);
            // Starts hidden, so a later VISIBLE can only come from onRecvStartLightMSC.
            speechView.setVisibility(View.GONE);
            LightMSCInfo info = new LightMSCInfo();
            // Only the serial number is set; every other field keeps its default.
            info.serialNumber = "msc-1";

            speechView.onRecvStartLightMSC(info);

            // Waits up to 8 s of wall-clock time. Each pass advances the main looper 100 ms and
            // sleeps 20 ms, giving work off the main thread time to post its result.
            long end = System.currentTimeMillis() + 8000;
            while (speechView.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(View.VISIBLE, speechView.getVisibility());
            board.removeView(speechView);
        } finally {
            standIn.stop();
        }
    }
}
