// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model): one
// scrolling item. Fields by their short names: f tag (the app's data),
// p/q measured width/height, n padding, o_3 priority, z live, l text size, g text colour,
// r duration; G(time) sets when it enters.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public Object f;
    public float p;
    public float q;
    public int n;
    public int o_3;
    public boolean z;
    public float l;
    public int g;
    public Duration r;
    public int type;

    long time;
    int line = -1;
    boolean shown;
    boolean measured;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** setTime: when the item enters, on the view's clock (ms). */
    public void G(long time) {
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
