package com.iflytek.elpmobile.simple.network.kt;

public final class R {

    public static final class string {
        public static final int app_name = 2131689531;

        private string() {
        }
    }

    private R() {
    }
}
