/*
 * String constants naming the resource types used as skin config keys, plus the android.resource
 * URI scheme prefix.
 */
package com.iflytek.elpmobile.pocketplayer.skin;

public class SkinConstants {

    public static final String RESOURCE_SCHEMAS = "android.resource://";

    public static final String STRING = "string";

    public static final String COLOR = "color";

    public static final String RAW = "raw";

    public static final String DRAWABLE = "drawable";
}
