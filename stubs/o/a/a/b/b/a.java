// Stand-in for DanmakuFlameMaster's BaseDanmakuParser, under the short name the app's code uses
// (o.a.a.b.b.a): parse() gives the initial items; getDisplayer() the view's displayer once
// prepared.
package o.a.a.b.b;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

public abstract class a {

    private AndroidDisplayer displayer;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        return parse();
    }

    public AndroidDisplayer getDisplayer() {
        return displayer;
    }

    public a setDisplayer(AndroidDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }
}
