/*
 * Facade that picks an HTTP or HTTPS engine once, at construction, and initialises it with an
 * optional config. It hands each async GET or POST to that engine, and results arrive only through
 * the callback.
 */
package com.iflytek.elpmobile.simple.network;

import com.iflytek.elpmobile.simple.network.impl.HttpsConnectionEngine;
import com.iflytek.elpmobile.simple.network.impl.UrlConnectionEngine;
import com.iflytek.elpmobile.simple.network.engine.HttpEngine;
import com.iflytek.elpmobile.simple.network.callback.ISimpleHttpCallback;
import com.iflytek.elpmobile.simple.network.model.SimpleHttpConfig;

public class SimpleHttpEngine {

    private final HttpEngine mISimpleHttpEngine;

    public SimpleHttpEngine() {
        this(false);
    }

    public SimpleHttpEngine(boolean isUsingHttps) {
        this(null, isUsingHttps);
    }

    public SimpleHttpEngine(SimpleHttpConfig simpleHttpConfig, boolean isUsingHttps) {
        // A null config is allowed here because the engine's init replaces it with a default
        // SimpleHttpConfig.
        mISimpleHttpEngine = isUsingHttps ? new HttpsConnectionEngine() : new UrlConnectionEngine();
        mISimpleHttpEngine.init(simpleHttpConfig);
    }

    public void asyncPost(ISimpleHttpReq simpleHttpReq, ISimpleHttpCallback<?> iSimpleCallback) {
        mISimpleHttpEngine.post(simpleHttpReq, iSimpleCallback);
    }

    public void asyncGet(ISimpleHttpReq simpleHttpReq, ISimpleHttpCallback<?> iSimpleCallback) {
        mISimpleHttpEngine.get(simpleHttpReq, iSimpleCallback);
    }

}
