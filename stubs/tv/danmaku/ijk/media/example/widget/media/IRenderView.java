// Stand-in for ijkplayer example's IRenderView (tv.danmaku.ijk.media.example.widget.media): the view
// a video is rendered into.
package tv.danmaku.ijk.media.example.widget.media;

import android.view.View;

public interface IRenderView {

    View getView();
}
