/*
 * Captures 16 kHz mono 16-bit PCM from the microphone through Android AudioRecord and hands it to
 * callers through read(). The constructor fixes the format and a buffer twice the platform
 * minimum. start() creates and starts a new AudioRecord, read() pulls samples from it, and stop()
 * stops and frees it. The recording flag is static, so across all instances only one source can be
 * started until stop() clears it.
 */
package com.tencent.cloud.soe.audio.data;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.ClientExceptionType;
import com.tencent.cloud.soe.log.AAILogger;

/**
 * 基于Android AudioRecord录音api的数据源实现
 */
public class TAIDataSource implements TAIPcmDataSource {
    private static final String TAG = TAIDataSource.class.getSimpleName();
    private AudioRecord audioRecord;
    private int audioSource;
    private int sampleRate;
    private int channel;
    private int audioFormat;
    private int bufferSize;
    /**
     * Static, so it is shared by every instance of this class.
     */
    private static boolean recording;
    private boolean callbackAudioData = false;


    public TAIDataSource(boolean callbackAudioData) {
        this.callbackAudioData = callbackAudioData;
        audioSource = MediaRecorder.AudioSource.MIC;
        sampleRate = 16000;
        channel = AudioFormat.CHANNEL_IN_MONO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, audioFormat);
        // getMinBufferSize returns a negative error code for unsupported parameters; it is clamped
        // to 0 and logged.
        if (bufferSize < 0) {
            bufferSize = 0;
            AAILogger.e(TAG, "AudioRecord.getMinBufferSize error");
        }
        // For example, a platform minimum of 1280 bytes gives a 2560-byte buffer.
        bufferSize = bufferSize * 2;
    }

    @Override
    public boolean isCallbackAudioData() {
        return callbackAudioData;
    }

    @Override
    public int read(short[] persistentCache, int length) {
        if (audioRecord == null) {
            // Returns -1 before start() or after stop(); otherwise it reads up to length samples
            // into the array from index 0 and returns AudioRecord's result.
            return -1;
        }
        return audioRecord.read(persistentCache, 0, length);
    }

    @Override
    public void start() throws ClientException {
        // A second start on any instance without a stop() in between is rejected.
        if (recording) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_MULTIPLE_START);
        }

        // android 10本地录音支持
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, channel,
                    audioFormat, bufferSize);
        } else {
            audioRecord = new AudioRecord(audioSource, sampleRate, channel,
                    audioFormat, bufferSize);
        }

        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_INIT_FAILED);
        }
        // State 1 is AudioRecord.STATE_INITIALIZED.
        if ((recording) || (audioRecord == null) || (audioRecord.getState() != 1)) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED);
        }
        try {
            // The flag is set before startRecording, so if that call throws, it stays set until
            // stop() clears it.
            recording = true;
            audioRecord.startRecording();
            return;
        } catch (IllegalStateException e) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED);
        }

    }

    @Override
    public void stop() {

        // stop() may be called when no recorder exists; it then only clears the references and the
        // flag.
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        audioRecord = null;
        // Clearing the static flag lets any instance call start() again.
        recording = false;
    }


}
