// Stand-in for DanmakuFlameMaster's DanmakuTimer, under the short name the app's code uses
// (o.a.a.b.a.f_2): the playing time, in ms.
package o.a.a.b.a;

public class f_2 {

    public long currMillisecond;
}
