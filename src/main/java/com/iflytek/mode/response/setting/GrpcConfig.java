/*
 * Carries one set of gRPC packaging options: audio encoding, send buffer size, a compression flag
 * kept as an int, and a list of language names, each stored as its setter receives it.
 */
package com.iflytek.mode.response.setting;

import java.util.List;

/**
 * 打包grpc接口的相关配置
 */
public class GrpcConfig {
    /*音频编码格式*/
    private String audioType;
    /*音频发送buffer大小*/
    private int audioBuf;
    /*音频是否压缩*/
    private int audioZip;
    /*语种列表*/
    private List<String> abilityName;

    public List<String> getAbilityName() {
        return abilityName;
    }

    public int getAudioBuf() {
        return audioBuf;
    }

    public String getAudioType() {
        return audioType;
    }

    public int getAudioZip() {
        return audioZip;
    }

    /**
     * The caller's list itself is stored, so later changes to that list show through
     * getAbilityName; it is null until this runs.
     */
    public void setAbilityName(List<String> abilityName) {
        this.abilityName = abilityName;
    }

    public void setAudioBuf(int audioBuf) {
        this.audioBuf = audioBuf;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setAudioZip(int audioZip) {
        this.audioZip = audioZip;
    }
}
