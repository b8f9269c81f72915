package com.iflytek.elpmobile.speech;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int ifly_layout_mnotice_image = 0x7f0c0209;
    }

    public static final class id {
        private id() {
        }
        public static final int ifly_mnotice_image_container = 0x7f0904ef;
    }

    public static final class string {
        private string() {
        }

        public static final int speech_server_and_ip = 0x7f0f052f;
        public static final int app_name = 0x7f0f003b;
    }
}
