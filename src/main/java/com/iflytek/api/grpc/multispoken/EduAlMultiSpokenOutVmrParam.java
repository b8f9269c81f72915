/*
 * Settings for the digital avatar output: an on/off switch, avatar id, vmrType, controlCommand, a
 * personalised resource with its protocol, size and frame rate, and voice settings. Every field is
 * boxed or a String, so each stays null until set, and no setter checks its value.
 */
package com.iflytek.api.grpc.multispoken;

/**
 * vmr参数对象
 */
public class EduAlMultiSpokenOutVmrParam {
    private Boolean enable;//是否启用数字人
    private String avatarId;//数字人形象id
    private String vmrType;
    private String controlCommand;
    private String individuationResourceId;//个性化资源id（用于个性化形象门户标识）
    private String protocol;//数字人协议
    /**
     * Width, height and fps are stored as given; nothing here rejects zero or negative numbers.
     */
    private Integer width;//个性化资源宽度
    private Integer height;//个性化资源高度
    private Integer fps;//个性化资源fps
    /**
     * The voiceName, speed, volume and pitch fields repeat the names used in the speech synthesis
     * settings but are held separately in this object, so setting one does not change the other.
     */
    private String voiceName;
    private Integer speed; // 语速，合成音频的语速
    private Integer volume; // 音量，合成音频的音量
    private Integer pitch; // 音调，合成音频的音调

    public String getAvatarId() {
        return avatarId;
    }

    public String getControlCommand() {
        return controlCommand;
    }

    /**
     * Returns the boxed value, so a field never set yields null rather than false.
     */
    public Boolean getEnable() {
        return enable;
    }

    public Integer getFps() {
        return fps;
    }

    public Integer getHeight() {
        return height;
    }

    public String getIndividuationResourceId() {
        return individuationResourceId;
    }

    public Integer getPitch() {
        return pitch;
    }

    public String getProtocol() {
        return protocol;
    }

    public Integer getSpeed() {
        return speed;
    }

    public String getVmrType() {
        return vmrType;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public Integer getVolume() {
        return volume;
    }

    public Integer getWidth() {
        return width;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setControlCommand(String controlCommand) {
        this.controlCommand = controlCommand;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setFps(Integer fps) {
        this.fps = fps;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setIndividuationResourceId(String individuationResourceId) {
        this.individuationResourceId = individuationResourceId;
    }

    public void setPitch(Integer pitch) {
        this.pitch = pitch;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setVmrType(String vmrType) {
        this.vmrType = vmrType;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
