// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model): one
// scrolling item. tag holds the app's data, paintWidth/paintHeight the measured size;
// setTime(time) sets when it enters.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    public Object tag;
    public float paintWidth;
    public float paintHeight;
    public int padding;
    public int priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public Duration duration;
    public int type;

    long time;
    int line = -1;
    boolean shown;
    boolean measured;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** When the item enters, on the view's clock (ms). */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isMeasured() {
        return measured;
    }

    public void setMeasured(boolean measured) {
        this.measured = measured;
    }
}
