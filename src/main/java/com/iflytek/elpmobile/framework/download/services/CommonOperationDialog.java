/*
 * Holds, as static constants in nested classes, the string keys and integer codes that the
 * download and notification services share. NotificationConstants and DownloadServiceConstants
 * name the two services. CancelConstants names the broadcast a notification's cancel button sends.
 * DownloadServiceConstants also names a start request's intent extras and its action codes.
 * ErrorCodes keeps -1 apart as unknown.
 */
package com.iflytek.elpmobile.framework.download.services;

public class CommonOperationDialog {

    public static class NotificationConstants {
        public static final String NOTIFICATION_SERVICE = "com.iflytek.elpmobile.framework.download.services.notification_service";
    }

    public static class CancelConstants {
        /**
         * NotificationService puts this action into the intent its cancel button fires, with the
         * download URL under EXTRA_CANCEL_URL, so a handler of the cancel must read the same pair.
         */
        public static final String ACTION_UPDATE_DOWNLOAD_CANCEL = "UPDATE_DOWNLOAD_CANCEL";
        public static final String EXTRA_CANCEL_URL = "NOTIFICATION_CANCEL_EXTRA_URL";
    }

    public static class DownloadServiceConstants {
        public static final String DOWNLOAD_SERVICE = "com.iflytek.elpmobile.framework.download.services.download_service";
        public static final String EXTRA_URL = "EXTRA_URL";
        public static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
        public static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
        public static final String EXTRA_ACTION_TYPE = "EXTRA_ACTION_TYPE";
        public static final String EXTRA_SHOW_NOTIFICATION = "EXTRA_SHOW_NOTIFICATION";
        public static final String EXTRA_CALL_BACK = "EXTRA_CALL_BACK";

        /**
         * Values 1 to 4 are distinct, so one int extra under EXTRA_ACTION_TYPE can pick start,
         * pause, cancel or resume.
         */
        public static final int ACTION_START = 1;
        public static final int ACTION_PAUSE = 2;
        public static final int ACTION_CANCEL = 3;
        public static final int ACTION_RESUME = 4;
    }

    public static class ErrorCodes {
        public static final int CODE_UNKNOWN = -1;
        public static final int CODE_1000 = 1000;
        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_1003 = 1003;
        public static final int CODE_2001 = 2001;
        public static final int CODE_2002 = 2002;
        public static final int CODE_2003 = 2003;
        public static final int CODE_3001 = 3001;
        public static final int CODE_3002 = 3002;
        public static final int CODE_3003 = 3003;
        public static final int CODE_4001 = 4001;
        public static final int CODE_5001 = 5001;
        public static final int CODE_5002 = 5002;
        public static final int CODE_5003 = 5003;
    }
}
