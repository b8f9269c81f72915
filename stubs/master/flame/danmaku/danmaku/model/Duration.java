// Stand-in for DanmakuFlameMaster's Duration (master.flame.danmaku.danmaku.model): how long an item
// stays on screen, in ms.
package master.flame.danmaku.danmaku.model;

public class Duration {

    public long value;

    public Duration(long value) {
        this.value = value;
    }
}
