package com.iflytek.elpmobile.pocketplayer.view.board.lightspeech;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        KDKTIMManager.getInstance().sendResetEvent();

        assertEquals(View.GONE, speechView.getVisibility());
        board.removeView(speechView);
    }
}
