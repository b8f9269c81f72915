/*
 * Shared sizing constants: imageScale enlarges parsed images, and defaultFontSize is the
 * multiplier for em and ex lengths.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.config;

public class HtmlDefaults {
    //图片缩放比例
    public static final float imageScale = 1.3f;
    //px单位倍率
    public static final float pxScale = 1;
    //默认像素缩放像素倍率
    public static final float pixelScale = 1;
    //默认字体大小
    public static final float defaultFontSize = 16;
}
