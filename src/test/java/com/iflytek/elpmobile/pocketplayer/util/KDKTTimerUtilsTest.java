/*
 * Checks the countdown that KDKTTimerUtils hands to its observers: a two-second schedule runs on
 * Robolectric's main looper clock, and the events an observer logs are compared after 1.5 seconds
 * and again after 3.5 seconds.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class countdown that the in-class quiz dialogs watch: one tick a second on the main
 * thread, then the finish.
 */
@RunWith(RobolectricTestRunner.class)
public class KDKTTimerUtilsTest {

    @Test
    public void countdownTicksEachSecondThenFinishes() {
        List<String> events = new ArrayList<>();
        KDKTTimerUtils.ITimer observer = new KDKTTimerUtils.ITimer() {
            @Override
            public void onTick(long text) {
                events.add("tick " + text);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        KDKTTimerUtils timer = KDKTTimerUtils.getInstance();
        timer.addObserver(observer);
        try {
            timer.schedule(2);
            // Advancing the main looper's clock runs only the callbacks due by then; the value 2
            // arrives twice before 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(Arrays.asList("tick 2", "tick 2", "tick 1"), events);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(Arrays.asList("tick 2", "tick 2", "tick 1", "finish"), events);
        } finally {
            // The timer comes from getInstance, so the observer is removed and the countdown
            // cancelled even when an assertion fails.
            timer.deleteObserver(observer);
            timer.cancel();
        }
    }
}
