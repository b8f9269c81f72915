/*
 * Wraps an okhttp Request in a weak reference, so a handle can add caller tags to it without
 * keeping it alive.
 */
package com.iflytek.app.zxcorelib.network;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Set;

import okhttp3.Request;

public class RequestHandle {
    private WeakReference<Request> requestRef;
    // request的取消与真正取消
    private boolean cancelled = false;

    public RequestHandle(Request request) {
        this.requestRef = new WeakReference<Request>(request);
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Adds the caller tag only when the request is still reachable and its tag object is a Set;
     * otherwise it does nothing. Returns this for chaining.
     */
    public RequestHandle tagRequest(String classContext) {
        if (TextUtils.isEmpty(classContext) || requestRef == null)
            return this;

        Request request = requestRef.get();
        if (request == null)
            return this;

        Object tag = request.tag();
        if (tag instanceof Set<?>) {
            @SuppressWarnings("unchecked")
            Set<String> requestSet = (Set<String>) tag;
            if (!requestSet.contains(classContext)) {
                requestSet.add(classContext);
            }
        }
        return this;
    }
}
