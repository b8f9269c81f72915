/*
 * Compares two byte arrays element by element, treating a null on either side as unequal, even
 * when both are null.
 */
package com.landarix.printkit.util;

public class ByteArrays {
    public static boolean arraysEqual(byte[] b1, byte[] b2) {
        if (b1 == null || b2 == null)
            return false;
        if (b1.length != b2.length)
            return false;
        for (int i = 0; i < b1.length; ++i) {
            if (b1[i] != b2[i])
                return false;
        }
        return true;
    }
}
