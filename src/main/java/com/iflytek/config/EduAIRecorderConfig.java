/*
 * Immutable-looking recorder settings built through a nested Builder that starts from mono, 16-bit
 * PCM and microphone input with file saving on. Only the Builder can create an instance, because
 * the constructor is private, and only the Builder's setters write the fields. It works on one
 * instance in place and returns that same object from build().
 */
package com.iflytek.config;

import com.iflytek.enums.AudioChannelEnum;
import com.iflytek.enums.AudioEncodingEnum;
import com.iflytek.enums.AudioSourceEnum;

public class EduAIRecorderConfig {
    private AudioChannelEnum channel;
    private int sampleRateInHz;
    private AudioSourceEnum audioSource;
    private AudioEncodingEnum audioEncoding;
    private boolean isSaveAudioFile;

    /**
     * These defaults are what build() returns for any setter that was never called.
     */
    private EduAIRecorderConfig() {
        this.channel = AudioChannelEnum.CHANNEL_IN_MONO;
        this.sampleRateInHz = AIConfig.SIMPLE_RATE_16000;
        this.audioSource = AudioSourceEnum.SOURCE_MIC;
        this.audioEncoding = AudioEncodingEnum.ENCODING_PCM_16BIT;
        this.isSaveAudioFile = true;
    }

    public AudioEncodingEnum getAudioEncoding() {
        return this.audioEncoding;
    }

    public AudioSourceEnum getAudioSource() {
        return this.audioSource;
    }

    public AudioChannelEnum getChannel() {
        return this.channel;
    }

    public int getSampleRateInHz() {
        return this.sampleRateInHz;
    }

    public boolean isSaveAudioFile() {
        return this.isSaveAudioFile;
    }

    @Override
    public String toString() {
        return "EduAIRecorderConfig{channel=" + this.channel + ", sampleRateInHz=" + this.sampleRateInHz + ", audioSource=" + this.audioSource + ", audioEncoding=" + this.audioEncoding + ", isSaveAudioFile=" + this.isSaveAudioFile + '}';
    }

    /**
     * Each setter returns the builder so calls chain, and each one writes straight into the held
     * config.
     */
    public static class Builder {
        /**
         * build() hands out this same object, so setter calls made after build still change the
         * returned config.
         */
        EduAIRecorderConfig config = new EduAIRecorderConfig();

        public EduAIRecorderConfig build() {
            return this.config;
        }

        public Builder setAudioEncoding(AudioEncodingEnum audioEncoding) {
            this.config.audioEncoding = audioEncoding;
            return this;
        }

        public Builder setAudioSource(AudioSourceEnum audioSource) {
            this.config.audioSource = audioSource;
            return this;
        }

        public Builder setChannel(AudioChannelEnum channel) {
            this.config.channel = channel;
            return this;
        }

        public Builder setSampleRateInHz(int sampleRate) {
            // Accepts 4000 to 192000 inclusive, or exactly 0. So 3999 and 192001 throw, while 0
            // and 44100 are stored.
            if ((sampleRate < 4000 || sampleRate > 192000) && sampleRate != 0) {
                throw new IllegalArgumentException("Invalid sample rate " + sampleRate);
            }
            this.config.sampleRateInHz = sampleRate;
            return this;
        }

        public Builder setSaveAudioFile(boolean isSaveAudioFile) {
            this.config.isSaveAudioFile = isSaveAudioFile;
            return this;
        }
    }
}
