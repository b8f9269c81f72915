/*
 * A draggable page-number tab laid over a PDFView that follows the document's scroll position and
 * can also drive it. setupLayout must run first: it sizes the tab, pins it to one edge, adds it to
 * the PDFView and stores the view that later methods read. The viewer pushes a scroll fraction
 * through setScroll, which shows the tab and passes a pixel target to setPosition; dragging goes
 * the other way, moving the tab and passing scrollOffset divided by the tab's size to
 * setPositionOffset. A shared Handler runs hideTask one second after hideDelayed, and new scrolls
 * or touches cancel it.
 */
package com.iflytek.elpmobile.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.pdfviewer.PDFView;
import com.iflytek.elpmobile.pdfviewer.util.DimensionUtils;

public class DefaultScrollHandle extends RelativeLayout implements ScrollHandle
{

    /**
     * Applied in dp through setTextSize, so the text scales with screen density.
     */
    private static final int TEXT_SIZE = 16;

    /**
     * Given in dp; in both orientations this is the tab's extent along the scroll axis, which is
     * why setPosition clamps with it.
     */
    private static final int SHORT_SIDE = 40; // shorter side of image

    private static final int LONG_SIDE = 65; // longer side of image

    /**
     * Recomputed by recalculateOffset after every move; setPosition subtracts it from each target,
     * and during a drag it is divided by the tab's size to give the document offset.
     */
    private float scrollOffset = 0f;

    protected Context context;

    /**
     * True places the tab on the left (vertical scrolling) or top (horizontal); false places it on
     * the right or bottom.
     */
    private boolean leftHandle;

    protected TextView pageNumberView;

    /**
     * Null until the end of setupLayout; isScrollable treats null as not scrollable, but
     * setScroll, setPosition and remove read it directly.
     */
    private PDFView pdfView;

    /**
     * Distance from the finger to the tab's leading edge at touch-down, so the tab keeps the same
     * grip point while it is dragged.
     */
    private float touchOffset;

    /**
     * Bound to the Looper of the thread that constructs the view, so hideTask runs on that thread.
     */
    private Handler handler = new Handler();

    private Runnable hideTask = new Runnable()
    {
        @Override
        public void run()
        {
            hide();
        }
    };

    public DefaultScrollHandle(Context context)
    {
        this(context, false);
    }

    public DefaultScrollHandle(Context context, boolean leftHandle)
    {
        super(context);
        this.context = context;
        this.leftHandle = leftHandle;
        this.pageNumberView = new TextView(context);
        // Starts hidden, so isActive is false until the first setScroll or show.
        setVisibility(INVISIBLE);

        setTextColor(Color.BLACK);
        setTextSize(TEXT_SIZE);
    }

    private void recalculateOffset()
    {
        float pos = 0;
        float size = 0;
        int screenSize = 0;

        if (pdfView.isSwipeVertical())
        {
            pos = getY();
            size = this.getHeight();
            screenSize = pdfView.getHeight();
        }
        else
        {
            pos = getX();
            size = this.getWidth();
            screenSize = pdfView.getWidth();
        }

        // Example: vertical, view height 1000 px, tab height 80 px, new Y 400 and old offset 0
        // give 400 / 1000 * 80 = 32.
        scrollOffset = (pos + scrollOffset) / screenSize * size;
    }

    private boolean isScrollable()
    {
        // When this is false, touches fall through to the default RelativeLayout handling and the
        // document is not moved.
        return pdfView != null && pdfView.getPageCount() > 0 && !pdfView.documentFitsView();
    }

    private void setPosition(float pos)
    {
        // A non-finite target leaves the tab where it is and keeps scrollOffset unchanged.
        if (Float.isInfinite(pos) || Float.isNaN(pos))
        {
            return;
        }
        float screenSize = 0;

        if (pdfView.isSwipeVertical())
        {
            screenSize = pdfView.getHeight();
        }
        else
        {
            screenSize = pdfView.getWidth();
        }

        // Clamped to [0, screenSize - tab extent]; with a 1000 px view and 40 dp at density 2 (80
        // px), the tab stays between 0 and 920.
        float position = pos - scrollOffset;
        if (position < 0F)
        {
            position = 0F;
        }
        else if (position > screenSize - DimensionUtils.dpToPx(context, SHORT_SIDE))
        {
            position = screenSize - DimensionUtils.dpToPx(context, SHORT_SIDE);
        }

        if (pdfView.isSwipeVertical())
        {
            setY(position);
        }
        else
        {
            setX(position);
        }

        // Runs after the move so the next setPosition and the drag offset use the tab's new
        // position.
        recalculateOffset();
        invalidate();
    }

    @Override
    public void hide()
    {
        setVisibility(INVISIBLE);
    }

    @Override
    public void setupLayout(PDFView pdfView)
    {
        int align, width, height;
        Drawable background;

        // determine handler position, default is right (when scrolling vertically) or bottom (when scrolling horizontally)
        if (pdfView.isSwipeVertical())
        {
            width = LONG_SIDE;
            height = SHORT_SIDE;
            if (leftHandle)
            {
                align = RelativeLayout.ALIGN_PARENT_LEFT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_left);
            }
            else
            {
                align = RelativeLayout.ALIGN_PARENT_RIGHT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_right);
            }
        }
        else
        {
            width = SHORT_SIDE;
            height = LONG_SIDE;
            if (leftHandle)
            {
                align = RelativeLayout.ALIGN_PARENT_TOP;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_top);
            }
            else
            {
                align = RelativeLayout.ALIGN_PARENT_BOTTOM;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_bottom);
            }
        }

        // setBackground exists only from API 16; older devices need the deprecated call.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            setBackgroundDrawable(background);
        }
        else
        {
            setBackground(background);
        }

        // The dp sizes become pixels here; in vertical mode the tab is LONG_SIDE wide and
        // SHORT_SIDE tall, and the reverse in horizontal mode.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionUtils.dpToPx(context, width), DimensionUtils.dpToPx(context, height));
        params.setMargins(0, 0, 0, 0);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This centres the page number inside the handle.
        lp.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.addView(pageNumberView, lp);

        // The alignment rule fixes the tab to one edge; setX or setY then moves it only along the
        // scroll axis.
        params.addRule(align);
        pdfView.addView(this, params);

        // Assigned last, so anything the adds above trigger still sees the earlier value.
        this.pdfView = pdfView;
    }

    @Override
    public void setScroll(float position)
    {
        if (!isActive())
        {
            show();
        }
        else
        {
            // Cancels a pending hide so the tab stays visible while scrolling continues; this
            // method never schedules a hide itself.
            handler.removeCallbacks(hideTask);
        }
        float height = 0F;
        if (pdfView.isSwipeVertical())
        {
            height = pdfView.getHeight();
        }
        else
        {
            height = pdfView.getWidth();
        }
        // Example: fraction 0.25 in a 1000 px tall view targets 250 px before setPosition applies
        // the offset and clamping.
        setPosition(height * position);
    }

    @Override
    public void setPageNum(int pageNum)
    {
        String text = String.valueOf(pageNum);
        // Skips setText when the shown number already matches, so repeated calls for one page
        // don't reset the text.
        if (!pageNumberView.getText().equals(text))
        {
            pageNumberView.setText(text);
        }
    }

    @Override
    public boolean isActive()
    {
        return getVisibility() == VISIBLE;
    }

    public void setTextColor(int color)
    {
        pageNumberView.setTextColor(color);
    }

    public void setTextSize(int size)
    {
        pageNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void show()
    {
        setVisibility(VISIBLE);
    }

    @Override
    public void remove()
    {
        pdfView.removeView(this);
    }

    @Override
    public void hideDelayed()
    {
        // A second call before the first fires posts another hideTask; removeCallbacks clears all
        // of them.
        handler.postDelayed(hideTask, 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        if (!isScrollable())
        {
            return super.onTouchEvent(event);
        }

        switch (event.getAction())
        {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stops any running fling so it does not move the document against the drag.
                pdfView.stopFling();
                handler.removeCallbacks(hideTask);
                if (pdfView.isSwipeVertical())
                {
                    touchOffset = event.getRawY() - getY();
                }
                else
                {
                    touchOffset = event.getRawX() - getX();
                }
                if (pdfView.isSwipeVertical())
                {
                    // scrollOffset is added here and subtracted again inside setPosition, so the
                    // tab's edge lands at the raw touch position minus touchOffset.
                    setPosition(event.getRawY() - touchOffset + scrollOffset);
                    // The offset is divided by the tab's own height to give the value handed to
                    // the PDFView.
                    pdfView.setPositionOffset(scrollOffset / getHeight(), false);
                }
                else
                {
                    setPosition(event.getRawX() - touchOffset + scrollOffset);
                    pdfView.setPositionOffset(scrollOffset / getWidth(), false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pdfView.isSwipeVertical())
                {
                    setPosition(event.getRawY() - touchOffset + scrollOffset);
                    pdfView.setPositionOffset(scrollOffset / getHeight(), false);
                }
                else
                {
                    setPosition(event.getRawX() - touchOffset + scrollOffset);
                    pdfView.setPositionOffset(scrollOffset / getWidth(), false);
                }

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting or cancelling the touch schedules the tab to hide after one second.
                hideDelayed();
                return true;
        }

        // Any other action gets the default RelativeLayout handling.
        return super.onTouchEvent(event);
    }
}
