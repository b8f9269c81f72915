package com.iflytek.elpmobile.lib.skin;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689531;

        private string() {
        }
    }

    public static final class style {
        public static final int ActivityTranslucent = 2131755010;
        public static final int DialogTransparent = 2131755277;

        private style() {
        }
    }

    public static final class xml {
        public static final int util_code_provider_paths = 2131886091;

        private xml() {
        }
    }
}
