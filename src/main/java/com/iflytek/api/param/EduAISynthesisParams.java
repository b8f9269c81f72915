/*
 * Holds the settings for one speech synthesis request: the text, voice, sample rate, prosody,
 * output folder and file name, flags for saving and playing audio, and a map of extra string
 * parameters. Defaults come from field initializers and AIConfig constants, so an instance made
 * with the no-arg constructor can be used without calling any setter. The volume, pitch and speed
 * setters clamp into fixed ranges. The phonetic setter folds every nonzero value to 1. The formats
 * setter removes duplicates in the caller's list in place.
 */
package com.iflytek.api.param;

import com.iflytek.config.AIConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 语音合成所需参数
 **/
public class EduAISynthesisParams {

    /**
     * 采样率
     */
    private int sampleRate = AIConfig.SIMPLE_RATE_16000;

    /**
     * 发音人
     */
    private String voiceName = "xiaoyan";

    /**
     * 待合成的文本
     */
    private String content;

    /**
     * 合成音量
     */
    private int volume;

    /**
     * 音高
     */
    private int pitch;

    /**
     * 音频保存文件夹
     */
    private String folder = AIConfig.BASE_VOICE_SAVE_PATH;

    /**
     * 保存文件名
     */
    private String fileName = AIConfig.BASE_VOICE_SAVE_NAME;

    /**
     * 扩展字段
     */

    private Map<String, String> extParams = new HashMap<>();

    /**
     * 语速
     */
    private int speed = 0;

    /**
     * 是否要把音频保存到本地
     */
    private boolean isSaveAudioToLocal = true;

    /**
     * 是否要实时播放音频
     */
    private boolean isPlayAudio = false;

    /**
     * 格式
     */
    private List<String> formats = new ArrayList<>();

    /**
     * 多音字设置
     * 0:自动判断
     * 1:强制每个字都按普通话发音
     */
    private int phoneticAlphabet = 1;

    /**
     * 语言设置，语言种类
     * 中文：cn
     */
    private String language = "cn";

    public EduAISynthesisParams() {
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getContent() {
        return content;
    }

    public int getVolume() {
        return volume;
    }

    public int getPitch() {
        return pitch;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the map held in the field, so entries put into the result go straight into this
     * object without calling setExtParams.
     */
    public Map<String, String> getExtParams() {
        return extParams;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isSaveAudioToLocal() {
        return isSaveAudioToLocal;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    /**
     * Only a null list (possible after setFormats(null)) is replaced, by a new list holding just
     * "pcm". That list is stored, so later calls return the same instance. An empty list, which is
     * the initial value, is returned as is and does not get the "pcm" default.
     */
    public List<String> getFormats() {
        if (null == formats) {
            formats = new ArrayList<>();
            formats.add("pcm");
        }
        return formats;
    }

    public int getPhoneticAlphabet() {
        return phoneticAlphabet;
    }

    public String getLanguage() {
        return language;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Clamps into -20..20 before storing. For example, 35 becomes 20, -50 becomes -20, and 7 is
     * kept as 7.
     */
    public void setVolume(int volume) {
        if (volume < -20)
            volume = -20;
        volume = volume > 20 ? 20 : volume;
        this.volume = volume;
    }

    /**
     * Clamps into -500..500. For example, 800 is stored as 500 and -501 as -500.
     */
    public void setPitch(int pitch) {
        if (pitch < -500)
            pitch = -500;
        pitch = pitch > 500 ? 500 : pitch;
        this.pitch = pitch;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    /**
     * Uses the same -500..500 clamp as pitch. For example, -900 is stored as -500, and the default
     * of 0 is inside the range.
     */
    public void setSpeed(int speed) {
        if (speed < -500)
            speed = -500;
        speed = speed > 500 ? 500 : speed;
        this.speed = speed;
    }

    public void setSaveAudioToLocal(boolean saveAudioToLocal) {
        isSaveAudioToLocal = saveAudioToLocal;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    /**
     * A non-empty list is deduplicated in place through a LinkedHashSet, which keeps the first
     * occurrence of each entry in order: ["mp3","pcm","mp3"] becomes ["mp3","pcm"]. Because clear
     * and addAll are called on it, such a list must be mutable. The caller's list object itself is
     * stored, so its later changes show here. A null or empty list is stored untouched.
     */
    public void setFormats(List<String> formats) {
        if (null != formats && formats.size() > 0) {
            LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>(formats);
            formats.clear();
            formats.addAll(linkedHashSet);
        }
        this.formats = formats;
    }

    public void setPhoneticAlphabet(int phoneticAlphabet) {
        // 非0的取值统一按1处理
        this.phoneticAlphabet = phoneticAlphabet != 0 ? 1 : phoneticAlphabet;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The printed keys do not all match the field names: content prints as "text" and extParams as
     * "extParam". The formats list is not printed at all.
     */
    @Override
    public String toString() {
        return "EduAiSynthesisParams{" +
                "sampleRate=" + sampleRate +
                ", voiceName='" + voiceName + '\'' +
                ", text='" + content + '\'' +
                ", speed=" + speed +
                ", volume=" + volume +
                ", pitch=" + pitch +
                ", phoneticAlphabet=" + phoneticAlphabet +
                ", language='" + language + '\'' +
                ", extParam=" + extParams +
                ", folder='" + folder + '\'' +
                ", fileName='" + fileName + '\'' +
                ", isSaveAudioToLocal ='" + isSaveAudioToLocal + '\'' +
                ", isPlayAudio ='" + isPlayAudio + '\'' +
                '}';
    }
}
