package com.iflytek.edu.apm.base.constant;

/**
 * Constants shared by the log SDK.
 */
public final class EDULogBaseConstant {

    /**
     * Ending of the memory-mapped cache file the log writer keeps next to its log files.
     */
    public static final String MMAP_FILE_NAME = ".mmap3";

    private EDULogBaseConstant() {
    }
}
