/*
 * Caches anchor resources in memory by anchor id, and fetches a missing one over the network
 * before handing it to a callback. getInstance gives every caller one shared map. loadAnchorRes
 * answers from the map when it can. Otherwise it requests the anchor info, parses the result,
 * stores the first parsed value for that id and then notifies the callback.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.TypedCallback;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnchorRes;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

import java.util.HashMap;
import java.util.Map;

public class AnchorResCache {

    private static volatile AnchorResCache instance = null;
    private Map<String, AnchorRes> cache = null;

    public AnchorResCache() {
        cache = new HashMap<>();
    }

    /**
     * The instance is created lazily with a double check. The whole method is synchronized on this
     * class, and the inner check runs under a second lock on EngineManager.class.
     */
    public static synchronized AnchorResCache getInstance() {
        if (null == instance) {
            synchronized (EngineManager.class) {
                if (null == instance) {
                    instance = new AnchorResCache();
                }
            }
        }
        return instance;
    }

    /**
     * 请求锚点资源
     */
    public void loadAnchorRes(Context ctx, CommonTopic topic, final AnchorResCallback callback) {
        // Without an anchor point nothing is requested and the callback is never invoked.
        if (topic == null || topic.getAnchorPoint() == null) {
            return;
        }

        final String anchorId = topic.getAnchorPoint().getId();
        // A cache hit is served only when a callback is given. With a null callback, a cached id
        // still goes on to a network request.
        if (cache.containsKey(anchorId) && callback != null) {
            callback.onLoaded(cache.get(anchorId));
            return;
        }

        EngineManager.getInstance().getNetworkManager().getAnchorInfo(ctx, anchorId, new TypedCallback() {

            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    return;
                }
                AnchorRes anchorRes = AnchorRes.getAnchorResFormJson(result.toString());
                // The first parsed value for an id is kept. If two requests for the same id
                // overlap, the second result does not replace it, but its caller still receives
                // the value it parsed itself.
                if (!cache.containsKey(anchorId)) {
                    cache.put(anchorId, anchorRes);
                }
                if (callback != null) {
                    callback.onLoaded(anchorRes);
                }
            }

            // Failures leave the callback uncalled, so the caller gets no result at all.
            @Override
            public void onFailed(int errorType, String exSummary) {
            }

            @Override
            public void onErrorWithData(int errorType, String reason, Object data) {
                CallbackUtils.notifyCallback(this, errorType, reason, data);
            }
        });
    }

    public interface AnchorResCallback {
        void onLoaded(AnchorRes model);
    }
}
