/*
 * String keys for values passed in a Bundle, grouped into source, login and phone keys. Each value
 * has a "bundle_" prefix, and the sender and receiver must use the same constant for a value to be
 * found.
 */
package com.iflytek.elpmobile.ailearning.user.constants;

public class BundleKeys {
    public interface SourceBundleKeys {
        public static final String FROM = "bundle_from";
        public static final String ORIGIN = "bundle_origin";
        public static final String TYPE = "bundle_type";
        public static final String INFO = "bundle_info";
    }

    public interface LoginBundleKeys {
        public static final String LOGIN_PHONE = "bundle_login_phone";
        public static final String SHOW_TYPE = "bundle_show_type";
        public static final String PASSWORD = "bundle_password";
        public static final String LOGIN_NAME = "bundle_loginname";
    }

    public interface PhoneBundleKeys {
        public static final String THIRD_INFO = "bundle_third_info";
        public static final String PHONE_NUMBER = "bundle_phone_number";
    }
}
