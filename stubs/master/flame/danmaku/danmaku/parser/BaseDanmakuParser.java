// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (master.flame.danmaku.danmaku.parser):
// parse() gives the initial items; getDisplayer() the view's displayer once prepared.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

public abstract class BaseDanmakuParser {

    private AndroidDisplayer displayer;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        return parse();
    }

    public AndroidDisplayer getDisplayer() {
        return displayer;
    }

    public BaseDanmakuParser setDisplayer(AndroidDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }
}
