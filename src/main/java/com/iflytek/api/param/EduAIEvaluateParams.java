/*
 * Settings for speech evaluation: paper content or paper id, recording and VAD timeouts, output
 * file, audio format and local transmission tuning. Some setters clamp their input, and some
 * getters repair bad values when read. The clamps are: delay kept within 1 to 1000, transmission
 * kept within 636 to 1048576, and a stream timeout under 1000 reset to 60000. An empty format is
 * turned back into "pcm".
 */
package com.iflytek.api.param;

import android.text.TextUtils;

import com.iflytek.api.base.EduAIEvaluateConstant;
import com.iflytek.config.AIConfig;

import java.util.HashMap;
import java.util.Map;

public class EduAIEvaluateParams {

    //试卷资源
    private String paper;
    //试卷id，如果该值为空，那么就是用的paper内容。
    private String paperId;
    //是否回调数据加密
    private boolean encrypt = true;
    //是否psc（试读、收费）
    private boolean isPsc;
    //存储文件夹名称
    private String folder = AIConfig.BASE_VOICE_SAVE_PATH;
    //存储文件名称
    private String fileName = AIConfig.BASE_VOICE_SAVE_NAME;
    //语言
    private String language = "cn";
    //题目类型
    private String topicType = EduAIEvaluateConstant.EduAITopicType.TOPIC_TYPE_READ_WORD;
    //额外参数
    private Map<String, String> engineParam;
    //用于设置前端点检测静音超时时间，即用户多长时间不说话则当做超时处理
    private int frontTimeout = 3000;
    //用于设置后端点检测静音超时时间，即录音的音频结束后端点多长时间没有检测到音频开始，激活后即VAD有效的时候使用
    private int backTimeout = 2000;
    //语音
    private boolean vadEnable = false;
    //最长录音时间
    private long maxRecordMillisecond;
    //流超时时间
    private int streamTimeout = 60000;
    //音频格式
    private String format = "pcm";
    //发送地址
    private int localTransmission = 1024 * 3 + 768;
    //延迟时间
    private long localDelayTime = 120;
    //评测模式
    private int mode;
    //版本
    private String version;

    /**
     * Creates engineParam so getEngineParam returns a non-null map until setEngineParam replaces
     * it.
     */
    public EduAIEvaluateParams() {
        engineParam = new HashMap<>();
    }

    public int getBackTimeout() {
        return backTimeout;
    }

    public Map<String, String> getEngineParam() {
        return engineParam;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolder() {
        return folder;
    }

    /**
     * Null or empty becomes "pcm" and is stored back into the field.
     */
    public String getFormat() {
        if (TextUtils.isEmpty(format)) {
            format = "pcm";
        }
        return format;
    }

    public int getFrontTimeout() {
        return frontTimeout;
    }

    public String getLanguage() {
        return language;
    }

    public long getLocalDelayTime() {
        // setLocalDelayTime already keeps the value at least 1, so this is a second guard that
        // returns 1 for any value that is not positive.
        if (localDelayTime <= 0) {
            localDelayTime = 1;
        }
        return localDelayTime;
    }

    public int getLocalTransmission() {
        // A non-positive value resets to 1024*3+768 = 3840, the field default. This differs from
        // the setter's lower bound of 636.
        if (localTransmission <= 0) {
            localTransmission = 1024 * 3 + 768;
        }
        return localTransmission;
    }

    /**
     * Defaults to 0 and is stored as given.
     */
    public long getMaxRecordMillisecond() {
        return maxRecordMillisecond;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getMode() {
        return mode;
    }

    public String getPaper() {
        return paper;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getStreamTimeout() {
        return streamTimeout;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isPsc() {
        return isPsc;
    }

    public boolean isVadEnable() {
        return vadEnable;
    }

    public void setBackTimeout(int backTimeout) {
        this.backTimeout = backTimeout;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setEngineParam(Map<String, String> engineParam) {
        this.engineParam = engineParam;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFrontTimeout(int frontTimeout) {
        this.frontTimeout = frontTimeout;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocalDelayTime(long localDelayTime) {
        // Bounds are inclusive. For example, 0 becomes 1, 5000 becomes 1000, and 120 or 1000 stay
        // unchanged.
        if (localDelayTime <= 0) {
            //传递时间底线
            localDelayTime = 1;
        } else if (localDelayTime >= 1000) {
            //传递时间上限
            localDelayTime = 1000;
        }
        this.localDelayTime = localDelayTime;
    }

    public void setLocalTransmission(int localTransmission) {
        // For example, 100 becomes 636, 2000000 becomes 1048576 (1024*1024), and 4096 stays 4096.
        if (localTransmission < 636) {
            //发送地址底线
            localTransmission = 636;
        } else if (localTransmission > 1024 * 1024) {
            //发送地址上限
            localTransmission = 1024 * 1024;
        }
        this.localTransmission = localTransmission;
    }

    public void setMaxRecordMillisecond(long maxRecordMillisecond) {
        this.maxRecordMillisecond = maxRecordMillisecond;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPsc(boolean psc) {
        isPsc = psc;
    }

    public void setStreamTimeout(int streamTimeout) {
        // Values under 1000 fall back to 60000, not to 1000. For example, 500 becomes 60000, while
        // 1000 is kept.
        if (streamTimeout < 1000) {
            streamTimeout = 1000 * 60;
        }
        this.streamTimeout = streamTimeout;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * frontTimeout and backTimeout print as bos and eos. streamTimeout, format, localTransmission,
     * localDelayTime, mode and version are not included.
     */
    @Override
    public String toString() {
        return "EduAiEvaluateParams{" +
                "paper='" + paper + '\'' +
                ", paperId='" + paperId + '\'' +
                ", encrypt=" + encrypt +
                ", isPsc=" + isPsc +
                ", folder='" + folder + '\'' +
                ", fileName='" + fileName + '\'' +
                ", language='" + language + '\'' +
                ", topicType='" + topicType + '\'' +
                ", engineParam=" + engineParam +
                ", bos=" + frontTimeout +
                ", eos=" + backTimeout +
                ", vadEnable=" + vadEnable +
                ", maxRecordMillisecond=" + maxRecordMillisecond +
                '}';
    }
}
