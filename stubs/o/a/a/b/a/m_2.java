// Stand-in for DanmakuFlameMaster's IDanmakus, under the short name the app's code uses
// (o.a.a.b.a.m_2): a set of items; last() is the latest.
package o.a.a.b.a;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface m_2 {

    BaseDanmaku last();

    void addItem(BaseDanmaku item);

    java.util.List<BaseDanmaku> items();
}
