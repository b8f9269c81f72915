// Stand-in for the maker's speech SDK's utility entry, under the short name the app's code uses
// (com.iflytek.cloud.t): n(context, params) creates it with the app's configuration.
package com.iflytek.cloud;

import android.content.Context;

public class t {

    private static t sUtility;
    private final String params;

    private t(String params) {
        this.params = params;
    }

    public static synchronized t n(Context context, String params) {
        sUtility = new t(params);
        return sUtility;
    }
}
