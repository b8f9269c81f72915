// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget.DanmakuView), which
// no registry serves. Working replacement: a View that runs its own clock once prepared and
// started, and scrolls each added item from the right edge to the left over the item's duration,
// on the first free line (up to the context's line limit; an item waits for a line unless
// overlapping is allowed). Items are measured and drawn by the context's cache stuffer, whose proxy
// is told before an item is first drawn and when it has left; the callback hears prepared,
// danmakuShown and the timer. C(event) handles a touch and reports a tap on items to the click
// listener.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext context;
    private AndroidDisplayer displayer;
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();

    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long clockBase;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        context = danmakuContext;
        displayer = new AndroidDisplayer(getResources().getDisplayMetrics().density);
        if (parser != null) {
            parser.setDisplayer(displayer);
            // The parser runs on the calling thread here, unlike the library, which prepares on
            // its own drawing thread; only the prepared callback is posted.
            IDanmakus initial = parser.getDanmakus();
            if (initial != null) {
                items.addAll(initial.items());
            }
        }
        prepared = true;
        post(() -> {
            if (callback != null && prepared) {
                callback.prepared();
            }
        });
    }

    @Override
    public void start() {
        if (!prepared) {
            return;
        }
        started = true;
        paused = false;
        clockBase = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (prepared && paused) {
            paused = false;
            clockBase += SystemClock.uptimeMillis() - pausedAt;
            postInvalidateOnAnimation();
        } else if (prepared && !started) {
            start();
        }
    }

    /** Clears the items; prepare is needed again. */
    @Override
    public void stop() {
        removeAllDanmakus(true);
        started = false;
        paused = false;
        prepared = false;
    }

    @Override
    public void release() {
        stop();
        if (context != null && context.getCacheStuffer() != null) {
            context.getCacheStuffer().clearCaches();
        }
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - clockBase;
    }

    @Override
    public void removeAllDanmakus(boolean clearOnScreen) {
        // clearOnScreen is ignored here, unlike the library: items already on screen are always
        // released and cleared.
        for (BaseDanmaku item : items) {
            releaseItem(item);
        }
        items.clear();
        invalidate();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item != null) {
            items.add(item);
            postInvalidateOnAnimation();
        }
    }

    /** The item is measured again on its next draw when remeasure is set. */
    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item != null && remeasure) {
            item.setMeasured(false);
        }
        invalidate();
    }

    /** Nothing is counted here. */
    @Override
    public void showFPS(boolean show) {
    }

    private long duration(BaseDanmaku item) {
        return item.duration != null && item.duration.value > 0 ? item.duration.value : context.defaultDuration();
    }

    private void releaseItem(BaseDanmaku item) {
        if (item.isShown() && context != null && context.getCacheStuffer() != null) {
            proxy(item, false);
        }
    }

    private void proxy(BaseDanmaku item, boolean prepare) {
        BaseCacheStuffer stuffer = context.getCacheStuffer();
        BaseCacheStuffer.Proxy p = stuffer != null ? stuffer.getProxy() : null;
        if (p == null) {
            return;
        }
        if (prepare) {
            p.prepareDrawing(item, false);
        } else {
            p.releaseResource(item);
        }
    }

    private float x(BaseDanmaku item, long now) {
        float progress = (now - item.getTime()) / (float) duration(item);
        return getWidth() - progress * (getWidth() + item.paintWidth);
    }

    private float lineHeight(BaseDanmaku item) {
        return item.paintHeight > 0 ? item.paintHeight : paint.getTextSize() * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || context == null) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        BaseCacheStuffer stuffer = context.getCacheStuffer();
        Iterator<BaseDanmaku> it = items.iterator();
        List<BaseDanmaku> visible = new ArrayList<>();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            if (item.getTime() > now) {
                continue;
            }
            if (!item.isMeasured()) {
                paint.setTextSize(item.textSize > 0 ? item.textSize * context.getTextScale() : paint.getTextSize());
                if (stuffer != null) {
                    stuffer.measure(item, paint, false);
                }
                item.setMeasured(true);
            }
            if (x(item, now) + item.paintWidth < 0) {
                releaseItem(item);
                it.remove();
                continue;
            }
            if (item.getLine() < 0 && !assignLine(item, now)) {
                // No free line: it enters when one frees up.
                item.setTime(now);
                continue;
            }
            if (!item.isShown()) {
                item.setShown(true);
                proxy(item, true);
                if (callback != null) {
                    callback.danmakuShown(item);
                }
            }
            visible.add(item);
        }
        for (BaseDanmaku item : visible) {
            float left = x(item, now);
            float top = item.getLine() * lineHeight(item);
            if (stuffer != null) {
                stuffer.drawDanmaku(item, canvas, left, top, false, displayer.getConfig());
            }
        }
        if (callback != null) {
            callback.drawingFinished();
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }

    private boolean assignLine(BaseDanmaku item, long now) {
        int max = Math.min(context.getMaxLines(item.type), Math.max(1, (int) (getHeight() / lineHeight(item))));
        for (int line = 0; line < max; line++) {
            boolean free = true;
            for (BaseDanmaku other : items) {
                if (other != item && other.getLine() == line && x(other, now) + other.paintWidth > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                item.setLine(line);
                return true;
            }
        }
        if (context.isOverlappingAllowed(item.type)) {
            item.setLine((int) (Math.random() * max));
            return true;
        }
        return false;
    }

    /** Handles a touch; a tap on shown items is reported to the click listener. */
    public boolean C(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || clickListener == null || !started) {
            return false;
        }
        long now = getCurrentTime();
        Danmakus hits = new Danmakus();
        for (BaseDanmaku item : items) {
            if (!item.isShown()) {
                continue;
            }
            float left = x(item, now);
            float top = item.getLine() * lineHeight(item);
            if (new RectF(left, top, left + item.paintWidth, top + lineHeight(item)).contains(event.getX(), event.getY())) {
                hits.addItem(item);
            }
        }
        if (hits.last() != null) {
            return clickListener.onDanmakuClick(hits);
        }
        return clickListener.onViewClick(this);
    }
}
