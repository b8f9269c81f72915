// Stand-in for DanmakuFlameMaster's IDanmakuView, under the short name the app's code uses
// (o.a.a.a.f_2). Short-named members: l() isPrepared, r() isPaused, h(parser, context) prepare,
// n() stop, c(clearOnScreen) removeAllDanmakus, a(item) addDanmaku, b(item, remeasure)
// invalidateDanmaku, s(show) showFPS. Nested a is the click listener.
package o.a.a.a;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface f_2 {

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(a listener);

    void start();

    void pause();

    void resume();

    void release();

    long getCurrentTime();

    boolean l();

    boolean r();

    void h(BaseDanmakuParser parser, DanmakuContext context);

    void n();

    void c(boolean clearOnScreen);

    void a(BaseDanmaku item);

    void b(BaseDanmaku item, boolean remeasure);

    void s(boolean show);

    interface a {

        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(f_2 view);
    }
}
