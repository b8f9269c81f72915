package backend;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start command's VideoView: the platform's own code runs, so it plays through the host's media player on
 * the surface the start command gives it, prepares, starts and tells its listeners of the end, as on a device
 * (Robolectric's own shadow only records the calls, so a video in it never ends).
 */
@Implements(VideoView.class)
public class ShadowPlayingVideoView extends ShadowSurfaceView {
}
