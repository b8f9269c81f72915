// Stand-in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku.controller). Short-named
// members: l() isPrepared, r() isPaused, h(parser, context) prepare,
// n() stop, c(clearOnScreen) removeAllDanmakus, a(item) addDanmaku, b(item, remeasure)
// invalidateDanmaku, s(show) showFPS.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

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

    interface OnDanmakuClickListener {

        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }
}
