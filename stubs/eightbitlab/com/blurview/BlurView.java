// Stand-in for BlurView (eightbitlab.com.blurview.BlurView), which no registry serves. Working
// replacement, short of the blur: a FrameLayout that, once set up and enabled, draws a plain
// translucent dim behind its children where the real view draws the blurred content below it.
// c(boolean) is the name the app's call site uses to switch the effect on or off.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {

    private static final int DIM_COLOR = 0x66FFFFFF;

    private boolean setUp;
    private boolean enabled = true;
    private float radius;
    private Drawable frameClearDrawable;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        setUp = true;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /** Switches the effect on or off. */
    public BlurViewFacade c(boolean enabled) {
        this.enabled = enabled;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (setUp && enabled) {
            canvas.drawColor(DIM_COLOR);
        }
    }
}
