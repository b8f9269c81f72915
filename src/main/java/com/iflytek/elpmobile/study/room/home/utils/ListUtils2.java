/*
 * Static null-tolerant helpers over java.util.List: adding elements only when absent or non-null,
 * removing duplicates in place, reversing into a copy, null-safe size and emptiness checks, and
 * joining strings with a separator. A null list argument yields false, 0, null or an empty string
 * rather than an exception, and several helpers start from the shared isEmpty guard.
 */
package com.iflytek.elpmobile.study.room.home.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具类
 */
public class ListUtils2 {

    public static final String SEPARATOR = ",";

    /**
     * Throwing here blocks instantiation, even through reflection, since the class is used only
     * through its static members.
     */
    private ListUtils2() {
        throw new AssertionError();
    }

    /**
     * Returns false when the list is null or already holds an element equal by equals; otherwise
     * returns the result of add.
     */
    public static <V> boolean addIfAbsent(List<V> list, V object) {
        return list != null && !list.contains(object) && list.add(object);
    }

    public static <V> int addAllIfAbsent(List<V> list, List<V> objectList) {
        if (list == null || isEmpty(objectList)) {
            return 0;
        }
        // The count is the size difference, and duplicates inside objectList are added once
        // because contains sees earlier additions: list [a] plus [b, b, a] gives [a, b] and
        // returns 1.
        int sizeBefore = list.size();
        for (V object : objectList) {
            if (!list.contains(object)) {
                list.add(object);
            }
        }
        return list.size() - sizeBefore;
    }

    public static <V> boolean addNonNull(List<V> list, V object) {
        return list != null && object != null && list.add(object);
    }

    /**
     * Keeps the first occurrence of each value and removes later equal ones in place, returning
     * how many were removed; work grows with the square of the list size.
     */
    public static <V> int removeDuplicates(List<V> list) {
        if (isEmpty(list)) {
            return 0;
        }
        int sizeBefore = list.size();
        V a, b;
        for (int i = 0, size = list.size(); i < size; i++) {
            a = list.get(i);
            for (int j = i + 1; j < size; j++) {
                b = list.get(j);
                if (a.equals(b)) {
                    list.remove(j);
                    // Stepping j back rechecks the element that shifted into slot j, and
                    // refreshing size keeps both loops inside the shrunken list.
                    j--;
                    size = list.size();
                }
            }
        }
        return sizeBefore - list.size();
    }

    public static <V> int size(List<V> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * A null or empty list is returned as is; otherwise the result is a new ArrayList in reverse
     * order and the input is left unchanged.
     */
    public static <V> List<V> reverse(List<V> list) {
        if (isEmpty(list)) {
            return list;
        }
        List<V> newList = new ArrayList<>(list.size());
        for (int i = list.size() - 1; i >= 0; i--) {
            newList.add(list.get(i));
        }
        return newList;
    }

    public static <V> boolean isEmpty(List<V> c) {
        return c == null || c.size() == 0;
    }

    public static String joinWithComma(List<String> list) {
        return joinWithSeparator(list, SEPARATOR);
    }

    public static String joinWithChar(List<String> list, char separator) {
        return joinWithSeparator(list, new String(new char[] {separator}));
    }

    public static String joinWithSeparator(List<String> list, String separator) {
        // A null list gives an empty string; for example [a, b] with "," gives "a,b".
        return list == null ? "" : TextUtils.join(separator, list);
    }
}
