/*
 * Records microphone audio on a worker thread and passes each PCM chunk to the listener and, when
 * saving is on, to one output stream per requested type. startRecord first clears any earlier
 * thread through destroyThread, then resets pathMap, opens the AudioRecord and, once it is
 * recording, registers the MP3 encoder if needed and starts mRecordRunnable. The runnable loops
 * while isRecording is set and the device reports it is recording, and stops itself once the
 * maximum duration is passed. stopRecord releases the AudioRecord, turns the raw PCM kept under
 * the "wav" key into a WAV file, reports pathMap, releases the encoder and clears isRecording.
 */
package com.iflytek.serivces.audio;

import android.media.AudioRecord;

import com.iflytek.api.callback.exception.VoiceException;
import com.iflytek.config.EduAIRecorderConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mp3recorder.IChangePcm2WavCallback;
import com.iflytek.mp3recorder.IChangePcmToMp3Callback;
import com.iflytek.mp3recorder.VoiceUtils;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public class MicroRecorder extends BaseRecorder {

    /**
     * Constructor
     * eduAIRecorderConfig 录音器配置项
     */
    public MicroRecorder(EduAIRecorderConfig eduAIRecorderConfig) {
        super(eduAIRecorderConfig);
    }

    /**
     * Passes a null config on to the BaseRecorder constructor.
     */
    public MicroRecorder() {
        this(null);
    }


    /**
     * Worker body started by startRecord; it reads into one reused buffer of bufferSizeInBytes and
     * owns the streams in the start map, keyed by type, until the finally block closes them.
     */
    Runnable mRecordRunnable = new Runnable() {
        @Override
        public void run() {
            Logcat.i(TAG, "startRecord: is running");

            isRecording.set(true);

            HashMap<String, FileOutputStream> start = new HashMap<>();

            int readSize;

            byte[] buffer = new byte[bufferSizeInBytes];

            try {
                //录音
                AudioRecord audio = getAudio();

                // The AudioRecord can be gone if a stop ran before this thread got going, so the
                // error goes to the listener and no file streams are opened.
                if (audio == null) {
                    Logcat.e(TAG, "startRecord: run,audio is null");
                    if (microRecordListener != null) {
                        microRecordListener.onError(new Exception("startRecord: run,audio is null maybe is quick closed."));
                    }
                    return;
                }

                Logcat.i(TAG, "recode state " + isRecording.get() + " audio " + audio.getRecordingState());
                while (isRecording.get() && audio.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    long l = System.currentTimeMillis() - startRecordTime;
                    // Time is measured from startRecordTime, which startRecord sets, so the limit
                    // covers the whole session. stopRecord runs here on the worker thread, and the
                    // break ends the loop without waiting for the next isRecording check.
                    if (l > maxRecordMillisecond) {
                        Logcat.i(TAG, "超时，执行关闭操作————>时长:" + l + "毫秒");
                        stopRecord();
                        break;
                    }
                    readSize = audio.read(buffer, 0, bufferSizeInBytes);
                    // A zero or negative result means no data or an error code; the loop retries,
                    // and the while condition ends it once recording stops.
                    if (readSize <= 0) {
                        Logcat.i(TAG, "无录音数据，readSize = " + readSize);
                        continue;
                    }
                    // Playback length of this chunk in milliseconds, from bytes read and bytes per
                    // second; with a secondSize of 32000 and a 3200-byte read it gives 100.
                    long duration = readSize * 1000 / secondSize;

                    if (isSaveAudioFile()) {
                        for (String type : getTypes()) {
                            FileOutputStream stream = getStream(start, type);
                            switch (type) {
                                case "mp3":
                                    // Arrays.copyOf gives the encoder only the bytes read this
                                    // time, so the shared buffer can be refilled on the next pass.
                                    changeToMp3(Arrays.copyOf(buffer, readSize), stream);
                                    break;
                                default:
                                    //可以存了
                                    Logcat.d(TAG, "readSize " + readSize);
                                    // Every type other than "mp3", including "wav", gets raw PCM;
                                    // the "wav" file is given a header only after recording stops.
                                    stream.write(buffer, 0, readSize);//写入文件
                                    stream.flush();
                                    break;
                            }
                        }
                    }

                    if (readSize > 0) {
                        // The listener gets a fresh copy of the chunk, since buffer is overwritten
                        // by the next read.
                        if (microRecordListener != null) microRecordListener.onRecordData(Arrays.copyOf(buffer, readSize), duration, getVolume(readSize, buffer));
                    }

                }
            } catch (Exception e) {
                recorderError(e);
                // Any failure while reading or writing reports the error and releases the device
                // without a callback.
                releaseAudioRecord(null);
            }finally {
                try {
                    // Runs on every way out of the loop (timeout, stop, error or a null device) so
                    // that no file stream is left open.
                    releaseStream(start);
                } catch (IOException e) {
                    Logcat.e(TAG, "releaseStream finally" + e.getMessage());
                }
            }

        }
    };

    /**
     * The "wav" entry still holds the PCM path at this point; on success it is replaced by the WAV
     * path. The PCM file is deleted unless "pcm" was also requested. microRecordListener is used
     * without a null check, so callers must check it first, as stopRecord does.
     */
    private void changePcm2Wav() {
        String pcmPath = pathMap.get("wav");
        VoiceUtils.copyWaveFile(pcmPath, sampleRateInHz, 1, new IChangePcm2WavCallback() {
            @Override
            public void onSuccess(String wavPath) {
                pathMap.put("wav", wavPath);
                //如果没有pcm格式，删除pcm格式
                if (!pathMap.containsKey("pcm"))
                    FileUtils.deleteFile(pcmPath);
                microRecordListener.recorderFinish(pathMap);
            }

            @Override
            public void onFail(Exception e) {
                microRecordListener.onError(e);
            }
        });

    }

    /**
     * Encodes one PCM chunk through the shared VoiceUtils instance and appends the MP3 bytes to
     * the given stream; both encoder failure and write failure go to recorderError.
     */
    private void changeToMp3(byte[] buffer, FileOutputStream dataOutputStream) {
        VoiceUtils.getInstance().pcm2Mp3Sync(buffer, new IChangePcmToMp3Callback() {
            @Override
            public void onFail() {
                Logcat.e(TAG, "mp3转码失败");
                recorderError(new VoiceException("mp3转码失败"));
            }

            @Override
            public void onSuccess(byte[] bytes, int size) {
                try {
                    dataOutputStream.write(bytes, 0, size);
                    dataOutputStream.flush();
                } catch (Exception e) {
                    recorderError(e);
                }
            }

        });
    }


    /**
     * Runs inside doAudioOperate; an uninitialized AudioRecord gets initConfig before
     * startRecording. onEnd is posted to the UI thread only after recording has started, and a
     * failed start releases the AudioRecord so it is not left half open.
     */
    private synchronized void openAudio(OnOpenAudioListener onOpenAudioListener) {
        doAudioOperate(() -> {
            AudioRecord audio = getAudio();
            if (audio.getState()== AudioRecord.STATE_UNINITIALIZED)
                initConfig();
            try {
                audio.startRecording();
                Logcat.i(TAG, "record start");
                if(onOpenAudioListener!=null)
                    ThreadUtils.getInstance().runOnUiThread(onOpenAudioListener::onEnd);
            } catch (Exception e) {
                recorderError(e);
                audio.release();
            }

        });

    }

    @Override
    public synchronized void startRecord() {
        // A second call while recording does nothing, so only one worker thread reads the device.
        if (isRecording.get()) {
            Logcat.e(TAG, "startRecord: isRecording is true");
            return;
        }

        destroyThread(new IReleaseAudioCallback() {
            @Override
            public void onError(Error tAudioRecord) {
                if (microRecordListener != null) {
                    microRecordListener.onError(new VoiceException(tAudioRecord.getMessage()));
                }
            }

            @Override
            public void onException(Exception e) {
                if (microRecordListener != null) {
                    microRecordListener.onError(e);
                }
            }

            @Override
            public void onSuccess() {
                try {
                    // Set before the device opens, so the worker's timeout also counts the time
                    // spent opening it.
                    startRecordTime = System.currentTimeMillis();

                    if (microRecordListener != null) microRecordListener.startRecord();
                    isRecording.set(true);
                    // Clearing pathMap here keeps paths from the previous session out of this
                    // session's finish report.
                    pathMap.clear();
                    openAudio(() -> {
                        try {
                            if (getTypes().contains("mp3") && isSaveAudioFile()) {
                                // The encoder is registered before the worker starts, so the first
                                // chunk can already be encoded.
                                VoiceUtils.getInstance().register(sampleRateInHz, channel, 44100, 32, 7);
                            }
                            thread = new Thread(mRecordRunnable);
                            thread.start();
                            Logcat.i(TAG, "startRecord: is run ready");
                        } catch (Exception e) {
                            Logcat.e(TAG, e.getMessage());
                            recorderError(e);
                        }
                    });
                } catch (Exception e) {
                    if (microRecordListener != null) {
                        microRecordListener.onError(e);
                    }
                }
            }
        });

    }

    @Override
    public synchronized void stopRecord(IAudioCallback callback) {
        Logcat.i(TAG, "stopRecord  callback");
        // With no callback the method returns at once, and recording keeps going.
        if (callback == null) {
            Logcat.w(TAG, "stopRecord: callback is null");
            return;
        }
        if (!isRecording.get()) {
            Logcat.w(TAG, "stopRecord: false");
            // When nothing is recording the caller still gets onSuccess, so it is not left
            // waiting.
            callback.onSuccess();
            return;
        }

        releaseAudioRecord(new IReleaseAudioCallback() {
            @Override
            public void onError(Error tAudioRecord) {
                callback.onError(new Error(tAudioRecord.getMessage()));
            }

            @Override
            public void onException(Exception e) {
                callback.onError(new Error(e.getMessage()));
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    // Same conversion as changePcm2Wav, but the result and any error go to the
                    // given callback, with exceptions wrapped as Error.
                    if (pathMap.containsKey("wav")) {
                        String pcmPath = pathMap.get("wav");
                        VoiceUtils.copyWaveFile(pcmPath, sampleRateInHz, 1, new IChangePcm2WavCallback() {
                            @Override
                            public void onSuccess(String wavPath) {
                                pathMap.put("wav", wavPath);
                                if (!pathMap.containsKey("pcm"))
                                    FileUtils.deleteFile(pcmPath);
                                callback.onRecorderFinish(pathMap);
                            }

                            @Override
                            public void onFail(Exception e) {
                                callback.onError(new Error(e.getMessage()));
                            }
                        });
                    } else {
                        callback.onRecorderFinish(pathMap);
                    }
                }

                // The encoder is released and isRecording cleared only after the device has been
                // released, so a new startRecord is accepted only from this point on.
                releaseEncode();
                isRecording.set(false);
            }


        });
    }


    /**
     * Same as startRecord, but the MP3 output sample rate and bitrate come from the caller, and
     * the encoder is registered before the device opens. A worker thread is started only when the
     * thread field is null.
     */
    public synchronized void startRecord(int outSamplerate, int outBitrate) {
        if (isRecording.get()) {
            Logcat.w(TAG, "startRecord is already start");
            return;
        }

        destroyThread(new IReleaseAudioCallback() {
            @Override
            public void onError(Error tAudioRecord) {
                if (microRecordListener != null) {
                    microRecordListener.onError(new VoiceException(tAudioRecord.getMessage()));
                }
            }

            @Override
            public void onException(Exception e) {
                if (microRecordListener != null) {
                    microRecordListener.onError(e);
                }
            }

            @Override
            public void onSuccess() {
                try {
                    startRecordTime = System.currentTimeMillis();

                    if (getTypes().contains("mp3") && isSaveAudioFile()) {
                        VoiceUtils.getInstance().register(sampleRateInHz, outSamplerate, outBitrate,2);
                    }

                    if (microRecordListener != null) {
                        microRecordListener.startRecord();
                    }
                    isRecording.set(true);
                    pathMap.clear();

                    openAudio(() -> {
                        if (thread == null) {
                            thread = new Thread(mRecordRunnable);
                            thread.start();
                        }

                        Logcat.i(TAG, "startRecord: is run ready");
                    });
                } catch (Exception e) {
                    if (microRecordListener != null) {
                        microRecordListener.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Stop path used by the worker on timeout and by callers with no callback; the result goes to
     * microRecordListener.
     */
    @Override
    public synchronized void stopRecord() {
        Logcat.i(TAG, "执行录音器内部结束方法");
        if (!isRecording.get()) {
            Logcat.w(TAG, "stopRecord: false");
            return;
        }

        releaseAudioRecord(new IReleaseAudioCallback() {
            @Override
            public void onError(Error tAudioRecord) {
                if (microRecordListener != null) {
                    microRecordListener.onError(new VoiceException(tAudioRecord.getMessage()));
                }
            }

            @Override
            public void onException(Exception e) {
                if (microRecordListener != null) {
                    microRecordListener.onError(e);
                }
            }

            @Override
            public void onSuccess() {
                if (microRecordListener != null) {
                    if (pathMap.containsKey("wav")) {
                        changePcm2Wav();
                    } else {
                        microRecordListener.recorderFinish(pathMap);
                    }
                }

                releaseEncode();
                isRecording.set(false);
            }
        });
    }

    /**
     * Called on the UI thread by openAudio once the AudioRecord has started recording.
     */
    private interface OnOpenAudioListener {
        void onEnd();
    }
}
