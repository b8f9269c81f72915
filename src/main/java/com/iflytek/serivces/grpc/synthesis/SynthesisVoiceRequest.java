/*
 * Carries the options for one synthesis request. Its defaults are the AIConfig 16000 rate, voice
 * "xiaoyan", language "cn", saving on and playing off. The numeric setters clamp their input:
 * speed and pitch to -500..500, volume to -20..20, and phoneticAlphabet to 0 or 1. The other
 * setters store their value as given.
 */
package com.iflytek.serivces.grpc.synthesis;

import com.iflytek.config.AIConfig;
import com.iflytek.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SynthesisVoiceRequest {
  private int sampleRate = AIConfig.SIMPLE_RATE_16000;
  private String voiceName = "xiaoyan";
  private String language = "cn";
  private Map<String, String> extParam =new HashMap<>();
  private int speed;
  private int volume;
  private int pitch;
  private String text;
  private List<String> formats = new ArrayList<>();
  private int phoneticAlphabet;
  private boolean isSaveAudio = true;
  private boolean isPlayAudio = false;

  public Map<String, String> getExtParam() {
    return extParam;
  }

  /**
   * An empty format list is replaced by a new list holding only "pcm". The field is replaced too,
   * so later calls return that same list.
   */
  public List<String> getFormats() {
    if (BaseUtils.isEmptyList(formats)){
      formats = new ArrayList<>();
      formats.add("pcm");
    }
    return formats;
  }

  public String getLanguage() {
    return language;
  }

  public int getPhoneticAlphabet() {
    return phoneticAlphabet;
  }

  public int getPitch() {
    return pitch;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public int getSpeed() {
    return speed;
  }

  public String getText() {
    return text;
  }

  public String getVoiceName() {
    return voiceName;
  }

  public int getVolume() {
    return volume;
  }

  public boolean isPlayAudio() {
    return isPlayAudio;
  }

  public boolean isSaveAudio() {
    return isSaveAudio;
  }

  public void setExtParam(Map<String, String> extParam) {
    this.extParam = extParam;
  }

  public void setFormats(List<String> formats) {
    this.formats = formats;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setPhoneticAlphabet(int phoneticAlphabet) {
    // Any nonzero value is stored as 1, so 5 or -1 both become 1, and 0 stays 0.
    if (phoneticAlphabet!=0){
      phoneticAlphabet = 1;
    }
    this.phoneticAlphabet = phoneticAlphabet;
  }

  public void setPitch(int pitch) {
    // Clamps pitch to -500..500; for example 800 becomes 500 and -900 becomes -500.
    if (pitch<-500){
      pitch = -500;
    }
    if (pitch>500){
      pitch = 500;
    }
    this.pitch = pitch;
  }

  public void setPlayAudio(boolean playAudio) {
    isPlayAudio = playAudio;
  }

  public void setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
  }

  public void setSaveAudio(boolean saveAudio) {
    isSaveAudio = saveAudio;
  }

  public void setSpeed(int speed) {
    // Same clamp as pitch: 750 is stored as 500, and 0 is the default.
    if (speed<-500){
      speed = -500;
    }
    if (speed>500){
      speed = 500;
    }
    this.speed = speed;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setVoiceName(@NotNull String voiceName) {
    this.voiceName = voiceName;
  }

  public void setVolume(int volume) {
    // Clamps volume to -20..20, so 35 is stored as 20 and -30 as -20.
    if (volume<-20){
      volume = -20;
    }
    if (volume>20){
      volume = 20;
    }
    this.volume = volume;
  }
}
