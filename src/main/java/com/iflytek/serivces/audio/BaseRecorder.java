/*
 * Base for microphone recorders: it builds and releases an AudioRecord, prepares output files and
 * streams for each output type, and computes volume from PCM buffers. The constructor applies an
 * optional config and calls initConfig at once, so an AudioRecord exists as soon as the object
 * does. Subclasses supply start and stop. They share isRecording, thread and the streams opened
 * through getStream with the release methods. A typical order is getStream for each type while
 * recording, then releaseStream, releaseEncode and releaseAudioRecord, which ends in destroyThread
 * and the release callback.
 */
package com.iflytek.serivces.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.iflytek.config.AIConfig;
import com.iflytek.config.EduAIRecorderConfig;
import com.iflytek.enums.AudioChannelEnum;
import com.iflytek.enums.AudioEncodingEnum;
import com.iflytek.enums.AudioSourceEnum;
import com.iflytek.logging.Logcat;
import com.iflytek.mp3recorder.VoiceUtils;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRecorder {

    /**
     * Multiplier used only when the platform cannot report a minimum buffer size: the fallback
     * buffer holds this many 40 ms frames.
     */
    public static final int RECORD_BUFFER_TIMES_FOR_FRAME = 10;

    protected static final String TAG = AIConfig.TAG + "_Recorder";

    /**
     * Frame length in milliseconds used by the fallback buffer sizing in initConfig.
     */
    public static final int DEFAULT_TIMER_INTERVAL = 40;

    /**
     * Bytes of audio per second for the configured format; for 16000 Hz mono 16-bit that is 16000
     * * 1 * 2 = 32000.
     */
    protected int secondSize;
    protected int bufferSizeInBytes;

    /**
     * Volatile because it is released and set to null on the audio worker task while other threads
     * read it through getAudio.
     */
    private volatile AudioRecord audioRecord;

    protected Thread thread;


    protected MicroRecordListener microRecordListener;


    protected int audioSource = AudioSourceEnum.SOURCE_MIC.getValue();


    protected int sampleRateInHz = AIConfig.SIMPLE_RATE_16000;


    protected int channel = AudioChannelEnum.CHANNEL_IN_MONO.getValue();

    protected int audioFormat = AudioEncodingEnum.ENCODING_PCM_16BIT.getValue();


    protected String pathName = AIConfig.BASE_VOICE_SAVE_PATH;


    /**
     * 支持格式pcm,mp3
     */
    private List<String> type = new ArrayList<>();


    protected String fileName = AIConfig.BASE_VOICE_SAVE_NAME;

    protected File fileRoot = null;


    /**
     * Recording flag shared between the caller and worker threads; the release paths clear it.
     */
    protected AtomicBoolean isRecording = new AtomicBoolean(false);

    /**
     * Maps an output type such as pcm or mp3 to the absolute path of its file; checkPath fills it.
     */
    protected Map<String, String> pathMap = new HashMap<>();

    /**
     * Default limit of 1000 * 60 * 300 = 18,000,000 ms, i.e. 300 minutes.
     */
    protected long maxRecordMillisecond = 1000 * 60 * 300;

    protected long startRecordTime = 0;

    private boolean isSaveAudioFile = true;

    protected String RECORD_POOL_NAME = "recodepoolname";


    @SuppressWarnings("unused")
    private BaseRecorder() {
    }

    /**
     * Each non-null config field overrides its default, but the sample rate is always copied from
     * the config. initConfig runs even when the config is null.
     */
    public BaseRecorder(EduAIRecorderConfig recorderConfig) {
        if (null != recorderConfig) {
            if (null != recorderConfig.getChannel())
                setChannel(recorderConfig.getChannel().getValue());
            if (null != recorderConfig.getAudioEncoding())
                setAudioFormat(recorderConfig.getAudioEncoding().getValue());
            if (null != recorderConfig.getAudioSource())
                setAudioSource(recorderConfig.getAudioSource().getValue());
            isSaveAudioFile = recorderConfig.isSaveAudioFile();

            setSampleRateInHz(recorderConfig.getSampleRateInHz());
            Logcat.i(TAG, "修改录音器配置：" + recorderConfig.toString());
        }
        initConfig();
    }


    public abstract void startRecord();

    public abstract void stopRecord();

    public abstract void stopRecord(IAudioCallback iReleaseAudioCallback);

    /**
     * Reads little-endian 16-bit samples: bytes 0x34, 0x12 become 0x1234. data must hold at least
     * items * 2 bytes.
     */
    private short[] byteArray2ShortArray(byte[] data, int items) {
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);
        return retVal;
    }

    /**
     * Example: 16000 Hz, mono, 16-bit gives 16000 * 1 * 2 = 32000 bytes per second.
     */
    private int getSecondBufferSize(int sampleRateHz, int channelConfig, int audioFormatLocal) {
        return sampleRateHz * getChannelCount(channelConfig) * getAudioFormatByte(audioFormatLocal);
    }

    /**
     * Only 16-bit PCM counts as 2 bytes per sample; every other encoding is treated as 1 byte.
     */
    private int getAudioFormatByte(int audioFormatLocal) {
        int bit;
        switch (audioFormatLocal) {
            case AudioFormat.ENCODING_PCM_16BIT:
                bit = 2;
                break;
            default:
                bit = 1;
        }
        return bit;
    }

    /**
     * Unknown channel masks count as one channel.
     */
    private int getChannelCount(int channelConfig) {
        int count;
        switch (channelConfig) {
            case AudioFormat.CHANNEL_IN_DEFAULT:  // AudioFormat.CHANNEL_CONFIGURATION_DEFAULT
            case AudioFormat.CHANNEL_IN_MONO:
            case AudioFormat.CHANNEL_CONFIGURATION_MONO:
                count = 1;
                break;
            case AudioFormat.CHANNEL_IN_STEREO:
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
            case (AudioFormat.CHANNEL_IN_FRONT | AudioFormat.CHANNEL_IN_BACK):
                count = 2;
                break;
            default:
                count = 1;
        }
        return count;
    }


    /**
     * A wav request writes to a .pcm file, but the path is stored under the key wav. The file is
     * deleted and recreated so each recording starts empty. If creation fails, recording stops and
     * no path is stored.
     */
    protected void checkPath(String type) {
        String suffix = type.equals("wav") ? "pcm" : type;
        String nameExist = fileName + "." + suffix;

        if (!FileUtils.isFileExist(pathName)) {
            FileUtils.createFolder(pathName);
            FileUtils.createFile(pathName, nameExist);
        } else if (FileUtils.isFileExist(pathName)
                && !FileUtils.isFileExist(pathName + "/" + nameExist)) {
            FileUtils.createFile(pathName, nameExist);
        }

        File recordingFile = new File(pathName, nameExist);
        if (!recordingFile.exists()) {
            Logcat.i(TAG, "recordingFile:" + recordingFile + ",创建失败,停止录音");
            stopRecord();
            return;
        }

        FileUtils.deleteFile(pathName, nameExist);
        FileUtils.createFile(pathName, nameExist);

        if (!recordingFile.exists()) {
            Logcat.i(TAG, "recordingFile:" + recordingFile + ",重新创建失败,停止录音");
            stopRecord();
            return;
        }
        pathMap.put(type, recordingFile.getAbsolutePath());

    }

    /**
     * The thread is interrupted only while it is RUNNABLE; it is cleared in every case, and
     * exceptions and errors go to the matching callback method.
     */
    protected void destroyThread(@NotNull IReleaseAudioCallback releaseAudioCallback) {
        try {
            isRecording.set(false);
            if (thread != null && Thread.State.RUNNABLE == thread.getState()) {
                thread.interrupt();
            }
            if (null != releaseAudioCallback)
                releaseAudioCallback.onSuccess();
        } catch (Exception | Error e) {
            if (e instanceof Error) {
                if (null != releaseAudioCallback)
                    releaseAudioCallback.onError((Error) e);
            } else {
                if (null != releaseAudioCallback)
                    releaseAudioCallback.onException((Exception) e);
            }
        } finally {
            thread = null;
        }
    }

    /**
     * Hands the work to the task runner from ThreadUtils instead of running it on the caller's
     * thread; a null onRun makes the task do nothing.
     */
    protected void doAudioOperate(OnRun onRun) {
        ThreadUtils.getInstance().getSingleThreadRun(
                new ThreadUtils.DealWithRunnable() {
                    @Override
                    public void dealWithCallBack() {
                        if (null != onRun)
                            onRun.run();
                    }
                }
        );
    }

    /**
     * Rebuilds the recorder through initConfig after releaseAudioRecord has set it to null.
     */
    public AudioRecord getAudio() {
        if (audioRecord == null) {
            initConfig();
        }
        return audioRecord;
    }


    public int getAudioFormat() {
        return audioFormat;
    }


    protected int getAudioSource() {
        return audioSource;
    }


    public int getChannel() {
        return channel;
    }


    public String getFileName() {
        return fileName;
    }

    protected MicroRecordListener getMicroRecordListener() {
        return microRecordListener;
    }


    public String getPathName() {
        return pathName;
    }


    public int getSampleRateInHz() {
        return sampleRateInHz;
    }

    /**
     * Opens one stream per type and reuses it on later calls. It falls back to the default save
     * path and name when checkPath recorded no path, for example after a failed file creation.
     */
    protected FileOutputStream getStream(Map<String, FileOutputStream> streamList, String type) throws IOException {
        FileOutputStream streamTemp;
        if (!streamList.containsKey(type)) {
            String suffix = type.equals("wav") ? "pcm" : type;
            String path = AIConfig.BASE_VOICE_SAVE_PATH + "/" + AIConfig.BASE_VOICE_SAVE_NAME + "." + suffix;

            checkPath(type);
            Logcat.i("path " + path);
            String pathRes = pathMap.get(type);
            if (!TextUtils.isEmpty(pathRes))
                path = pathRes;
            streamTemp = new FileOutputStream(path);
            streamList.put(type, streamTemp);
        } else
            streamTemp = streamList.get(type);

        return streamTemp;
    }


    /**
     * An empty type list is replaced by a new list holding only pcm, and so is any failure while
     * checking it. The returned list is the field itself, not a copy.
     */
    public List<String> getTypes() {
        try {
            if (BaseUtils.isEmptyList(type)) {
                type = new ArrayList<>();
                this.type.add("pcm");
            }
            return type;
        } catch (Error | Exception e) {
            type = new ArrayList<>();
            this.type.add("pcm");
        }
        return type;
    }

    /**
     * 分贝计算
     */
    protected int getVolume(int size, byte[] buffer) {
        // Decibels are 20 * log10(peak). A peak of 32767 gives about 90, while a silent buffer
        // (peak 0) is counted as peak 1 and gives 0.
        return (int) (20 * Math.log10(Math.max(1, getVolumeAmplitude(size, buffer.clone()))));
    }

    /**
     * size is in bytes, so it covers size / 2 samples. The result is the largest absolute sample:
     * samples 100 and -300 give 300. A size of 0 gives 0.
     */
    protected int getVolumeAmplitude(int size, byte[] buffer) {
        int v = size / 2;
        short[] shortArr = byteArray2ShortArray(buffer, v);
        int max = 0;
        if (size > 0 && shortArr != null) {
            for (int i = 0; i < v; i++) {
                if (Math.abs(shortArr[i]) > max) {
                    max = Math.abs(shortArr[i]);
                }
            }
        }
        Logcat.d("getVolumeAmplitude", max);
        return max;
    }

    /**
     * 初始化配置
     */
    protected void initConfig() {
        // Computed from the requested channel, before any fallback below changes it.
        secondSize = getSecondBufferSize(sampleRateInHz, channel, audioFormat);

        // getMinBufferSize returns a negative error code when the parameters are not supported,
        // which triggers the fixed-size fallback.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channel, audioFormat);

        if (bufferSizeInBytes < 0) {
            // Integer arithmetic, left to right. For 16000 Hz and ENCODING_PCM_16BIT (2 bytes per
            // sample) this gives 16000 * 40 / 1000 = 640, then 640 * 2 = 1280, then 1280 * 10 =
            // 12800 bytes.
            bufferSizeInBytes = (sampleRateInHz
                    * DEFAULT_TIMER_INTERVAL / 1000) * getAudioFormatByte(audioFormat) * RECORD_BUFFER_TIMES_FOR_FRAME;
        }
        audioRecord = new AudioRecord(audioSource, sampleRateInHz, channel, audioFormat, bufferSizeInBytes);
        // Falls back first to the legacy mono mask, then to CHANNEL_IN_DEFAULT, and writes each
        // choice into channel; the third attempt's state is not checked here.
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Logcat.e(TAG, " audioRecord init fail , try old way ");
            channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channel, audioFormat);
            audioRecord = new AudioRecord(audioSource, sampleRateInHz, channel, audioFormat, bufferSizeInBytes);
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                Logcat.e(TAG, " audioRecord init fail twice, try another way ");
                channel = AudioFormat.CHANNEL_IN_DEFAULT;
                bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channel, audioFormat);
                audioRecord = new AudioRecord(audioSource, sampleRateInHz, channel, audioFormat, bufferSizeInBytes);
            }
        }

        // Creates the save folder up front so checkPath and getStream can place files in it.
        fileRoot = new File(pathName);
        if (!fileRoot.exists())
            fileRoot.mkdirs();
    }


    /**
     * 麦克风是否可用
     */
    protected boolean isMicAvailability() {
        // Uses a separate 44100 Hz test record. The mic counts as unavailable if the record is not
        // stopped before start or is not recording after start. An exception marks the mic as
        // unavailable.
        boolean available = true;
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
                available = false;
            }
            record.stop();
        } catch (Exception | Error e) {
            available = false;
            Logcat.e(TAG, null == e.getMessage() ? "" : e.getMessage());
        } finally {
            // The test record is released on every path, so it does not keep hold of the
            // microphone.
            record.release();
        }
        return available;
    }

    public boolean isRecording() {
        return isRecording.get();
    }

    public boolean isSaveAudioFile() {
        return isSaveAudioFile;
    }


    /**
     * 录音出错：通知监听并停止录音
     */
    protected synchronized void recorderError(Exception e) {
        try {
            if (null != e) {
                Logcat.e(AIConfig.TAG, e.getMessage());
                if (microRecordListener != null) {
                    microRecordListener.onError(e);
                }
            }
            Logcat.i(TAG, "recorderError执行关闭");
            stopRecord();
        } catch (Error | Exception e1) {
            Logcat.i(AIConfig.TAG, e1.getMessage());
        }
    }


    /**
     * The work runs through doAudioOperate, so this returns before the recorder is released. stop
     * is attempted only on an initialized recorder; release always runs and the field is nulled.
     * The callback is then called by destroyThread.
     */
    protected void releaseAudioRecord(@NotNull IReleaseAudioCallback releaseAudioCallback) {
        Logcat.i(AIConfig.TAG, "releaseAudioRecord ");
        doAudioOperate(() -> {
            Logcat.i(AIConfig.TAG, "releaseAudioRecord doAudioOperate " + (audioRecord != null));
            isRecording.set(false);
            if (audioRecord != null) {
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    try {
                        audioRecord.stop();
                    } catch (Exception e) {
                        Logcat.i(TAG, "releaseAudioRecord " + e.getMessage());
                    }
                }
                audioRecord.release();
                audioRecord = null;
            }
            destroyThread(releaseAudioCallback);
        });
    }


    /**
     * Only unregisters the MP3 encoder when mp3 is among the output types and saving is on;
     * failures are logged.
     */
    protected void releaseEncode() {
        boolean isEncodeMp32 = getTypes().contains("mp3");
        if (isEncodeMp32 && isSaveAudioFile) {
            try {
                VoiceUtils.getInstance().unRegister();
            } catch (Exception | Error e) {
                Logcat.e(AIConfig.TAG, e.getMessage());
            }
        }
    }

    /**
     * For mp3 the encoder's pending data is flushed before the file stream is flushed and closed.
     * Clearing the map makes the next getStream reopen files. An IOException stops the loop, so
     * later streams stay open and the map is not cleared.
     */
    protected void releaseStream(Map<String, FileOutputStream> streamList) throws IOException {
        if (null != streamList && !streamList.isEmpty()) {
            Set<Map.Entry<String, FileOutputStream>> entrySet = streamList.entrySet();
            for (Map.Entry<String, FileOutputStream> entry : entrySet) {
                if (entry.getKey().equals("mp3"))
                    VoiceUtils.getInstance().pcm2Mp2Flush();
                entry.getValue().flush();
                entry.getValue().close();
            }
            streamList.clear();
        } else {
            Logcat.i(AIConfig.TAG, "releaseStream error，because streamList is null or empty");
        }
    }


    protected void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }


    protected void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }


    protected void setChannel(int channel) {
        this.channel = channel;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public void setMaxRecordMillisecond(long maxRecordMillisecond) {
        this.maxRecordMillisecond = maxRecordMillisecond;
    }


    public void setMicroRecordListener(MicroRecordListener microRecordListener) {
        this.microRecordListener = microRecordListener;
    }


    public void setPathName(String pathName) {
        this.pathName = pathName;
    }


    public void setSampleRateInHz(int sampleRateInHz) {
        this.sampleRateInHz = sampleRateInHz;
    }


    public void setType(List<String> type) {
        this.type = type;
    }


    /**
     * Work unit run on the audio task by doAudioOperate.
     */
    protected interface OnRun {
        void run();
    }


    /**
     * Stop callback for subclasses; onRecorderFinish receives output paths keyed by type, such as
     * those gathered in pathMap.
     */
    public interface IAudioCallback {
        void onError(Error error);

        void onRecorderFinish(Map<String, String> pathList);

        void onSuccess();
    }

    /**
     * Result of destroyThread: onSuccess after the thread is handled, or the Error or Exception it
     * hit.
     */
    public interface IReleaseAudioCallback {
        void onError(Error error);

        void onException(Exception e);

        void onSuccess();
    }
}
