// Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku.danmaku.model): a set of
// items; last() is the latest.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    BaseDanmaku last();

    void addItem(BaseDanmaku item);

    java.util.List<BaseDanmaku> items();
}
