/*
 * Source-retained integer constants naming four mode codes, checked only at compile time.
 */
package com.landarix.printkit.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 协议码
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProtocolCodes {
    int MODE_PRIMARY = 0x0a;

    int MODE_SECONDARY = 0x0b;

    int MODE_TERTIARY = 0x26;

    int MODE_QUATERNARY = 0x38;
}
