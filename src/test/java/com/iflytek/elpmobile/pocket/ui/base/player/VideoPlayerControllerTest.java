/*
 * Checks that VideoPlayerController, released while its MediaPlayer is still preparing, ends the
 * player without making a call that Robolectric's shadow treats as invalid in that state. The test
 * registers media info for the URL so the shadow can prepare it, captures the player through the
 * onPlayerCreated callback, and makes the shadow assert on invalid-state calls. It then starts
 * preparation and releases at once, with no clock advance in between.
 */
package com.iflytek.elpmobile.pocket.ui.base.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video screen's player controller. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControllerTest {

    /** A screen closed while its video still loads releases the player without a stop that a device rejects there. */
    @Test
    public void releaseWhileThePlayerPreparesReleasesIt() {
        Context context = ApplicationProvider.getApplicationContext();
        String url = "http://localhost:9080/video/v-1";
        // The shadow player only prepares media registered here; MediaInfo(60000, 5000) gives a
        // 60000 ms duration and a 5000 ms preparation delay, so the player is still preparing when
        // release runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 5000));
        SurfaceView surfaceView = new SurfaceView(context);
        VideoPlayerController controller = new VideoPlayerController(surfaceView, new SeekBar(context),
                new ImageView(context), new ProgressBar(context));
        AtomicReference<MediaPlayer> created = new AtomicReference<>();
        controller.setCallback(new VideoPlayerController.PlayerCallback() {
            @Override
            public void onPrepared(MediaPlayer mediaplayer) {
            }

            @Override
            public void onPlayerCreated(MediaPlayer mediaplayer) {
                // The player is captured here so the test can reach its shadow after
                // surfaceCreated below.
                created.set(mediaplayer);
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        controller.surfaceCreated(surfaceView.getHolder());
        // With ASSERT, any call the shadow deems invalid for the player's current state throws, so
        // a stop during preparation fails the test instead of passing silently.
        shadowOf(created.get()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        controller.setDataSourceAndPrepare(url);

        controller.release();

        // END is the state a MediaPlayer reaches once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get()).getState());
    }
}
