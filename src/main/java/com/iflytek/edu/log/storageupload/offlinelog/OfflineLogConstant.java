/*
 * Shared tags, file names, suffixes and default limits for offline logs.
 */
package com.iflytek.edu.log.storageupload.offlinelog;

public class OfflineLogConstant {
    public static String OFFLINE_LOG_UPLOAD = "offline-log-up";
    public static  String OFFLINE_COMPRESS_UPLOAD = "offline-up";
    public static  String OFFLINE_WRITE_FILE = "offline-write";

    public static final int LOG_COUNT_PER_FILE = 50;
    /**
     * 30 * 24 * 60 * 60 is 2,592,000 in int. Multiplying by 1000L switches to long, giving
     * 2,592,000,000 ms, a value that would overflow an int.
     */
    public static final long FILE_EXPIRED_TIME = 30 * 24 * 60 * 60 * 1000L;
    public static final int FILE_COUNT_PER_ZIP = 200;

    public static final String APM_FILE = "apm";
    public static final String BIGDATA_FILE = "bigdata";
    public static final String ENCRYPT = "encrypt";

    public static String SPLIT = "_iflySplit_";
    public static String SUF_IFLY = ".ifly";
    public static String SUF_ZIPPING = ".ziping";
    public static String SUF_ZIP = ".zip";

    public static int DISK_FREE_SPACE = 200;
}
