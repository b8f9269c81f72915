// Stand-in for DanmakuFlameMaster's AndroidDisplayer (master.flame.danmaku.danmaku.model.android):
// the screen facts items are laid out with. DisplayerConfig is handed to the
// cache stuffer when it draws.
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {

    private final float density;
    private final DisplayerConfig config = new DisplayerConfig();

    public AndroidDisplayer(float density) {
        this.density = density;
    }

    public float getDensity() {
        return density;
    }

    public DisplayerConfig getConfig() {
        return config;
    }

    public static class DisplayerConfig {
    }
}
