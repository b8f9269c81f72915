/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a file and reports progress through a
 * listener. createDefaultAudio must run first to build the AudioRecord and set status to READY.
 * startRecord then starts capture and hands writeDataTOFile to an IO thread, which keeps reading
 * and appending raw samples while status stays START. pauseRecord or stopRecord changes the shared
 * status, which ends that loop; the file is closed and the path passes through onRecordOver before
 * reaching onPostResult. stopRecord also releases the recorder, so createDefaultAudio must run
 * again before the next recording.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {
    private static final String TAG = AudioRecorder.class.getSimpleName();
    /**
     * 录音采样率
     */
    private static final int AUDIO_SAMPLE_RATE = 16000;
    /**
     * 录音频道,CHANNEL_IN_MONO:单声道
     */
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 录音格式,ENCODING_PCM_16BIT:16位
     */
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 录音源,麦克风
     */
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;

    /**
     * 录音最小缓冲区大小
     */
    private int bufferSizeInBytes = 0;

    /**
     * Target path saved by createDefaultAudio; each session appends to it, so a paused and resumed
     * recording continues in the same file.
     */
    private String fileName;

    private AudioRecord audioRecord;
    /**
     * Volatile because the IO thread polls it in writeDataTOFile while the caller's thread changes
     * it; leaving START is the only way the write loop ends.
     */
    private volatile Status status = Status.STATUS_NO_READY;
    private OnAudioRecordListener listener;

    public enum Status {
        //未开始
        STATUS_NO_READY,
        //准备
        STATUS_READY,
        //录制
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP
    }

    /**
     * Every callback is optional: the defaults do nothing, except onRecordOver, which returns the
     * path it was given. onRecording and onRecordOver run on the IO thread.
     */
    public interface OnAudioRecordListener {
        default void onRecordStart() {
            OnAudioRecordListenerDefaults.$default$onRecordStart(this);
        }

        default void onRecording(int vol) {
            OnAudioRecordListenerDefaults.$default$onRecording(this, vol);
        }

        default String onRecordOver(String path) {
            return OnAudioRecordListenerDefaults.$default$onRecordOver(this, path);
        }

        default void onPostResult(String path) {
            OnAudioRecordListenerDefaults.$default$onPostResult(this, path);
        }
    }

    /**
     * Sums the absolute values of the little-endian signed 16-bit samples, then divides by the
     * byte length and again by 2. Example: bytes 10 00 F0 FF give 16 and 0xFFF0, which becomes
     * 65520 - 65536 = -16; the sum is 32, and 32 / 4 / 2 = 4. The loop reads byte pairs, so it
     * expects an even length.
     */
    private int calculateVolume(byte[] buffer) {
        int sum = 0;
        if (buffer.length < 2) {
            return 0;
        }

        for (int i = 0; i < buffer.length; i = i + 2) {
            int tmp1 = buffer[i] & 0xFF;
            int tmp = tmp1 + ((buffer[i + 1] & 0xFF) << 8);
            // Values from 0x8000 up are negative in two's complement, so 0x10000 is subtracted.
            if (tmp >= 0x8000) {
                tmp = -0x10000 + tmp;
            }

            sum += Math.abs(tmp);
        }
        //数据大小长度
        int len = buffer.length;
        sum = sum / len / 2;
        return sum;
    }

    public void setAudioRecordListener(OnAudioRecordListener listener) {
        this.listener = listener;
    }

    /**
     * 创建默认的录音对象
     */
    public void createDefaultAudio(String fileName) {
        try {
            // 获得缓冲区字节大小
            bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
            if (audioRecord != null) {
                audioRecord = null;
            }
            // If this constructor throws, the catch leaves status unchanged and audioRecord null.
            audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
            this.fileName = fileName;
            status = Status.STATUS_READY;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * This acts only while recording. startRecord accepts PAUSE, so a resume starts a new write
     * task that appends to the same file.
     */
    public void pauseRecord() {
        if (status == Status.STATUS_START) {
            audioRecord.stop();
            status = Status.STATUS_PAUSE;
        }
    }

    /**
     * Resets status to NO_READY, so startRecord refuses until createDefaultAudio runs again.
     */
    public void release() {
        if (null != audioRecord) {
            // 释放资源
            audioRecord.release();
            audioRecord = null;
        }
        status = Status.STATUS_NO_READY;
    }

    public void startRecord() {
        try {
            // Both checks throw into the catch below, which only prints the trace, so the caller
            // never sees the exception.
            if (status == Status.STATUS_NO_READY || audioRecord == null) {
                throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
            }
            if (status == Status.STATUS_START) {
                throw new IllegalStateException("正在录音");
            }

            if (audioRecord != null) {
                audioRecord.startRecording();
                status = Status.STATUS_START;
                if (listener != null) {
                    listener.onRecordStart();
                }
                // The IO task runs the read loop until status leaves START; its return value
                // becomes the argument of onPostResult.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                    @Override
                    public String doInBackground() throws Throwable {
                        return writeDataTOFile(fileName);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (listener != null) {
                            listener.onPostResult(result);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while READY drops back to NO_READY, which forces createDefaultAudio before
            // the next start.
            if (status == Status.STATUS_READY) {
                status = Status.STATUS_NO_READY;
            } else if (status == Status.STATUS_START) {
                status = Status.STATUS_START;
            }
        }
    }

    /**
     * Setting STOP ends the write loop. release runs on both paths, leaving status NO_READY.
     */
    public void stopRecord() {
        try {
            if (audioRecord != null) {
                audioRecord.stop();
                status = Status.STATUS_STOP;
            }
            release();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    private String writeDataTOFile(String path) {
        byte[] audiodata = new byte[bufferSizeInBytes];
        // Kept in a local so the loop holds its recorder reference even after release clears the
        // field.
        AudioRecord recorder = audioRecord;
        FileOutputStream fos = null;
        int readSize = 0;
        File file = null;
        try {
            file = new File(path);
            // Opened in append mode, so existing data at the path is kept. If opening fails, fos
            // stays null and samples are still read but discarded.
            fos = new FileOutputStream(file, true);// 建立一个可存取字节的文件
        } catch (Exception e) {
            e.printStackTrace();
        }

        long time = System.currentTimeMillis();
        while (status == Status.STATUS_START) {
            // Blocks until data arrives. A non-positive readSize, such as an error code, is
            // neither written nor measured.
            readSize = recorder.read(audiodata, 0, bufferSizeInBytes);

            if (readSize > 0 && fos != null) {
                try {
                    fos.write(audiodata, 0, readSize);
                } catch (IOException e) {
                    e.getMessage();
                }
            }

            if (listener != null && readSize > 0) {
                if (System.currentTimeMillis() - time > 50) {// 距上次回调超过50ms才回调音量
                    time = System.currentTimeMillis();
                    int vol = calculateVolume(audiodata);
                    listener.onRecording(vol);
                }
            }

        }
        try {
            if (fos != null) {
                fos.close();// 关闭写入流
            }
        } catch (IOException e) {
            e.getMessage();
        }

        String result = "";
        // file is null only when building it from the path threw; an empty string is reported
        // then.
        if (file == null) {
            result = "";
        } else {
            result = file.getAbsolutePath();
        }

        // The listener can rewrite the result, and the string it returns is what onPostResult
        // receives.
        if (listener != null) {
            return listener.onRecordOver(result);
        }
        return result;
    }
}
