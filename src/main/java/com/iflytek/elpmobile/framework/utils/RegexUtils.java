package com.iflytek.elpmobile.framework.utils;

import java.util.regex.Pattern;

/**
 * Regular expression checks.
 */
public class RegexUtils {

    /** True when the whole input matches regex; a null input never matches. */
    public static boolean matches(CharSequence input, String regex) {
        return input != null && Pattern.matches(regex, input);
    }
}
