/*
 * Voice names passed to the synthesizer as "voice_name"; hasXPrefix chooses the "ent" value.
 */
package com.iflytek.englishweekly.speech.tts;

public class Speaker {
    public static final String Catherine = "Catherine_CE";
    public static final String QianHui = "qianhui";
    public static final String Aiscatherine = "aiscatherine";
    public static final String ZhiMin = "zhimin";
    public static final String Henry = "henry";
    public static final String XiaoFeng = "xiaofeng";
    public static final String YiFeng = "yifeng";
    public static final String John = "john";
    public static final String XiaoYan = "xiaoyan";
    public static final String XiaoYuan = "xiaoyuan";

    /**
     * Returns true for every value except zhimin, qianhui, aiscatherine and henry, including null
     * and unknown names, so only those four get an empty ent.
     */
    public static boolean hasXPrefix(String speaker) {
        return !ZhiMin.equals(speaker) && !QianHui.equals(speaker) && !Aiscatherine.equals(speaker) && !Henry.equals(speaker);
    }
}
