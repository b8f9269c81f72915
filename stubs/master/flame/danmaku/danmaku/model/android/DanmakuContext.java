// Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android): the
// settings of a danmaku view. Short names the app's code calls: i() create; A the item factory
// (A.b(type) creates an item); M(style, values) style, Q(merge) duplicate merging, q0(factor)
// scroll-speed factor (duration multiplier), p0(scale) text scale, H(stuffer, proxy) cache
// stuffer, k0(lines) maximum lines per item type, z(map) overlapping allowed per item type.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuContext {

    public static final int TYPE_SCROLL_RL = 1;
    static final long BASE_DURATION = 3800;

    public final Factory A = new Factory(this);

    float scrollSpeedFactor = 1.0f;
    float textScale = 1.0f;
    BaseCacheStuffer cacheStuffer;
    final Map<Integer, Integer> maxLines = new HashMap<>();
    final Map<Integer, Boolean> overlapping = new HashMap<>();

    public static DanmakuContext i() {
        return new DanmakuContext();
    }

    public DanmakuContext M(int style, float... values) {
        return this;
    }

    public DanmakuContext Q(boolean enabled) {
        return this;
    }

    public DanmakuContext q0(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext p0(float scale) {
        textScale = scale;
        return this;
    }

    public DanmakuContext H(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        if (stuffer != null) {
            stuffer.setProxy(proxy);
        }
        return this;
    }

    public DanmakuContext k0(Map<Integer, Integer> lines) {
        maxLines.clear();
        if (lines != null) {
            maxLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext z(Map<Integer, Boolean> allowed) {
        overlapping.clear();
        if (allowed != null) {
            overlapping.putAll(allowed);
        }
        return this;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public int getMaxLines(int type) {
        Integer lines = maxLines.get(type);
        return lines != null && lines > 0 ? lines : Integer.MAX_VALUE;
    }

    public boolean isOverlappingAllowed(int type) {
        return Boolean.TRUE.equals(overlapping.get(type));
    }

    public long defaultDuration() {
        return (long) (BASE_DURATION * scrollSpeedFactor);
    }

    public float getTextScale() {
        return textScale;
    }

    /** Creates items of a type with the context's default duration. */
    public static final class Factory {
        private final DanmakuContext context;

        Factory(DanmakuContext context) {
            this.context = context;
        }

        public BaseDanmaku b(int type) {
            BaseDanmaku item = new BaseDanmaku(type);
            item.duration = new Duration(context.defaultDuration());
            return item;
        }
    }
}
