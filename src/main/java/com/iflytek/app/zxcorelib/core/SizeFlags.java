/*
 * Byte size units as powers of 1024, with a source-retained IntDef so lint can limit int
 * parameters to these four values.
 */
package com.iflytek.app.zxcorelib.core;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SizeFlags {
    public static final int SIZE_BYTE = 1;
    public static final int SIZE_KB = 1024 * SIZE_BYTE;
    public static final int SIZE_MB = 1024 * SIZE_KB;
    public static final int SIZE_GB = 1024 * SIZE_MB;

    @IntDef({SIZE_BYTE, SIZE_KB, SIZE_MB, SIZE_GB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeFlag {
    }
}
