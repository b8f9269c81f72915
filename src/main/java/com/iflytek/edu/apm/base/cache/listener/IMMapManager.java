/*
 * Contract for a manager that caches JSON items for an IConsume consumer.
 */
package com.iflytek.edu.apm.base.cache.listener;

import org.json.JSONObject;

public interface IMMapManager {

    void init();

    void start(IConsume innerConsumer);

    void stop();

    void cacheItem(JSONObject data);
}
