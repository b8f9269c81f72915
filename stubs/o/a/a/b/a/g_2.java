// Stand-in for DanmakuFlameMaster's Duration, under the short name the app's code uses
// (o.a.a.b.a.g_2): how long an item stays on screen, in ms.
package o.a.a.b.a;

public class g_2 {

    public long value;

    public g_2(long value) {
        this.value = value;
    }
}
