// Stand-in for DanmakuFlameMaster's AndroidDisplayer (master.flame.danmaku.danmaku.model.android):
// the screen facts items are laid out with; f() is the density. DisplayerConfig is handed to the
// cache stuffer when it draws.
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {

    private final float density;
    private final DisplayerConfig config = new DisplayerConfig();

    public AndroidDisplayer(float density) {
        this.density = density;
    }

    /** The screen density. */
    public float f() {
        return density;
    }

    public DisplayerConfig getConfig() {
        return config;
    }

    public static class DisplayerConfig {
    }
}
