// Stand-in for the maker's speech SDK's request base, under the short name the project's FaceRequest
// extends (com.iflytek.cloud.thirdparty.n_2): the request's parameters (a_4); e(key, value) sets
// one, c(key) reads one, b() destroys the request.
package com.iflytek.cloud.thirdparty;

import java.util.HashMap;

public abstract class n_2 {

    protected final HashMap<String, String> a_4 = new HashMap<>();

    public boolean e(String key, String value) {
        if (value == null) {
            a_4.remove(key);
        } else {
            a_4.put(key, value);
        }
        return true;
    }

    public String c(String key) {
        return a_4.get(key);
    }

    public boolean b() {
        a_4.clear();
        return true;
    }
}
