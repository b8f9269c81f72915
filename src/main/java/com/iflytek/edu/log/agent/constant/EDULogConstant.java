/*
 * Shared constants for the log agent: cache file names and location, size limits, the cache thread
 * name, and keys used in bundles and remote-config JSON.
 */
package com.iflytek.edu.log.agent.constant;

public class EDULogConstant {

	public static final byte[] SPLIT_KEY_ARR = new byte[]{5,7};
	public static final int FLAG_NOT_FOUND = -1;
	public static final int FLAG_NO_DATA = -2;
	public static final String DOT = ".";
	public static final String DEFAULT_NAME = "edu_log_hdcache_helper.log";
	public static final String DEFAULT_NAME2 = "edu_log_hdcache_helper2.log";
	
	/**
	 * Holds the same file name as DEFAULT_NAME2.
	 */
	public static final String MAIN_CACHE_FILE_NAME = "edu_log_hdcache_helper2.log";
	public static final String BACK_UP_CACHE_FILE_NAME = "edu_log_hdcache_helper3.log";
	
	public static final String DEFAULT_PATH = "/log/storage";
	/**
	 * Sizes are in bytes: 1 MiB total, then 512 KiB and 10 KiB for single files.
	 */
	public static final int MAX_FILE_SIZE = 1 * 1024 * 1024 ;
	public static final int MAX_SINGLE_FILE_SIZE = 512 * 1024 ;
	public static final int SINGLE_FILE_SIZE = 10 * 1024 ;
	public static final String CACHE_THREAD_NAME = "HD_CACHE";
	public static final String EDU_BUNDLE_LOG_SET = "EDU_BUNDLE_LOG_SET";
	public static final String CURRENT_FILE_LENGTH = "CURRENT_FILE_LENGTH";

	public static final String FILE_RECORD_KEY = "allLen";
	public static final int MAX_FILE_RECORD_DATA_SIZE = 30;
	public static final String EDU_LOG_LIST_CODE="code";
	public static final String EDU_LOG_LIST_VALUE="data";
	/**
	 * These match the keys that EDULogStorageUploadAgentHelper declares privately to read the
	 * upload section of remote config.
	 */
	public static final String ALL_SWITCH = "allSwitch";
	public static final String UPLOAD = "upload";
	public static final String ALL_COLLECT ="allCollect";
	public static final String ACTION_LOG_SERVICE = "com.iflytek.edu.apm.hd.service.LogService";

}
