// Stand-in for DanmakuFlameMaster's DrawHandler, under the short name the app's code uses
// (o.a.a.a.c); nested d is its Callback.
package o.a.a.a;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class c {

    public interface d {

        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
