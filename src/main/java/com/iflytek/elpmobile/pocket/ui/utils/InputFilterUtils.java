/*
 * Provides InputFilter instances for text fields, plus helpers that strip characters from strings.
 * The length filters cap a field's total length. commonFilter rejects any inserted text that
 * contains a character matching its pattern. The remove, indexOf and is helpers share charSet. The
 * plain variants treat every member of charSet as filtered, while the NonTilde variants keep the
 * full-width tilde even if it is in charSet.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入限制集合，包括长度、文字、特殊字符等
 */
public class InputFilterUtils {
    /**
     * LengthFilter keeps only as much of an insertion as fits, so the field never exceeds 1000
     * characters. The three filters below do the same for 40, 50 and 200.
     */
    public static InputFilter longTextFilter = new InputFilter.LengthFilter(1000);
    public static InputFilter receiverFilter = new InputFilter.LengthFilter(40);
    public static InputFilter titleFilter = new InputFilter.LengthFilter(50);
    public static InputFilter addressFilter = new InputFilter.LengthFilter(200);


    public static InputFilter commonFilter = new InputFilter() {
        // The emoji and symbol ranges the app's other input filters drop (an empty pattern matched
        // every input and dropped all of it).
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Null or empty input is returned as is. A string with no filtered character comes back as the
     * same instance.
     */
    public static String removeFilteredChars(String str) {
        if (!TextUtils.isEmpty(str)) {
            int firstFiltered = indexOfFilteredChar(str);
            if (firstFiltered != -1) {
                StringBuilder sb = new StringBuilder(str.length());
                for (int size = str.length(), i = firstFiltered; i < size; i++) {
                    char c = str.charAt(i);
                    if (!isFilteredChar(c)) {
                        sb.append(c);
                    }
                }
                str = sb.toString();
            }
        }
        return str;
    }

    /**
     * Works like removeFilteredChars but tests with isNonTildeFilteredChar, so a full-width tilde
     * is kept.
     */
    public static String removeNonTildeFilteredChars(String str) {
        if (!TextUtils.isEmpty(str)) {
            int firstFiltered = indexOfNonTildeFilteredChar(str);
            if (firstFiltered != -1) {
                StringBuilder sb = new StringBuilder(str.length());
                for (int size = str.length(), i = firstFiltered; i < size; i++) {
                    char c = str.charAt(i);
                    if (!isNonTildeFilteredChar(c)) {
                        sb.append(c);
                    }
                }
                str = sb.toString();
            }
        }
        return str;
    }

    /**
     * Returns the index of the first character that is in charSet, or -1 if there is none. s must
     * not be null.
     */
    public static int indexOfFilteredChar(String s) {
        for (int i = 0, len = s.length(); i < len; i++) {
            if (isFilteredChar(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfNonTildeFilteredChar(String s) {
        for (int i = 0, len = s.length(); i < len; i++) {
            if (isNonTildeFilteredChar(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * charSet is built from this array once, at class load, so isFilteredChar matches exactly
     * these characters.
     */
    private static final char[] charArray = {};

    private static final Set<Character> charSet = new HashSet<Character>();

    static {
        for (int i = 0; i < charArray.length; i++) {
            charSet.add(charArray[i]);
        }
    }

    // 全角~
    private static final char[] tildeArray = {'～'};

    private static final Set<Character> tildeSet = new HashSet<Character>();

    static {
        for (int i = 0; i < tildeArray.length; i++) {
            tildeSet.add(tildeArray[i]);
        }
    }

    public static boolean isFilteredChar(char c) {
        return charSet.contains(c);
    }

    public static boolean isNonTildeFilteredChar(char c) {
        // A character counts only if it is in charSet and is not the full-width tilde.
        return !tildeSet.contains(c) && charSet.contains(c);
    }
}
