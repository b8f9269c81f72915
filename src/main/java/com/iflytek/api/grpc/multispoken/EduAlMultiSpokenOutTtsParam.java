/*
 * Speech synthesis output settings: an on/off switch, sample rate, voiceName, speed, volume and
 * pitch. All are boxed, so each stays null until set, and no range is checked when a value is
 * stored.
 */
package com.iflytek.api.grpc.multispoken;

/**
 * tts参数对象
 */
public class EduAlMultiSpokenOutTtsParam {
    /**
     * Reading getEnable into a boolean auto-unboxes it, which throws NullPointerException while
     * the field is null.
     */
    private Boolean enable; // 是否启用tts
    private Integer sampleRate; // 音频采样率
    private String voiceName;
    private Integer speed; // 语速，合成音频的语速
    private Integer volume; // 音量，合成音频的音量
    private Integer pitch; // 音调，合成音频的音调

    public Boolean getEnable() {
        return enable;
    }

    public Integer getPitch() {
        return pitch;
    }

    public Integer getSampleRate() {
        return sampleRate;
    }

    public Integer getSpeed() {
        return speed;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setPitch(Integer pitch) {
        this.pitch = pitch;
    }

    public void setSampleRate(Integer sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }
}
