/*
 * Transport contract for sending requests. init must run before post or get, because the
 * URL-connection implementation creates its executor there.
 */
package com.iflytek.elpmobile.simple.network.engine;

import com.iflytek.elpmobile.simple.network.ISimpleHttpReq;
import com.iflytek.elpmobile.simple.network.callback.ISimpleHttpCallback;
import com.iflytek.elpmobile.simple.network.model.SimpleHttpConfig;

public interface HttpEngine {

    void init(SimpleHttpConfig simpleHttpConfig);

    void post(ISimpleHttpReq simpleHttpReq, ISimpleHttpCallback<?> simpleCallback);

    void get(ISimpleHttpReq simpleHttpReq, ISimpleHttpCallback<?> simpleCallback);
}
