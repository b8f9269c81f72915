/*
 * Declares an empty public class with no members.
 */
package com.iflytek.elpmobile.pocketplayer.util;

public class KDKTLocationUtils {
}
