// Stand-in for ijkplayer example's SurfaceRenderView (tv.danmaku.ijk.media.example.widget.media): a
// SurfaceView render target, measured by MeasureHelper.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceRenderView extends SurfaceView implements IRenderView {

    private final MeasureHelper measureHelper = new MeasureHelper(this);

    public SurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes to the specs and minimum size alone; ijkplayer's MeasureHelper also keeps the
        // video's aspect ratio.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }
}
