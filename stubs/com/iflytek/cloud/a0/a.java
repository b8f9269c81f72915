// Stand-in for the maker's speech SDK's internal locale holder, under the short name the project's
// com.iflytek.cloud.Setting uses (com.iflytek.cloud.a0.a): k(locale) sets the SDK's message locale.
package com.iflytek.cloud.a0;

import java.util.Locale;

public final class a {

    private static Locale sLocale = Locale.getDefault();

    private a() {
    }

    public static void k(Locale locale) {
        sLocale = locale;
    }
}
