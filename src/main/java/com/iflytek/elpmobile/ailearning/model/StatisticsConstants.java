package com.iflytek.elpmobile.ailearning.model;

/**
 * Settings handed to the log statistics SDK when the app starts its SDKs.
 * The app's own id and key pair are issued by the log platform and are not part of this tree:
 * these are placeholders that the backend stand-in accepts (a made-up app id and secrets, and the
 * public half of an RSA key pair made for the stand-in, which the SDK encrypts its upload keys with).
 */
public class StatisticsConstants {
    // 线上环境
    public static final String STAGE = "RELEASE";
    public static final String APP_ID = "standin-app";
    public static final String APM_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6ulNMMEHiykBHeUOUtxzrC1U32Hcqg2k+xu30O0CGN91KtsFagzjRX5rVd85N2hxvJg7FHgMPCyvknEWofFw3bEgg8Xbww0ecg1badJtdcVEmk/Vg0HBUcq57FiQZwgfF8/GGUww0htYdRB7B8KvpdG99wXJWeKvReRdt1FBkAQIDAQAB";
    public static final String APM_APP_SECRET = "standin-apm-secret";
    public static final String STATISTICS_APP_SECRET = "standin-statistics-secret";
    public static final String STATISTICS_PUBLIC_KEY = APM_PUBLIC_KEY;
}
