package com.iflytek.elpmobile.api.http;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689531;

        private string() {
        }
    }
}
