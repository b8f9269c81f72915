/*
 * Null-tolerant static helpers for lists: adding without duplicates or nulls, removing duplicates
 * in place, sizing, reversing and joining strings. Membership uses equals through List.contains,
 * so these checks are linear in the list size.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils2 {
    public static final String SEPARATOR = ",";

    /**
     * Blocks instantiation, even through reflection.
     */
    private ListUtils2() {
        throw new AssertionError();
    }

    public static <V> boolean addIfAbsent(List<V> valueList, V value) {
        // A null list returns false, and so does a value that is already present.
        if (valueList != null && !valueList.contains(value)) {
            return valueList.add(value);
        }
        return false;
    }

    public static <V> int addAllIfAbsent(List<V> dst, List<V> values) {
        if (dst != null && !isEmpty(values)) {
            int old = dst.size();
            // Values repeated within values are added only once, because each add is visible to
            // later contains checks. For dst [a] and values [a, b, b], only b is added and the
            // method returns 1.
            for (V value : values) {
                if (!dst.contains(value)) {
                    dst.add(value);
                }
            }
            return dst.size() - old;
        }
        return 0;
    }

    public static <V> boolean addNonNull(List<V> valueList, V value) {
        if (valueList != null && value != null) {
            return valueList.add(value);
        }
        return false;
    }

    public static <V> int removeDuplicates(List<V> list) {
        if (isEmpty(list)) {
            return 0;
        }
        int size = list.size();
        // Keeps the first occurrence of each value and removes later equal ones in place. After
        // remove(j), the next element shifts into j, so j steps back and len is refreshed. [a, b,
        // a, a] becomes [a, b] and the method returns 2. The list must support remove, and
        // elements must be non-null because equals is called on them.
        for (int i = 0, len = list.size(); i < len; i++) {
            for (int j = i + 1; j < len; j++) {
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);
                    len = list.size();
                    j--;
                }
            }
        }
        return size - list.size();
    }

    public static <V> int sizeOf(List<V> list) {
        return list == null ? 0 : list.size();
    }

    public static <V> List<V> reversed(List<V> list) {
        if (isEmpty(list)) {
            // Null or empty input is returned itself. Otherwise the result is a new ArrayList and
            // the argument is left unchanged.
            return list;
        }
        List<V> newList = new ArrayList<V>(list.size());
        for (int i = list.size() - 1; i >= 0; i--) {
            newList.add(list.get(i));
        }
        return newList;
    }

    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }

    public static String joinWithComma(List<String> list) {
        return joinWithSeparator(list, SEPARATOR);
    }

    public static String joinWithChar(List<String> list, char separator) {
        String stringSeparator = new String(new char[] { separator });
        return joinWithSeparator(list, stringSeparator);
    }

    public static String joinWithSeparator(List<String> list, String separator) {
        // A null list gives an empty string.
        return list == null ? "" : TextUtils.join(separator, list);
    }
}
