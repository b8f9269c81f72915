/*
 * Static helpers for null and empty checks, string conversion, query strings, hex output and byte
 * packing. The byte orders differ: the int and short helpers and the short-array helpers use
 * little-endian, while toBytes(long) and toLong use ByteBuffer's default big-endian. Bytes written
 * by one helper must be read back by its matching helper.
 */
package com.iflytek.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.logging.Logcat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BaseUtils {
    public static boolean equals(Object thisArgs, Object otherArgs) {
        // Same reference, or equals() on a non-null first argument; two nulls count as equal.
        return thisArgs == otherArgs || (thisArgs != null && thisArgs.equals(otherArgs));
    }

    public static boolean isEmptyStr(String str) {
        try {
            if (str == null || str.equals("")) {
                return true;
            }
        } catch (Exception exp) {
            Logcat.i(exp.getMessage());
        }
        return false;
    }

    public static boolean isEmptyByte(byte[] b) {
        if (b == null || b.length == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String getStringBase64(String str) {
        if (BaseUtils.isEmptyStr(str)) {
            return "";
        } else {
            // Encodes with the platform default charset and NO_WRAP, so there are no line breaks;
            // for example "ab" becomes "YWI=".
            return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        }
    }

    public static boolean isEmptyMap(Map m) {
        if (m == null || m.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEmptyObj(Object m) {
        if (m == null) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEmptyList(List m) {
        if (m == null || m.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static int getListSize(List m) {
        if (m == null || m.size() == 0) {
            return 0;
        } else {
            return m.size();
        }
    }


    /**
     * Unlike equals(), this returns false when either argument is null, even when both are.
     */
    public static boolean isEquals(Object m, Object n) {
        try {
            if (m != null && n != null) {
                return m.equals(n);
            } else {
                return false;
            }
        } catch (Exception e) {
            Logcat.e(e.getMessage());
            return false;
        }
    }

    /**
     * Null, non-numeric or out-of-range input gives 0, for example "12a" or "2147483648".
     */
    public static int getInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            Logcat.i(e.getMessage());
        }
        return 0;
    }

    /**
     * Builds "?k1=v1&k2=v2" in the map's iteration order, with keys and values not URL-encoded. A
     * null map gives "", and an empty map gives "?".
     */
    public static String getMapParams(Map<Object, Object> params) {


        String str = "";
        if (BaseUtils.isEmptyObj(params)) {
            return str;
        }
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            str += getString(entry.getKey()) + "=" + getString(entry.getValue()) + "&";
        }

        // Removes the "&" left after the last pair.
        if (str.endsWith("&")) {
            str = str.substring(0, str.length() - 1);
        }
        str = "?" + str;
        return str;
    }

    public static String getString(Object obj) {
        String rs = "";
        try {
            // A null obj throws here, and the catch turns that into "".
            rs = obj.toString();
        } catch (Exception e) {
            return rs;
        }

        return rs;

    }

    public static String getText(View v) {
        if (v == null)
            return "";
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        } else if (v instanceof EditText) {
            return ((EditText) v).getText().toString();
        } else {
            return "";
        }
    }


    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input returns null, not "".
        if (src == null || src.length <= 0) {
            return null;
        }

        for (byte b : src) {
            // The mask removes sign extension: (byte) 0xFF is -1, and the mask makes it 255, which
            // prints as "ff". A byte of 0x0A gives "a" and is padded to "0a".
            int v = b & 0xFF;
            String hexString = Integer.toHexString(v);
            if (hexString.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hexString);

        }

        return stringBuilder.toString();
    }

    public static String getJson(Object obj) {
        if (obj == null) {
            return "";
        } else {
            return EduAIGsonUtils.toJson(obj);
        }
    }

    public static byte[] toBytes(int i) {
        byte[] result = new byte[4];

        // Lowest byte first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[2] = (byte) ((i >> 16) & 0xFF);
        result[3] = (byte) ((i >> 24) & 0xFF);
        return result;
    }

    public static byte[] toBytes(short ch) {
        byte[] result = new byte[2];
        // Lowest byte first: 0x0102 becomes {0x02, 0x01}.
        result[0] = (byte) ch;
        result[1] = (byte) (ch >> 8);
        return result;
    }

    public static byte[] toBytes(String str) {
        // Uses the platform default charset.
        return str.getBytes();
    }

    public static int toInt(byte[] buffer) {
        return toInt(buffer, 0);
    }

    // 从byte数组中取int数值，本方法适用于(低位在前，高位在后)的顺序，和toBytes(int
    // i)对应的
    public static int toInt(byte[] buffer, int pos) {
        int value = 0;
        // Reads four bytes starting at pos in little-endian order, the reverse of toBytes(int), so
        // pos + 3 must be inside the array; {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
        value = (0x000000ff & (int) buffer[pos]) | (0x000000ff & ((int) buffer[pos + 1])) << 8
                | (0x000000ff & ((int) buffer[pos + 2])) << 16 | (0x000000ff & ((int) buffer[pos + 3])) << 24;
        return value;
    }

    public static byte[] toBytes(long data) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // ByteBuffer defaults to big-endian, so 1L becomes seven zero bytes followed by 1, the
        // opposite of toBytes(int).
        buffer.putLong(0, data);
        return buffer.array();
    }

    public static long toLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // The input must be exactly 8 big-endian bytes. More than 8 overflows the buffer, and
        // fewer leaves getLong short of data after flip().
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();
        return buffer.getLong();
    }

    /**
     * Short[]转byte[]
     */
    public static byte[] shortToBytes(short[] data) {
        if (data == null) {
            return null;
        }
        byte[] toByte = new byte[data.length * 2];
        // Each short is written as two little-endian bytes, so the output is twice the input
        // length.
        ByteBuffer.wrap(toByte).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);
        return toByte;

    }

    /**
     * byte[]转short[]
     */
    public static short[] bytesToShort(byte[] data) {
        if (data == null) {
            return null;
        }
        // An odd trailing byte is dropped; for example, 5 bytes give 2 shorts.
        short[] short_data = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(short_data);
        return short_data;
    }

    /**
     * 合并两个byte数组.
     */
    public static byte[] merger(byte[] a, byte[] b) {
        // The result is a followed by b; neither array may be null.
        byte[] c = new byte[a.length + b.length];

        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);

        return c;
    }


    /**
     * byte[]转成字符串
     */
    public static String toString(byte[] bytes) {
        // Gives the readable form "[1, 2, 3]" and does not decode the bytes as text.
        return Arrays.toString(bytes);
    }

    /**
     * activity 是否已经销毁
     */
    public static boolean isActivityDestroy(Activity activity) {
        // A null activity counts as destroyed, and so does one that is finishing.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * activity 是否已经销毁
     */
    public static boolean isActivityDestroy(Context context) {
        if (context instanceof Activity) {
            return isActivityDestroy((Activity) context);
        }
        // Any context that is not an Activity, such as an Application or a Service, is treated as
        // destroyed.
        return true;
    }


}
