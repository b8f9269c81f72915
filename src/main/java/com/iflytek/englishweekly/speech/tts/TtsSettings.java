/*
 * Mutable synthesis options; defaults are voice xiaoyan, speed 50 and volume 50.
 */
package com.iflytek.englishweekly.speech.tts;

public class TtsSettings {
    public String speaker = Speaker.XiaoYan;
    public int volumePercent = 50;
    public int speedPercent = 50;

    public static TtsSettings buildDefaultSettings() {
        return new TtsSettings();
    }
}
