// Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android): the
// settings of a danmaku view. mDanmakuFactory.createDanmaku(type) creates an item; the scroll-speed
// factor multiplies the duration; setMaximumLines takes the maximum lines per item type, and
// preventOverlapping whether items of a type may overlap (true: they may).
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuContext {

    static final long BASE_DURATION = 3800;

    public final Factory mDanmakuFactory = new Factory(this);

    float scrollSpeedFactor = 1.0f;
    float textScale = 1.0f;
    BaseCacheStuffer cacheStuffer;
    final Map<Integer, Integer> maxLines = new HashMap<>();
    final Map<Integer, Boolean> overlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * The style and its values are ignored here, unlike the library, which applies the chosen text
     * style (such as a stroke or shadow) when items are drawn.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        return this;
    }

    /**
     * The flag is ignored here, so duplicate items are never merged, unlike the library when
     * merging is enabled.
     */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        textScale = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        if (stuffer != null) {
            stuffer.setProxy(proxy);
        }
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maxLines.clear();
        if (lines != null) {
            maxLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> allowed) {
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

        public BaseDanmaku createDanmaku(int type) {
            BaseDanmaku item = new BaseDanmaku(type);
            item.duration = new Duration(context.defaultDuration());
            return item;
        }
    }
}
