package com.iflytek.elpmobile.simple.module;

public final class R {

    private R() {}

    public static final class array {
        public static final int lib_module_arrays = 2130903044;

        private array() {}
    }

    public static final class string {
        public static final int app_name = 2131689531;

        private string() {}
    }
}
