// Stand-in for ijkplayer example's MeasureHelper (tv.danmaku.ijk.media.example.widget.media):
// measures a view to the sizes its specs allow.
package tv.danmaku.ijk.media.example.widget.media;

import android.view.View;

public final class MeasureHelper {

    private final View view;
    private int measuredWidth;
    private int measuredHeight;

    public MeasureHelper(View view) {
        this.view = view;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = View.getDefaultSize(view.getMinimumWidth(), widthMeasureSpec);
        measuredHeight = View.getDefaultSize(view.getMinimumHeight(), heightMeasureSpec);
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
