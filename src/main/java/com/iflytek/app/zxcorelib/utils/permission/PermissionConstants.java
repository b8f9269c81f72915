/*
 * Keeps Android permission names as string constants and, in the nested PermissionGroups class,
 * gathers related names into one array per category. Each value must spell the platform's
 * permission string exactly, because the system compares names as plain text. The groups reuse the
 * constants rather than repeating the strings, so each name is spelled in one place.
 */
package com.iflytek.app.zxcorelib.utils.permission;

/**
 *
 * 权限常量
 */
public final class PermissionConstants {

    /**
     * This name, SYSTEM_ALERT_WINDOW and ACCESS_NOTIFICATION_POLICY sit in no group below; on
     * Android each is tied to access the user switches on in system settings rather than through
     * the usual runtime dialog.
     */
    public static final String REQUEST_INSTALL_PACKAGES = "android.permission.REQUEST_INSTALL_PACKAGES";

    public static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";

    public static final String READ_CALENDAR = "android.permission.READ_CALENDAR";

    public static final String WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";

    public static final String CAMERA = "android.permission.CAMERA";

    public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";

    public static final String WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";

    public static final String GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";

    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    public static final String CALL_PHONE = "android.permission.CALL_PHONE";

    public static final String READ_CALL_LOG = "android.permission.READ_CALL_LOG";

    public static final String WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG";

    /**
     * The only name here outside the android.permission prefix; it keeps the platform's own
     * voicemail prefix.
     */
    public static final String ADD_VOICEMAIL = "com.android.voicemail.permission.ADD_VOICEMAIL";

    public static final String USE_SIP = "android.permission.USE_SIP";

    public static final String PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS";

    public static final String ANSWER_PHONE_CALLS = "android.permission.ANSWER_PHONE_CALLS";

    public static final String READ_PHONE_NUMBERS = "android.permission.READ_PHONE_NUMBERS";

    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String BODY_SENSORS = "android.permission.BODY_SENSORS";

    public static final String SEND_SMS = "android.permission.SEND_SMS";

    public static final String RECEIVE_SMS = "android.permission.RECEIVE_SMS";

    public static final String READ_SMS = "android.permission.READ_SMS";

    public static final String RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";

    public static final String RECEIVE_MMS = "android.permission.RECEIVE_MMS";

    public static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";

    public static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";

    /**
     * Shares its name with the CustomPermission do-not-disturb constant, but the two are separate
     * values: this one a platform string, that one an enum.
     */
    public static final String ACCESS_NOTIFICATION_POLICY = "android.permission.ACCESS_NOTIFICATION_POLICY";

    /**
     * final fixes only each array reference, so the elements stay writable; treat the arrays as
     * read-only, since a write would change the group for every caller in the process.
     */
    public static final class PermissionGroups {

        public static final String[] CALENDAR_PERMISSIONS = new String[] {
                PermissionConstants.READ_CALENDAR,
                PermissionConstants.WRITE_CALENDAR
        };

        /**
         * CustomPermission defines no contacts category, so this group has no label there.
         */
        public static final String[] CONTACTS_PERMISSIONS = new String[] {
                PermissionConstants.READ_CONTACTS,
                PermissionConstants.WRITE_CONTACTS,
                PermissionConstants.GET_ACCOUNTS
        };

        public static final String[] LOCATION_PERMISSIONS = new String[] {
                PermissionConstants.ACCESS_FINE_LOCATION,
                PermissionConstants.ACCESS_COARSE_LOCATION
        };

        public static final String[] MICROPHONE_PERMISSIONS = new String[] {
                PermissionConstants.RECORD_AUDIO
        };

        /**
         * Nine names, from phone state through phone numbers, including the voicemail one with its
         * different prefix.
         */
        public static final String[] PHONE_PERMISSIONS = new String[] {
                PermissionConstants.READ_PHONE_STATE,
                PermissionConstants.CALL_PHONE,
                PermissionConstants.READ_CALL_LOG,
                PermissionConstants.WRITE_CALL_LOG,
                PermissionConstants.ADD_VOICEMAIL,
                PermissionConstants.USE_SIP,
                PermissionConstants.PROCESS_OUTGOING_CALLS,
                PermissionConstants.ANSWER_PHONE_CALLS,
                PermissionConstants.READ_PHONE_NUMBERS
        };

        /**
         * Single-name groups are still arrays, so callers handle every category the same way
         * whatever its size.
         */
        public static final String[] SENSORS_PERMISSIONS = new String[] {
                PermissionConstants.BODY_SENSORS
        };

        public static final String[] SMS_PERMISSIONS = new String[] {
                PermissionConstants.SEND_SMS,
                PermissionConstants.RECEIVE_SMS,
                PermissionConstants.READ_SMS,
                PermissionConstants.RECEIVE_WAP_PUSH,
                PermissionConstants.RECEIVE_MMS
        };

        public static final String[] STORAGE_PERMISSIONS = new String[] {
                PermissionConstants.READ_EXTERNAL_STORAGE,
                PermissionConstants.WRITE_EXTERNAL_STORAGE
        };

        public static final String[] CAMERA_PERMISSIONS = new String[] {
                PermissionConstants.CAMERA
        };

        /**
         * The trailing comma is legal in a Java array initializer and adds no element; the group
         * holds two names.
         */
        public static final String[] BLUETOOTH_PERMISSIONS = new String[] {
                PermissionConstants.BLUETOOTH_SCAN,
                PermissionConstants.BLUETOOTH_CONNECT,
        };

    }
}
