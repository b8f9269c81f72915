// Stand-in for DanmakuFlameMaster's BaseCacheStuffer, under the short name the app's code uses
// (master.flame.danmaku.danmaku.model.android.a): measures and draws items (the app's subclasses
// draw them their own way). Nested a_2 is the proxy told before an item is first drawn and when
// it is done with.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class a {

    protected a_2 mProxy;

    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                                     boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig config);

    public abstract void clearCaches();

    public void setProxy(a_2 proxy) {
        mProxy = proxy;
    }

    public a_2 getProxy() {
        return mProxy;
    }

    public abstract static class a_2 {

        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
